/*
 * Carries one assessment row as a subject, a date, a mark and a question count, each a public
 * field with a getter and setter that pass the value straight through.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.quiz;

public class CustomAssessmentView {

    public String AssessmentSubject;
    public String AssessmentDate;
    /**
     * Mark and question count are separate ints with no check between them and both default to 0;
     * AssessmentDate is an unparsed String.
     */
    public int AssessmentMark;
    public int AssessmentQuestion;

    public CustomAssessmentView() {
    }

    public String getAssessmentSubject() {
        return AssessmentSubject;
    }

    public void setAssessmentSubject(String assessmentSubject) {
        AssessmentSubject = assessmentSubject;
    }

    public String getAssessmentDate() {
        return AssessmentDate;
    }

    public void setAssessmentDate(String assessmentDate) {
        AssessmentDate = assessmentDate;
    }

    public int getAssessmentMark() {
        return AssessmentMark;
    }

    public void setAssessmentMark(int assessmentMark) {
        AssessmentMark = assessmentMark;
    }

    public int getAssessmentQuestion() {
        return AssessmentQuestion;
    }

    public void setAssessmentQuestion(int assessmentQuestion) {
        AssessmentQuestion = assessmentQuestion;
    }
}
