/*
 * Holds one course row for list display: course id, name, description, grade name, two int fields
 * and two totals kept as text. Each getter returns its field and each setter overwrites it with no
 * checks. Because the fields are also public, a direct write and a setter call have the same
 * effect.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.course;

public class CourseCustomList {

    public long CourseId;
    public String CourseName;
    public String CourseDescription;
    public String GradeName;
    public int CourseIcon;
    public int UiContainer;
    /**
     * TotalLesson and TotalQuiz are Strings and stay null until set, so any arithmetic on them
     * must parse them first.
     */
    public String TotalLesson;
    public String TotalQuiz;

    /**
     * The empty constructor leaves CourseId, CourseIcon and UiContainer at 0 and every String
     * field null.
     */
    public CourseCustomList() {
    }

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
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
