/*
 * Holds one posted assignment: grade, course and unit ids, a title, a deadline, total marks,
 * remarks, a creation timestamp, an assignee name and id, and a status code. All fields are public
 * and mutable, and the accessors pass values through with no checks or conversion. The deadline
 * and creation time stay as strings. toString renders every field on one line for logging.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.assignment;

public class AssignmentBoard {
    public String AssignmentId;
    /**
     * The grade, course and unit ids are long, while AssigneeId is an int. Putting a long into
     * setAssigneeId needs an explicit cast, which drops any value beyond the int range.
     */
    public long GradeId;
    public long CourseId;
    public long UnitId;
    public String Title;
    /**
     * This is text only. Nothing here parses it or checks that it falls after CreateDateTime.
     */
    public String LastSubmissionDate;
    /**
     * An int primitive, so an assignment with no marks set reads 0.
     */
    public int TotalMarks;
    public String Remarks;
    public String CreateDateTime;
    public String AssigneeName;
    public int AssigneeId;
    /**
     * A plain int code whose values are not defined in this class. A fresh object reads 0.
     */
    public int Status;

    public String getAssignmentId() {
        return AssignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        AssignmentId = assignmentId;
    }

    public long getGradeId() {
        return GradeId;
    }

    public void setGradeId(long gradeId) {
        GradeId = gradeId;
    }

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
    }

    public long getUnitId() {
        return UnitId;
    }

    public void setUnitId(long unitId) {
        UnitId = unitId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getLastSubmissionDate() {
        return LastSubmissionDate;
    }

    public void setLastSubmissionDate(String lastSubmissionDate) {
        LastSubmissionDate = lastSubmissionDate;
    }

    public int getTotalMarks() {
        return TotalMarks;
    }

    public void setTotalMarks(int totalMarks) {
        TotalMarks = totalMarks;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        CreateDateTime = createDateTime;
    }

    public String getAssigneeName() {
        return AssigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        AssigneeName = assigneeName;
    }

    public int getAssigneeId() {
        return AssigneeId;
    }

    public void setAssigneeId(int assigneeId) {
        AssigneeId = assigneeId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are printed bare. For example,
        // GradeId 5 with a null Title yields "GradeId=5, ... Title='null'".
        return "AssignmentBoard{" +
                "AssignmentId='" + AssignmentId + '\'' +
                ", GradeId=" + GradeId +
                ", CourseId=" + CourseId +
                ", UnitId=" + UnitId +
                ", Title='" + Title + '\'' +
                ", LastSubmissionDate='" + LastSubmissionDate + '\'' +
                ", TotalMarks=" + TotalMarks +
                ", Remarks='" + Remarks + '\'' +
                ", CreateDateTime='" + CreateDateTime + '\'' +
                ", AssigneeName='" + AssigneeName + '\'' +
                ", AssigneeId=" + AssigneeId +
                ", Status=" + Status +
                '}';
    }
}
