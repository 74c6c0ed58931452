/*
 * Carries one browsing record together with the student, course and unit it belongs to, as public
 * fields with getters and setters. It holds a single row, not a collection. It has only the
 * implicit no-argument constructor, so the strings start as null and Status and UnitNo start at 0
 * until set.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.content;

public class CustomMetaInfoList {
    public String ContentTitle;
    public String CourseName;
    public String BrowseDuration;
    public String BrowsingDate;
    public String BrowsingTime;
    /**
     * Kept as a string, so it comes back exactly as supplied and no number format or range is
     * checked here.
     */
    public String Progress;
    /**
     * A plain int with no named values in this class, and 0 is both its default and any status a
     * caller stores as 0.
     */
    public int Status;
    public String StudentName;
    public int UnitNo;

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getContentTitle() {
        return ContentTitle;
    }

    public void setContentTitle(String contentTitle) {
        ContentTitle = contentTitle;
    }

    public String getBrowseDuration() {
        return BrowseDuration;
    }

    public void setBrowseDuration(String browseDuration) {
        BrowseDuration = browseDuration;
    }

    public String getBrowsingDate() {
        return BrowsingDate;
    }

    public void setBrowsingDate(String browsingDate) {
        BrowsingDate = browsingDate;
    }

    public String getBrowsingTime() {
        return BrowsingTime;
    }

    public void setBrowsingTime(String browsingTime) {
        BrowsingTime = browsingTime;
    }

    public String getProgress() {
        return Progress;
    }

    public void setProgress(String progress) {
        Progress = progress;
    }

    public int getUnitNo() {
        return UnitNo;
    }

    public void setUnitNo(int unitNo) {
        UnitNo = unitNo;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
