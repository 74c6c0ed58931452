/*
 * Names a course type with a long id and a title, plus pass-through accessors and a toString.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.course;

public class CourseTypeInfo {

    public long CourseTypeId;
    public String CourseTypeTitle;

    public CourseTypeInfo() {
    }

    public long getCourseTypeId() {
        return CourseTypeId;
    }

    public void setCourseTypeId(long courseTypeId) {
        CourseTypeId = courseTypeId;
    }

    public String getCourseTypeTitle() {
        return CourseTypeTitle;
    }

    public void setCourseTypeTitle(String courseTypeTitle) {
        CourseTypeTitle = courseTypeTitle;
    }

    @Override
    public String toString() {
        // Quotes the title but not the id, giving for example CourseTypeInfo{CourseTypeId=3,
        // CourseTypeTitle='Math'}.
        return "CourseTypeInfo{" +
                "CourseTypeId=" + CourseTypeId +
                ", CourseTypeTitle='" + CourseTypeTitle + '\'' +
                '}';
    }
}
