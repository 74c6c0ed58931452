/*
 * Holds one member of a group as public fields with getter and setter pairs. StudentId and
 * ClassRoll are strings, and RowId is the only int field.
 */
package ecw.lms.savethechildren.bangladesh.models.login;

/**
 * One learner of a learning circle. RowId is the local auto-increment key; the server does not
 * send it.
 */
public class LoginGroupMemberInfo {

    /**
     * Stays 0 in objects built from server data, because the server does not send it.
     */
    public int RowId;
    public String StudentId;
    /**
     * Display name, kept apart from StudentId.
     */
    public String StudentName;
    /**
     * Kept as text, as are all the other fields except RowId.
     */
    public String Mobile;
    public String Password;
    public String ClassRoll;

    public LoginGroupMemberInfo() {
    }

    public int getRowId() {
        return RowId;
    }

    public void setRowId(int rowId) {
        RowId = rowId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getClassRoll() {
        return ClassRoll;
    }

    public void setClassRoll(String classRoll) {
        ClassRoll = classRoll;
    }
}
