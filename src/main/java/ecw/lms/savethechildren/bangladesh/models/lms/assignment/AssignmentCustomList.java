/*
 * Flat list row that pairs an assignment id with a submission id and carries a course name, title,
 * deadline, submission date, total marks and status. It is a public-field holder with pass-through
 * accessors. It has no toString override, so printing it shows Object's default
 * class-name-and-hash form.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.assignment;

public class AssignmentCustomList {
    public String AssignmentId;
    public String SubmissionId;
    public String CourseName;
    public String Title;
    public String LastSubmissionDate;
    /**
     * Both this and LastSubmissionDate are raw strings, so nothing in this class compares, parses
     * or orders them.
     */
    public String SubmissionDate;
    /**
     * TotalMarks and Status are primitives that default to 0. A row with marks never set therefore
     * looks the same as a row with zero marks.
     */
    public int TotalMarks;
    public int Status;

    public String getAssignmentId() {
        return AssignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        AssignmentId = assignmentId;
    }

    public String getSubmissionId() {
        return SubmissionId;
    }

    public void setSubmissionId(String submissionId) {
        SubmissionId = submissionId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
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

    public String getSubmissionDate() {
        return SubmissionDate;
    }

    public void setSubmissionDate(String submissionDate) {
        SubmissionDate = submissionDate;
    }

    public int getTotalMarks() {
        return TotalMarks;
    }

    public void setTotalMarks(int totalMarks) {
        TotalMarks = totalMarks;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
