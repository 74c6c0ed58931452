/*
 * Describes one question by its own id, the ids of its question set, course and unit, its title
 * and a view type. It holds no options, duration or marks. Fields are public and the accessors
 * only read or write them.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.quiz;

public class CustomQuestionList {

    public long QuestionId;
    public long QuestionSetId;
    public long CourseId;
    public long UnitId;
    public String QuestionTitle;
    /**
     * An int code that gets no meaning here; it is copied as given, and a new instance holds 0
     * until it is set.
     */
    public int ViewTypeId;

    public CustomQuestionList() {
    }

    public long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(long questionId) {
        QuestionId = questionId;
    }

    public long getQuestionSetId() {
        return QuestionSetId;
    }

    public void setQuestionSetId(long questionSetId) {
        QuestionSetId = questionSetId;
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

    public String getQuestionTitle() {
        return QuestionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        QuestionTitle = questionTitle;
    }

    public int getViewTypeId() {
        return ViewTypeId;
    }

    public void setViewTypeId(int viewTypeId) {
        ViewTypeId = viewTypeId;
    }
}
