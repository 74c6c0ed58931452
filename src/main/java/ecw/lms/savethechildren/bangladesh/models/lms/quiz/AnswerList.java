/*
 * Holds one summary row for an answer set: a course name, a score, a question total, a date and a
 * status, together with the question-set and answer-set keys, as public fields behind pass-through
 * accessors.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.quiz;

public class AnswerList {

    public String CourseName;
    /**
     * Score and TotalQuestion are independent ints and nothing keeps Score within 0 to
     * TotalQuestion, so a caller computing a ratio must guard against TotalQuestion being 0.
     */
    public int Score;
    public int TotalQuestion;
    public String AnswerDate;
    public long QuestionSetId;
    public String AnswerSetId;
    public int Status;

    /**
     * Leaves every field at 0 or null until it is set.
     */
    public AnswerList() {
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getTotalQuestion() {
        return TotalQuestion;
    }

    public void setTotalQuestion(int totalQuestion) {
        TotalQuestion = totalQuestion;
    }

    public String getAnswerDate() {
        return AnswerDate;
    }

    public void setAnswerDate(String answerDate) {
        AnswerDate = answerDate;
    }

    public long getQuestionSetId() {
        return QuestionSetId;
    }

    public void setQuestionSetId(long questionSetId) {
        QuestionSetId = questionSetId;
    }

    public String getAnswerSetId() {
        return AnswerSetId;
    }

    public void setAnswerSetId(String answerSetId) {
        AnswerSetId = answerSetId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
