/*
 * Holds a learner's own login data: identity, credentials, roll, and the same school and grade
 * fields as LoginGroupInfo. Unlike LoginGroupMemberInfo it has a Username and no local RowId.
 */
package ecw.lms.savethechildren.bangladesh.models.login;

/**
 * Learner login record (login tag "Student").
 */
public class LoginStudentInfo {

    /**
     * A string: the "StudentId" preference is read with getString, and empty means no learner.
     */
    public String StudentId;
    /**
     * Display name, kept apart from StudentId and Username.
     */
    public String StudentName;
    /**
     * A separate field from StudentName and Mobile.
     */
    public String Username;
    public String Mobile;
    public String Password;
    public String ClassRoll;
    /**
     * An int, with SchoolName beside it as text.
     */
    public int SchoolId;
    public String SchoolName;
    /**
     * An int, because the "GradeId" preference is read with getInt.
     */
    public int GradeId;
    /**
     * The grade as text, next to the numeric GradeId.
     */
    public String GradeText;

    /**
     * A new object holds null in StudentId and 0 in SchoolId and GradeId.
     */
    public LoginStudentInfo() {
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

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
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
}
