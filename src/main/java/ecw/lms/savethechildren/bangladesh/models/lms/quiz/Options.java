/*
 * Represents one option of a question, linked to it by QuestionId and QuestionSetId, with a title
 * and an int correctness field; Question keeps a list of these.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.quiz;

public class Options {

    public long OptionId;
    public long QuestionSetId;
    public long QuestionId;
    public String OptionTitle;
    /**
     * An int rather than a boolean; any value is accepted and a new instance holds 0.
     */
    public int IsCorrect;

    public Options() {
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

    public String getOptionTitle() {
        return OptionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        OptionTitle = optionTitle;
    }

    public int getIsCorrect() {
        return IsCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        IsCorrect = isCorrect;
    }

    /**
     * Numbers print bare and the title in quotes, so a fresh instance gives Options{OptionId=0,
     * QuestionSetId=0, QuestionId=0, OptionTitle='null', IsCorrect=0}.
     */
    @Override
    public String toString() {
        return "Options{" +
                "OptionId=" + OptionId +
                ", QuestionSetId=" + QuestionSetId +
                ", QuestionId=" + QuestionId +
                ", OptionTitle='" + OptionTitle + '\'' +
                ", IsCorrect=" + IsCorrect +
                '}';
    }
}
