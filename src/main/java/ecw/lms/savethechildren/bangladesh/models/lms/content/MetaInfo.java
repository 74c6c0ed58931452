/*
 * Records one browsing event: which student viewed which content, for how long, when and where,
 * plus an integer status. It can be built in one step through the ten-argument constructor, or
 * built empty and filled through setters. toString renders every field for logging or inspection.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.content;

public class MetaInfo {
    public String MetaId;
    public String StudentId;
    public long ContentId;
    public String BrowseDuration;
    public String BrowsingDate;
    public String BrowsingTime;
    /**
     * Kept alongside the separate date and time fields, and nothing here keeps the three in
     * agreement: setting one does not update the others.
     */
    public String BrowsingDateTime;
    public String Latitude;
    public String Longitude;
    public int Status;

    /**
     * Assigns the arguments to fields in the order given. Eight of the ten parameters are Strings,
     * several of them side by side, so swapping for example browsingDate and browsingTime still
     * compiles and silently stores each in the wrong field.
     */
    public MetaInfo(String metaId, String studentId, long contentId, String browseDuration,
                    String browsingDate, String browsingTime, String browsingDateTime,
                    String latitude, String longitude, int status) {
        MetaId = metaId;
        StudentId = studentId;
        ContentId = contentId;
        BrowseDuration = browseDuration;
        BrowsingDate = browsingDate;
        BrowsingTime = browsingTime;
        BrowsingDateTime = browsingDateTime;
        Latitude = latitude;
        Longitude = longitude;
        Status = status;
    }

    /**
     * Leaves every String null and ContentId and Status at 0, so an object built this way must be
     * filled through setters before its fields hold real data.
     */
    public MetaInfo() {
    }


    public String getMetaId() {
        return MetaId;
    }

    public void setMetaId(String metaId) {
        MetaId = metaId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public long getContentId() {
        return ContentId;
    }

    public void setContentId(long contentId) {
        ContentId = contentId;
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

    public String getBrowsingDateTime() {
        return BrowsingDateTime;
    }

    public void setBrowsingDateTime(String browsingDateTime) {
        BrowsingDateTime = browsingDateTime;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the two numbers are not, so MetaId null
        // and ContentId 5 print as MetaId='null' and ContentId=5.
        return "MetaInfo{" +
                "MetaId='" + MetaId + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", ContentId=" + ContentId +
                ", BrowseDuration='" + BrowseDuration + '\'' +
                ", BrowsingDate='" + BrowsingDate + '\'' +
                ", BrowsingTime='" + BrowsingTime + '\'' +
                ", BrowsingDateTime='" + BrowsingDateTime + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Status=" + Status +
                '}';
    }
}
