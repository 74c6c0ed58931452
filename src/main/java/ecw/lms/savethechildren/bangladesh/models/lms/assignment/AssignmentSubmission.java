/*
 * Carries one student's submission for an assignment along with the teacher's grading of it:
 * marks, a review code, comments and dates for both sides, the attachment bytes, and the
 * submission moment stored both split into date and time and combined. It also holds a
 * latitude/longitude pair and a status. Fields are public and the accessors pass values through
 * unchanged. Nothing keeps SubmissionDate and SubmissionTime consistent with SubmissionDateTime,
 * so code that sets one must set the others itself. toString dumps every field, including the
 * attachment byte by byte.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.assignment;

import java.util.Arrays;

public class AssignmentSubmission {
    public String SubmissionId;
    public String AssignmentId;
    public String StudentId;
    /**
     * The teacher-side numbers are primitives, so they read 0 before grading, not null. A
     * TeacherMarks of 0 alone cannot tell an ungraded submission from a score of zero.
     */
    public int TeacherId;
    public int TeacherMarks;
    public String TeacherName;
    public int TeacherReview;
    public String TeacherComment;
    public String TeacherReviewDate;
    public String TeacherModificationDate;
    public String StudentComment;
    /**
     * The getter returns, and the setter stores, the caller's own array, not a copy. Changing that
     * array's contents later also changes this submission's attachment.
     */
    public byte[] Attachment;
    public String SubmissionDate;
    public String SubmissionTime;
    public String SubmissionDateTime;
    public String StudentModificationDate;
    /**
     * Both coordinates are strings rather than numbers, so no parsing or range check happens in
     * this class.
     */
    public String Latitude;
    public String Longitude;
    /**
     * A plain int code with no meaning defined here. It is 0 until set.
     */
    public int Status;

    public String getSubmissionId() {
        return SubmissionId;
    }

    public void setSubmissionId(String submissionId) {
        SubmissionId = submissionId;
    }

    public String getAssignmentId() {
        return AssignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        AssignmentId = assignmentId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public int getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(int teacherId) {
        TeacherId = teacherId;
    }

    public int getTeacherMarks() {
        return TeacherMarks;
    }

    public void setTeacherMarks(int teacherMarks) {
        TeacherMarks = teacherMarks;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public int getTeacherReview() {
        return TeacherReview;
    }

    public void setTeacherReview(int teacherReview) {
        TeacherReview = teacherReview;
    }

    public String getTeacherComment() {
        return TeacherComment;
    }

    public void setTeacherComment(String teacherComment) {
        TeacherComment = teacherComment;
    }

    public String getTeacherReviewDate() {
        return TeacherReviewDate;
    }

    public void setTeacherReviewDate(String teacherReviewDate) {
        TeacherReviewDate = teacherReviewDate;
    }

    public String getTeacherModificationDate() {
        return TeacherModificationDate;
    }

    public void setTeacherModificationDate(String teacherModificationDate) {
        TeacherModificationDate = teacherModificationDate;
    }

    public String getStudentComment() {
        return StudentComment;
    }

    public void setStudentComment(String studentComment) {
        StudentComment = studentComment;
    }

    public byte[] getAttachment() {
        return Attachment;
    }

    public void setAttachment(byte[] attachment) {
        Attachment = attachment;
    }

    public String getSubmissionDate() {
        return SubmissionDate;
    }

    public void setSubmissionDate(String submissionDate) {
        SubmissionDate = submissionDate;
    }

    public String getSubmissionTime() {
        return SubmissionTime;
    }

    public void setSubmissionTime(String submissionTime) {
        SubmissionTime = submissionTime;
    }

    public String getSubmissionDateTime() {
        return SubmissionDateTime;
    }

    public void setSubmissionDateTime(String submissionDateTime) {
        SubmissionDateTime = submissionDateTime;
    }

    public String getStudentModificationDate() {
        return StudentModificationDate;
    }

    public void setStudentModificationDate(String studentModificationDate) {
        StudentModificationDate = studentModificationDate;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        // The Attachment part uses Arrays.toString, which lists every byte. Bytes 1, 2, 3 print as
        // Attachment=[1, 2, 3], and a null array prints as Attachment=null. Each byte adds about
        // three to six characters, so a large attachment makes this string many times the file's
        // size. String fields are single-quoted, so a null StudentComment shows as
        // StudentComment='null'.
        return "AssignmentSubmission{" +
                "SubmissionId='" + SubmissionId + '\'' +
                ", AssignmentId='" + AssignmentId + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", TeacherId=" + TeacherId +
                ", TeacherMarks=" + TeacherMarks +
                ", TeacherName='" + TeacherName + '\'' +
                ", TeacherReview=" + TeacherReview +
                ", TeacherComment='" + TeacherComment + '\'' +
                ", TeacherReviewDate='" + TeacherReviewDate + '\'' +
                ", TeacherModificationDate='" + TeacherModificationDate + '\'' +
                ", StudentComment='" + StudentComment + '\'' +
                ", Attachment=" + Arrays.toString(Attachment) +
                ", SubmissionDate='" + SubmissionDate + '\'' +
                ", SubmissionTime='" + SubmissionTime + '\'' +
                ", SubmissionDateTime='" + SubmissionDateTime + '\'' +
                ", StudentModificationDate='" + StudentModificationDate + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Status=" + Status +
                '}';
    }
}
