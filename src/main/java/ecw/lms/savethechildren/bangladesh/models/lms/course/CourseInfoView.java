/*
 * Holds the fields of CourseInfo except CourseNameBn, plus TotalUnit, TotalDuration and
 * IsFavorite, all three as Strings. It has only an empty constructor and pass-through accessors.
 * Instances use Object's equals and toString, so they compare by identity.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.course;

/**
 * Course data for views, with total unit, total duration and favorite flag
 */
public class CourseInfoView {

    public long CourseId;
    public long GradeId;
    public String CourseName;
    public String CourseDescriptionTitle;
    public String CourseDescription;
    public String ThumbnailPath;
    /**
     * As in CourseInfo, the thumbnail array passes through its setter and getter by reference, not
     * as a copy.
     */
    public byte[] ThumbnailFile;
    /**
     * TotalUnit and TotalDuration are text, so they need parsing before any sum or numeric
     * comparison.
     */
    public String TotalUnit;
    public String TotalDuration;
    /**
     * IsFavorite is a String, not a boolean, so a check against it must compare text and allow for
     * null, which it holds until set.
     */
    public String IsFavorite;


    /**
     * After this constructor the two long ids are 0 and every other field is null.
     */
    public CourseInfoView() {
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

    public String getTotalUnit() {
        return TotalUnit;
    }

    public void setTotalUnit(String totalUnit) {
        TotalUnit = totalUnit;
    }

    public String getTotalDuration() {
        return TotalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        TotalDuration = totalDuration;
    }

    public String getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        IsFavorite = isFavorite;
    }
}
