/*
 * Holds one meeting participant for display: the seven fields of MeetingDetails plus
 * FirstLetterOfName and MeetingRoleType. It is built in one step by the nine-argument constructor
 * and can then be changed field by field through setters that store values as given. It neither
 * extends nor converts from MeetingDetails, so the caller copies the shared fields.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.meeting;

/**
 * Meeting Attendance
 */
public class CustomMeetingParticipant {

    public int MeetingDetailsId;
    public String PerticipantId;
    public String MeetingId;
    public String FullName;
    /**
     * RoleType is an int and MeetingRoleType a String, and nothing here derives one from the
     * other, so callers set both.
     */
    public int RoleType;
    public String JoinDateTime;
    public String EndDateTime;
    /**
     * FirstLetterOfName is passed in, not computed from FullName, so a later setFullName leaves it
     * unchanged.
     */
    public String FirstLetterOfName;
    public String MeetingRoleType;

    /**
     * This is the only constructor, so Java supplies no empty one and every instance needs all
     * nine values in the order shown. Swapping two adjacent String arguments still compiles.
     */
    public CustomMeetingParticipant(int meetingDetailsId, String perticipantId, String meetingId, String fullName, int roleType, String joinDateTime, String endDateTime, String firstLetterOfName, String meetingRoleType) {
        MeetingDetailsId = meetingDetailsId;
        PerticipantId = perticipantId;
        MeetingId = meetingId;
        FullName = fullName;
        RoleType = roleType;
        JoinDateTime = joinDateTime;
        EndDateTime = endDateTime;
        FirstLetterOfName = firstLetterOfName;
        MeetingRoleType = meetingRoleType;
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

    public String getFirstLetterOfName() {
        return FirstLetterOfName;
    }

    public void setFirstLetterOfName(String firstLetterOfName) {
        FirstLetterOfName = firstLetterOfName;
    }

    public String getMeetingRoleType() {
        return MeetingRoleType;
    }

    public void setMeetingRoleType(String meetingRoleType) {
        MeetingRoleType = meetingRoleType;
    }
}
