/*
 * Holds a group's login data: the group, its chat room, its school and grade, and an optional list
 * of members. All fields are public with getter and setter pairs, and the no-argument constructor
 * leaves the list null.
 */
package ecw.lms.savethechildren.bangladesh.models.login;

import java.util.List;

/**
 * Learning circle login record (login tag "Group") with its members.
 */
public class LoginGroupInfo {

    public int GroupId;
    public String GroupName;
    public String ChatRoomName;
    /**
     * SchoolId and GradeId are ints, each with a text field beside it for display.
     */
    public int SchoolId;
    public String SchoolName;
    /**
     * An int, because the "GradeId" preference is read with getInt.
     */
    public int GradeId;
    public String GradeText;

    /**
     * Named after its element type and kept out of the table with
     * addExcludeFields("LoginGroupMemberInfo"). May be null.
     */
    public List<LoginGroupMemberInfo> LoginGroupMemberInfo;

    public LoginGroupInfo() {
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getChatRoomName() {
        return ChatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        ChatRoomName = chatRoomName;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public int getGradeId() {
        return GradeId;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public String getGradeText() {
        return GradeText;
    }

    public void setGradeText(String gradeText) {
        GradeText = gradeText;
    }

    public List<ecw.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo> getLoginGroupMemberInfo() {
        // Returns the stored list itself, so changes made through it change this record.
        return LoginGroupMemberInfo;
    }

    public void setLoginGroupMemberInfo(List<ecw.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo> loginGroupMemberInfo) {
        // Stores the given reference without copying it; null is allowed.
        LoginGroupMemberInfo = loginGroupMemberInfo;
    }
}
