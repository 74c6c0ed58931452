/*
 * Holds a staff member's login data as public fields with getter and setter pairs. UserId has the
 * same int type as the UserId fields in UserFCMToken and InternetDataUsages.
 */
package ecw.lms.savethechildren.bangladesh.models.login;

/**
 * Staff login record (login tag "User"). UserId is an int because the "UserId" preference is
 * read with getInt.
 */
public class UserInfo {

    public int UserId;
    /**
     * Username and FullName are separate fields, so either can change without the other.
     */
    public String Username;
    public String FullName;
    public String PhoneNumber;
    public String Designation;
    /**
     * A string, the same type as UserFCMToken's DeviceId.
     */
    public String DeviceId;

    /**
     * A new object holds 0 in UserId and null in every string.
     */
    public UserInfo() {
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }
}
