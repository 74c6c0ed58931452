/*
 * Describes a question set as a flat record of name, type, period, grade, course, unit and content
 * ids, an Otp string, a year, and a default duration and mark. Every field is public with
 * pass-through accessors, and the no-argument constructor leaves numbers at 0 and Strings at null.
 * A long QuestionSetId field of the same name also appears in Answer, AnswerList,
 * CustomQuestionList, CustomQuiz, Options and Question.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.quiz;

public class QuestionSet {

    public long QuestionSetId;
    public String SetName;
    public int SetTypeId;
    /**
     * Period is free text with no parsing, while Year is an int, and nothing keeps the two
     * consistent.
     */
    public String Period;
    public long GradeId;
    public long CourseId;
    public long UnitId;
    public long ContentId;
    /**
     * Stored and returned unchanged, and included verbatim in the toString output.
     */
    public String Otp;
    public int Year;
    /**
     * DefaultDuration and DefaultMark are plain ints; this class does not copy them into any
     * Question, whose QuestionDuration and QuestionMark are set separately.
     */
    public int DefaultDuration;
    public int DefaultMark;

    public QuestionSet() {
    }

    public long getQuestionSetId() {
        return QuestionSetId;
    }

    public void setQuestionSetId(long questionSetId) {
        QuestionSetId = questionSetId;
    }

    public String getSetName() {
        return SetName;
    }

    public void setSetName(String setName) {
        SetName = setName;
    }

    public int getSetTypeId() {
        return SetTypeId;
    }

    public void setSetTypeId(int setTypeId) {
        SetTypeId = setTypeId;
    }

    public String getPeriod() {
        return Period;
    }

    public void setPeriod(String period) {
        Period = period;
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

    public long getContentId() {
        return ContentId;
    }

    public void setContentId(long contentId) {
        ContentId = contentId;
    }

    public String getOtp() {
        return Otp;
    }

    public void setOtp(String otp) {
        Otp = otp;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public int getDefaultDuration() {
        return DefaultDuration;
    }

    public void setDefaultDuration(int defaultDuration) {
        DefaultDuration = defaultDuration;
    }

    public int getDefaultMark() {
        return DefaultMark;
    }

    public void setDefaultMark(int defaultMark) {
        DefaultMark = defaultMark;
    }

    /**
     * Only the String fields SetName, Period and Otp are quoted, so a fresh instance prints
     * QuestionSet{QuestionSetId=0, SetName='null', SetTypeId=0, Period='null', ...}.
     */
    @Override
    public String toString() {
        return "QuestionSet{" +
                "QuestionSetId=" + QuestionSetId +
                ", SetName='" + SetName + '\'' +
                ", SetTypeId=" + SetTypeId +
                ", Period='" + Period + '\'' +
                ", GradeId=" + GradeId +
                ", CourseId=" + CourseId +
                ", UnitId=" + UnitId +
                ", ContentId=" + ContentId +
                ", Otp='" + Otp + '\'' +
                ", Year=" + Year +
                ", DefaultDuration=" + DefaultDuration +
                ", DefaultMark=" + DefaultMark +
                '}';
    }
}
