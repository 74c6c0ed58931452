/*
 * Holds a content item's ids, title and description together with an integer quiz total. The
 * values are exposed as public fields and through getters and setters, with no validation.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.content;

public class CustomPopularLesson {
    public long ContentId;
    public long UnitId;
    public String ContentTitle;
    public String ContentDescription;

    /**
     * Defaults to 0 when never set, which reads the same as a lesson with no quizzes.
     */
    public int TotalQuiz;

    public long getContentId() {
        return ContentId;
    }

    public void setContentId(long contentId) {
        ContentId = contentId;
    }

    public long getUnitId() {
        return UnitId;
    }

    public void setUnitId(long unitId) {
        UnitId = unitId;
    }

    public String getContentTitle() {
        return ContentTitle;
    }

    public void setContentTitle(String contentTitle) {
        ContentTitle = contentTitle;
    }

    public String getContentDescription() {
        return ContentDescription;
    }

    public void setContentDescription(String contentDescription) {
        ContentDescription = contentDescription;
    }

    public int getTotalQuiz() {
        return TotalQuiz;
    }

    public void setTotalQuiz(int totalQuiz) {
        TotalQuiz = totalQuiz;
    }
}
