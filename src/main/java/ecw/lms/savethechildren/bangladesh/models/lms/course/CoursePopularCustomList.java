/*
 * Pairs the display fields of CourseCustomList with four more: UnitId, ContentId, MetaId and
 * BrowseDuration. It does not extend CourseCustomList, so one cannot be passed where the other is
 * expected, and shared fields must be copied one by one. The accessors only read or replace
 * fields.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.course;

public class CoursePopularCustomList {

    public long CourseId;
    public long UnitId;
    public long ContentId;
    /**
     * MetaId is a String while the other three ids are longs. It starts as null rather than 0, and
     * it is compared with equals, not ==.
     */
    public String MetaId;
    /**
     * BrowseDuration is also text and needs parsing before any sum or numeric comparison.
     */
    public String BrowseDuration;

    public String CourseName;
    public String CourseDescription;
    public String GradeName;
    public int CourseIcon;
    public int UiContainer;
    public String TotalLesson;
    public String TotalQuiz;

    /**
     * The empty constructor leaves the long ids and int fields at 0 and every String null.
     */
    public CoursePopularCustomList() {
    }

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
    }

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

    public String getMetaId() {
        return MetaId;
    }

    public void setMetaId(String metaId) {
        MetaId = metaId;
    }

    public String getBrowseDuration() {
        return BrowseDuration;
    }

    public void setBrowseDuration(String browseDuration) {
        BrowseDuration = browseDuration;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseDescription() {
        return CourseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        CourseDescription = courseDescription;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public int getCourseIcon() {
        return CourseIcon;
    }

    public void setCourseIcon(int courseIcon) {
        CourseIcon = courseIcon;
    }

    public int getUiContainer() {
        return UiContainer;
    }

    public void setUiContainer(int uiContainer) {
        UiContainer = uiContainer;
    }

    public String getTotalLesson() {
        return TotalLesson;
    }

    public void setTotalLesson(String totalLesson) {
        TotalLesson = totalLesson;
    }

    public String getTotalQuiz() {
        return TotalQuiz;
    }

    public void setTotalQuiz(String totalQuiz) {
        TotalQuiz = totalQuiz;
    }
}
