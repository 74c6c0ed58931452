/*
 * Holds one attendance row of a meeting: a row id, participant id, meeting id, full name, int
 * role, and join and end date-times as Strings. Meeting keeps a list of these, and
 * CustomMeetingParticipant repeats the same seven fields with two more for display.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.meeting;

/**
 * Meeting Attendance
 */
public class MeetingDetails {

    public int MeetingDetailsId;
    /**
     * MeetingId is a String, matching Meeting.MeetingId, so a row is matched to its meeting with
     * equals.
     */
    public String PerticipantId;
    public String MeetingId;
    public String FullName;
    public int RoleType;
    /**
     * JoinDateTime and EndDateTime are text, and nothing here parses them or checks that the end
     * follows the join.
     */
    public String JoinDateTime;
    public String EndDateTime;

    /**
     * The two ints start at 0 and every String is null after this constructor.
     */
    public MeetingDetails() {
    }

    public int getMeetingDetailsId() {
        return MeetingDetailsId;
    }

    public void setMeetingDetailsId(int meetingDetailsId) {
        MeetingDetailsId = meetingDetailsId;
    }

    public String getPerticipantId() {
        return PerticipantId;
    }

    public void setPerticipantId(String perticipantId) {
        PerticipantId = perticipantId;
    }

    public String getMeetingId() {
        return MeetingId;
    }

    public void setMeetingId(String meetingId) {
        MeetingId = meetingId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public int getRoleType() {
        return RoleType;
    }

    public void setRoleType(int roleType) {
        RoleType = roleType;
    }

    public String getJoinDateTime() {
        return JoinDateTime;
    }

    public void setJoinDateTime(String joinDateTime) {
        JoinDateTime = joinDateTime;
    }

    public String getEndDateTime() {
        return EndDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        EndDateTime = endDateTime;
    }

    @Override
    public String toString() {
        // Quotes the String fields and prints both ints bare. Meeting.toString embeds this output
        // for each entry of its list when the list uses the usual toString.
        return "MeetingDetails{" +
                "MeetingDetailsId=" + MeetingDetailsId +
                ", PerticipantId='" + PerticipantId + '\'' +
                ", MeetingId='" + MeetingId + '\'' +
                ", FullName='" + FullName + '\'' +
                ", RoleType=" + RoleType +
                ", JoinDateTime='" + JoinDateTime + '\'' +
                ", EndDateTime='" + EndDateTime + '\'' +
                '}';
    }
}
