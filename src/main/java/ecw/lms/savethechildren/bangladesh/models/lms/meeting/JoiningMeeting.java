/*
 * Gathers what a participant needs to join a meeting: full name, password, participant id, meeting
 * id and role, with the meeting URL added later. The constructor fills every field except
 * MeetingUrl, which stays null until setMeetingUrl is called. Code that reads the URL must
 * therefore run after that setter.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.meeting;

public class JoiningMeeting {

    public String MeetingUrl;
    public String FullName;
    public String Password;
    public String PerticipantId;
    public String MeetingId;
    public int RoleType;

    /**
     * Only this constructor exists, so no empty instance can be made. The int RoleType comes last,
     * after the four Strings.
     */
    public JoiningMeeting(String fullName, String password, String perticipantId, String meetingId, int roleType) {
        FullName = fullName;
        Password = password;
        PerticipantId = perticipantId;
        MeetingId = meetingId;
        RoleType = roleType;
    }

    public String getMeetingUrl() {
        return MeetingUrl;
    }

    public void setMeetingUrl(String meetingUrl) {
        MeetingUrl = meetingUrl;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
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

    public int getRoleType() {
        return RoleType;
    }

    public void setRoleType(int roleType) {
        RoleType = roleType;
    }

    @Override
    public String toString() {
        // String fields are quoted and RoleType is not, and a MeetingUrl not yet set shows as
        // 'null'.
        return "JoiningMeeting{" +
                "MeetingUrl='" + MeetingUrl + '\'' +
                ", FullName='" + FullName + '\'' +
                ", Password='" + Password + '\'' +
                ", PerticipantId='" + PerticipantId + '\'' +
                ", MeetingId='" + MeetingId + '\'' +
                ", RoleType=" + RoleType +
                '}';
    }
}
