/*
 * Links a course id to a course type id under its own CourseDistributionId, as three long fields
 * with pass-through accessors.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.course;

public class CourseDistribution {

    public long CourseDistributionId;
    public long CourseId;
    public long CourseTypeId;


    /**
     * All three ids are 0 after this constructor until they are set.
     */
    public CourseDistribution() {
    }

    public long getCourseDistributionId() {
        return CourseDistributionId;
    }

    public void setCourseDistributionId(long courseDistributionId) {
        CourseDistributionId = courseDistributionId;
    }

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
    }

    public long getCourseTypeId() {
        return CourseTypeId;
    }

    public void setCourseTypeId(long courseTypeId) {
        CourseTypeId = courseTypeId;
    }

    @Override
    public String toString() {
        // Prints the three ids unquoted, for example CourseDistribution{CourseDistributionId=5,
        // CourseId=2, CourseTypeId=1}.
        return "CourseDistribution{" +
                "CourseDistributionId=" + CourseDistributionId +
                ", CourseId=" + CourseId +
                ", CourseTypeId=" + CourseTypeId +
                '}';
    }
}
