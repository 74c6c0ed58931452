/*
 * Pairs a question title with its correct-answer text as two public Strings with plain accessors;
 * both stay null until set.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.quiz;

public class CustomAnswerDetails {

    public String QuestionTitle;
    public String CorrectAnswer;

    public CustomAnswerDetails() {
    }

    public String getQuestionTitle() {
        return QuestionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        QuestionTitle = questionTitle;
    }

    public String getCorrectAnswer() {
        return CorrectAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        CorrectAnswer = correctAnswer;
    }
}
