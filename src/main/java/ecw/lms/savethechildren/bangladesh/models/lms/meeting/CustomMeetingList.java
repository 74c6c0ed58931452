/*
 * Holds a meeting for list display, with its start and end each given three ways: a combined
 * date-time string, a date string and a time string. ScheduleDatetime is a further field. Every
 * field is a String, and each setter writes only its own field, so nothing here keeps the combined
 * and split values in step. Whoever fills the object must set them consistently.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.meeting;

public class CustomMeetingList {

    /**
     * MeetingId is a String, as in Meeting, so it matches Meeting.MeetingId without conversion.
     */
    public String MeetingId;
    public String MeetingTitle;
    public String StartDateTime;
    public String EndDateTime;
    public String StartDate;
    public String EndDate;
    public String StartTime;
    public String EndTime;
    /**
     * ScheduleDatetime is separate from StartDateTime and is set on its own.
     */
    public String ScheduleDatetime;


    /**
     * Every field is null after this constructor.
     */
    public CustomMeetingList() {
    }

    public String getMeetingId() {
        return MeetingId;
    }

    public void setMeetingId(String meetingId) {
        MeetingId = meetingId;
    }

    public String getMeetingTitle() {
        return MeetingTitle;
    }

    public void setMeetingTitle(String meetingTitle) {
        MeetingTitle = meetingTitle;
    }

    public String getStartDateTime() {
        return StartDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        StartDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return EndDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        EndDateTime = endDateTime;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getScheduleDatetime() {
        return ScheduleDatetime;
    }

    public void setScheduleDatetime(String scheduleDatetime) {
        ScheduleDatetime = scheduleDatetime;
    }

}
