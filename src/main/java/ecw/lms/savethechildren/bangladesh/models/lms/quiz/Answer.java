/*
 * Holds one recorded response to a quiz question as a mutable record. It ties an option to its
 * question, set, course and unit, and adds the student, date and time, coordinates, correctness
 * and status. Every field is public and each getter or setter only reads or writes it, so callers
 * can use either path and no value is checked or converted. The no-argument constructor leaves
 * longs and ints at 0 and Strings at null. toString renders all seventeen fields as one line of
 * text.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.quiz;

public class Answer {

    /**
     * Id types are mixed: AnswerId, AnswerSetId, ResultViewId and StudentId are Strings, while the
     * option, set, question, course and unit ids are longs, so the first group must be compared
     * with equals and the second with ==.
     */
    public String AnswerId;
    public String AnswerSetId;
    public long OptionId;
    public long QuestionSetId;
    public long QuestionId;
    public long CourseId;
    public long UnitId;
    public String ResultViewId;
    /**
     * Kept as an int rather than a boolean; nothing here gives particular values a meaning, so any
     * int is accepted.
     */
    public int IsCorrect;
    public String StudentId;
    /**
     * Date, time and combined date-time are three independent Strings with no parsing or format
     * check, and nothing keeps AnswerDateTime consistent with the other two.
     */
    public String AnswerDate;
    public String AnswerTime;
    public String AnswerDateTime;
    public int ResponseTime;
    /**
     * Coordinates are Strings, so any numeric use needs the caller to parse them and to handle
     * null or unparsable text.
     */
    public String Latitude;
    public String Longitude;
    public int Status;

    /**
     * A zero id from this constructor cannot be told apart from an id of 0 that was set on
     * purpose.
     */
    public Answer() {
    }

    public String getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(String answerId) {
        AnswerId = answerId;
    }

    public String getAnswerSetId() {
        return AnswerSetId;
    }

    public void setAnswerSetId(String answerSetId) {
        AnswerSetId = answerSetId;
    }

    public long getOptionId() {
        return OptionId;
    }

    public void setOptionId(long optionId) {
        OptionId = optionId;
    }

    public long getQuestionSetId() {
        return QuestionSetId;
    }

    public void setQuestionSetId(long questionSetId) {
        QuestionSetId = questionSetId;
    }

    public long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(long questionId) {
        QuestionId = questionId;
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

    public String getResultViewId() {
        return ResultViewId;
    }

    public void setResultViewId(String resultViewId) {
        ResultViewId = resultViewId;
    }

    public int getIsCorrect() {
        return IsCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        IsCorrect = isCorrect;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getAnswerDate() {
        return AnswerDate;
    }

    public void setAnswerDate(String answerDate) {
        AnswerDate = answerDate;
    }

    public String getAnswerTime() {
        return AnswerTime;
    }

    public void setAnswerTime(String answerTime) {
        AnswerTime = answerTime;
    }

    public String getAnswerDateTime() {
        return AnswerDateTime;
    }

    public void setAnswerDateTime(String answerDateTime) {
        AnswerDateTime = answerDateTime;
    }

    public int getResponseTime() {
        return ResponseTime;
    }

    public void setResponseTime(int responseTime) {
        ResponseTime = responseTime;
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

    /**
     * String fields are wrapped in single quotes and numbers are not, so a null String prints as
     * 'null'; for example OptionId 12 with AnswerId unset gives Answer{AnswerId='null', ...,
     * OptionId=12, ...}.
     */
    @Override
    public String toString() {
        return "Answer{" +
                "AnswerId='" + AnswerId + '\'' +
                ", AnswerSetId='" + AnswerSetId + '\'' +
                ", OptionId=" + OptionId +
                ", QuestionSetId=" + QuestionSetId +
                ", QuestionId=" + QuestionId +
                ", CourseId=" + CourseId +
                ", UnitId=" + UnitId +
                ", ResultViewId='" + ResultViewId + '\'' +
                ", IsCorrect=" + IsCorrect +
                ", StudentId='" + StudentId + '\'' +
                ", AnswerDate='" + AnswerDate + '\'' +
                ", AnswerTime='" + AnswerTime + '\'' +
                ", AnswerDateTime='" + AnswerDateTime + '\'' +
                ", ResponseTime=" + ResponseTime +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Status=" + Status +
                '}';
    }
}
