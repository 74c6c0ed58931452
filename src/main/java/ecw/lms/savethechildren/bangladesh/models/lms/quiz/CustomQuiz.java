/*
 * Describes one question placed within a course, unit and content item, with its title, a view
 * type and two timing values. Public fields sit behind pass-through accessors. Unlike Question it
 * holds no option list.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.quiz;

public class CustomQuiz {

    public long QuestionId;
    public long QuestionSetId;
    public long CourseId;
    public long UnitId;
    /**
     * ContentId is the one id here that CustomQuestionList lacks; like the other ids it is a long
     * that stays 0 until set.
     */
    public long ContentId;
    public String QuestionTitle;
    public int ViewTypeId;
    /**
     * QuestionDuration and InteractionTime are independent ints with no unit or range enforced
     * here, and nothing checks one against the other.
     */
    public int QuestionDuration;
    public int InteractionTime;

    public CustomQuiz() {
    }

    /**
     * The accessors follow a different order from the field declarations, which has no effect on
     * behaviour.
     */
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

    public long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(long questionId) {
        QuestionId = questionId;
    }

    public long getContentId() {
        return ContentId;
    }

    public void setContentId(long contentId) {
        ContentId = contentId;
    }

    public long getQuestionSetId() {
        return QuestionSetId;
    }

    public void setQuestionSetId(long questionSetId) {
        QuestionSetId = questionSetId;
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

    public int getQuestionDuration() {
        return QuestionDuration;
    }

    public void setQuestionDuration(int questionDuration) {
        QuestionDuration = questionDuration;
    }

    public int getInteractionTime() {
        return InteractionTime;
    }

    public void setInteractionTime(int interactionTime) {
        InteractionTime = interactionTime;
    }
}
