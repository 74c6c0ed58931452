/*
 * Holds one unit as public fields with getter and setter pairs. CourseId ties the unit to its
 * course.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.unit;

/**
 * Unit of a course, as downloaded from the server.
 */
public class UnitInfo {

    /**
     * Both ids are long while UnitNo is an int.
     */
    public long UnitId;
    public long CourseId;
    public int UnitNo;
    /**
     * The display name, kept apart from UnitNo.
     */
    public String UnitName;

    public UnitInfo() {
    }

    public long getUnitId() {
        return UnitId;
    }

    public void setUnitId(long unitId) {
        UnitId = unitId;
    }

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
    }

    public int getUnitNo() {
        return UnitNo;
    }

    public void setUnitNo(int unitNo) {
        UnitNo = unitNo;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }
}
