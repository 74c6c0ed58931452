/*
 * Carries a course record: its grade id, the name in two fields, a description title and text, and
 * a thumbnail given both as a path string and as raw bytes. The accessors only read or replace
 * fields, and toString renders every field into one string.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.course;

import java.util.Arrays;

public class CourseInfo {

    public long CourseId;
    public long GradeId;
    public String CourseName;
    public String CourseNameBn;
    public String CourseDescriptionTitle;
    public String CourseDescription;
    public String ThumbnailPath;
    /**
     * The byte array is kept by reference. setThumbnailFile stores the caller's array and
     * getThumbnailFile hands back that same array, so a write through either side changes the
     * bytes this object holds.
     */
    public byte[] ThumbnailFile;


    /**
     * Both ids start at 0, and the Strings and ThumbnailFile start null.
     */
    public CourseInfo() {
    }

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
    }

    public long getGradeId() {
        return GradeId;
    }

    public void setGradeId(long gradeId) {
        GradeId = gradeId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseNameBn() {
        return CourseNameBn;
    }

    public void setCourseNameBn(String courseNameBn) {
        CourseNameBn = courseNameBn;
    }

    public String getCourseDescriptionTitle() {
        return CourseDescriptionTitle;
    }

    public void setCourseDescriptionTitle(String courseDescriptionTitle) {
        CourseDescriptionTitle = courseDescriptionTitle;
    }

    public String getCourseDescription() {
        return CourseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        CourseDescription = courseDescription;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        ThumbnailPath = thumbnailPath;
    }

    public byte[] getThumbnailFile() {
        return ThumbnailFile;
    }

    public void setThumbnailFile(byte[] thumbnailFile) {
        ThumbnailFile = thumbnailFile;
    }

    @Override
    public String toString() {
        // Arrays.toString lists each thumbnail byte as a signed number, such as [12, -1, 0], and
        // prints null when no bytes are set, so a large thumbnail makes this string very long.
        // String fields are wrapped in single quotes, and a null name shows as 'null'.
        return "CourseInfo{" +
                "CourseId=" + CourseId +
                ", GradeId=" + GradeId +
                ", CourseName='" + CourseName + '\'' +
                ", CourseNameBn='" + CourseNameBn + '\'' +
                ", CourseDescriptionTitle='" + CourseDescriptionTitle + '\'' +
                ", CourseDescription='" + CourseDescription + '\'' +
                ", ThumbnailPath='" + ThumbnailPath + '\'' +
                ", ThumbnailFile=" + Arrays.toString(ThumbnailFile) +
                '}';
    }
}
