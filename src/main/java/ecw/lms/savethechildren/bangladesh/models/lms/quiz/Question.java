/*
 * Models one question of a question set with its title, view type, duration, mark, interaction
 * time, an int named IsWrongAnsGoto and a list of Options. Fields are public and the accessors
 * pass values straight through. setOptions stores the list reference it is given and getOptions
 * returns that same reference, so a change made through one reference shows through the other.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.quiz;

import java.util.List;

public class Question {

    public long QuestionId;
    public long QuestionSetId;
    public String QuestionTitle;
    public int ViewTypeId;
    public int QuestionDuration;
    public int QuestionMark;
    public int InteractionTime;
    /**
     * Stored as a bare int; this class attaches no behaviour to it.
     */
    public int IsWrongAnsGoto;

    /**
     * The field shares its name with the Options class; in a type position such as List<Options>,
     * Java still resolves the name to the class. The list stays null until setOptions is called or
     * the field is assigned.
     */
    public List<Options> Options;

    public Question() {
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

    public int getQuestionMark() {
        return QuestionMark;
    }

    public void setQuestionMark(int questionMark) {
        QuestionMark = questionMark;
    }

    public int getInteractionTime() {
        return InteractionTime;
    }

    public void setInteractionTime(int interactionTime) {
        InteractionTime = interactionTime;
    }

    public int getIsWrongAnsGoto() {
        return IsWrongAnsGoto;
    }

    public void setIsWrongAnsGoto(int isWrongAnsGoto) {
        IsWrongAnsGoto = isWrongAnsGoto;
    }

    /**
     * The fully qualified name refers to the same Options class used as the field's element type.
     */
    public List<ecw.lms.savethechildren.bangladesh.models.lms.quiz.Options> getOptions() {
        return Options;
    }

    public void setOptions(List<ecw.lms.savethechildren.bangladesh.models.lms.quiz.Options> options) {
        Options = options;
    }

    /**
     * Options is joined by string concatenation, so a null list prints as null and otherwise the
     * list's own toString is used; QuestionTitle is quoted but Options is not.
     */
    @Override
    public String toString() {
        return "Question{" +
                "QuestionId=" + QuestionId +
                ", QuestionSetId=" + QuestionSetId +
                ", QuestionTitle='" + QuestionTitle + '\'' +
                ", ViewTypeId=" + ViewTypeId +
                ", QuestionDuration=" + QuestionDuration +
                ", QuestionMark=" + QuestionMark +
                ", InteractionTime=" + InteractionTime +
                ", IsWrongAnsGoto=" + IsWrongAnsGoto +
                ", Options=" + Options +
                '}';
    }
}
