/*
 * Records a question's position number, its id, an int background value and the answer set it
 * belongs to, all as public fields with plain accessors.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.quiz;

public class ExamResult {

    public int QuestionNo;
    public long QuestionId;
    /**
     * Stored as a bare int with no meaning attached in this class; defaults to 0.
     */
    public int Background;
    public String AnswerSetId;

    public ExamResult(){
    }

    public int getQuestionNo() {
        return QuestionNo;
    }

    public void setQuestionNo(int questionNo) {
        QuestionNo = questionNo;
    }

    public long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(long questionId) {
        QuestionId = questionId;
    }

    public int getBackground() {
        return Background;
    }

    public void setBackground(int background) {
        Background = background;
    }

    public String getAnswerSetId() {
        return AnswerSetId;
    }

    public void setAnswerSetId(String answerSetId) {
        AnswerSetId = answerSetId;
    }
}
