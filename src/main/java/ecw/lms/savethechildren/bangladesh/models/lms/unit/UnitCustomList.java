/*
 * Combines a unit's id, number and name with its lesson and quiz totals in one row. It keeps
 * UnitInfo's id, number and name types, drops CourseId, and its no-argument constructor and
 * setters let it be filled field by field.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.unit;

/**
 * Flat unit row for the unit list.
 */
public class UnitCustomList {

    /**
     * A long, matching UnitId in UnitInfo.
     */
    public long UnitId;
    /**
     * An int; the name is a separate string.
     */
    public int UnitNo;
    public String UnitName;
    /**
     * Lesson and quiz totals come with their label appended, e.g. "3 Lesson", so they are strings.
     */
    public String TotalLesson;
    public String TotalQuiz;

    public UnitCustomList() {
    }

    public long getUnitId() {
        return UnitId;
    }

    public void setUnitId(long unitId) {
        UnitId = unitId;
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
