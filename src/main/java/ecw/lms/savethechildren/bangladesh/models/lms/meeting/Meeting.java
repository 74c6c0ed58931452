/*
 * Describes one meeting: its title, description, URL, date-times as Strings, duration, grade,
 * course and unit ids, creator, allowStartStopRecording, attendeePW, moderatorPW, IsRunning, two
 * counts and a Status flag. Its MeetingDetails list holds rows that each carry a participant id,
 * name, role, and join and end times, so one object carries a meeting together with its attendees.
 * Accessors store and return values as given.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.meeting;

import java.util.List;

public class Meeting {

    public String MeetingId;
    public String MeetingTitle;
    public String MeetingDescription;
    public String MeetingUrl;
    public String StartDateTime;
    public String EndDateTime;
    public String ScheduleDatetime;
    /**
     * Duration is stored apart from StartDateTime and EndDateTime, and nothing here computes one
     * from the others, so the caller keeps them consistent.
     */
    public int Duration;
    public int GradeId;
    /**
     * GradeId, CourseId and UnitId are ints here, while CourseInfo keeps CourseId and GradeId as
     * longs. Copying a course id in therefore needs an explicit (int) cast, which wraps any value
     * above 2147483647.
     */
    public int CourseId;
    public int UnitId;
    public String CreatorName;
    /**
     * These three fields use lower-case names, so their setters assign through this because each
     * parameter shares the field's name.
     */
    public String allowStartStopRecording;
    public String attendeePW;
    public String moderatorPW;
    /**
     * IsRunning is a String, not a boolean, so tests against it compare text and must allow for
     * null.
     */
    public String IsRunning;
    /**
     * PerticipantsCount and MaxUsers are independent ints, and nothing here caps the count at
     * MaxUsers or ties it to the size of MeetingDetails.
     */
    public int PerticipantsCount;
    public int MaxUsers;
    /**
     * Sync flag: 1 once sent to the server, as in the other synced tables.
     */
    public int Status;
    /**
     * The list starts as null, not empty, so callers check for null before iterating. The setter
     * stores the caller's list itself and the getter returns it, so changes through either
     * reference show here.
     */
    public List<MeetingDetails> MeetingDetails;


    public Meeting() {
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

    public String getMeetingDescription() {
        return MeetingDescription;
    }

    public void setMeetingDescription(String meetingDescription) {
        MeetingDescription = meetingDescription;
    }

    public String getMeetingUrl() {
        return MeetingUrl;
    }

    public void setMeetingUrl(String meetingUrl) {
        MeetingUrl = meetingUrl;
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

    public String getScheduleDatetime() {
        return ScheduleDatetime;
    }

    public void setScheduleDatetime(String scheduleDatetime) {
        ScheduleDatetime = scheduleDatetime;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public int getGradeId() {
        return GradeId;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int courseId) {
        CourseId = courseId;
    }

    public int getUnitId() {
        return UnitId;
    }

    public void setUnitId(int unitId) {
        UnitId = unitId;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public void setCreatorName(String creatorName) {
        CreatorName = creatorName;
    }

    public String getAllowStartStopRecording() {
        return allowStartStopRecording;
    }

    public void setAllowStartStopRecording(String allowStartStopRecording) {
        this.allowStartStopRecording = allowStartStopRecording;
    }

    public String getAttendeePW() {
        return attendeePW;
    }

    public void setAttendeePW(String attendeePW) {
        this.attendeePW = attendeePW;
    }

    public String getModeratorPW() {
        return moderatorPW;
    }

    public void setModeratorPW(String moderatorPW) {
        this.moderatorPW = moderatorPW;
    }

    public String getIsRunning() {
        return IsRunning;
    }

    public void setIsRunning(String isRunning) {
        IsRunning = isRunning;
    }

    public int getPerticipantsCount() {
        return PerticipantsCount;
    }

    public void setPerticipantsCount(int perticipantsCount) {
        PerticipantsCount = perticipantsCount;
    }

    public int getMaxUsers() {
        return MaxUsers;
    }

    public void setMaxUsers(int maxUsers) {
        MaxUsers = maxUsers;
    }

    public List<MeetingDetails> getMeetingDetails() {
        return MeetingDetails;
    }

    public void setMeetingDetails(List<MeetingDetails> meetingDetails) {
        MeetingDetails = meetingDetails;
    }

    @Override
    public String toString() {
        // String fields are quoted and ints printed bare. The MeetingDetails list is appended
        // through its own toString, which for the usual list types prints each entry in brackets,
        // and a null list prints as null.
        return "Meeting{" +
                "MeetingId='" + MeetingId + '\'' +
                ", MeetingTitle='" + MeetingTitle + '\'' +
                ", MeetingDescription='" + MeetingDescription + '\'' +
                ", MeetingUrl='" + MeetingUrl + '\'' +
                ", StartDateTime='" + StartDateTime + '\'' +
                ", EndDateTime='" + EndDateTime + '\'' +
                ", ScheduleDatetime='" + ScheduleDatetime + '\'' +
                ", Duration=" + Duration +
                ", GradeId=" + GradeId +
                ", CourseId=" + CourseId +
                ", UnitId=" + UnitId +
                ", CreatorName='" + CreatorName + '\'' +
                ", allowStartStopRecording='" + allowStartStopRecording + '\'' +
                ", attendeePW='" + attendeePW + '\'' +
                ", moderatorPW='" + moderatorPW + '\'' +
                ", IsRunning='" + IsRunning + '\'' +
                ", PerticipantsCount=" + PerticipantsCount +
                ", MaxUsers=" + MaxUsers +
                ", MeetingDetails=" + MeetingDetails +
                '}';
    }
}
