/*
 * Carries one device's push token. All three values are set by the constructor and there are no
 * setters.
 */
package base.library.droidTool.model;

/**
 * The push token of one device of a user, as sent to the server. The server keys it by UserId and
 * DeviceId.
 */
public class UserFCMToken {
    public int UserId;
    public String DeviceId;
    public String FcmToken;

    public UserFCMToken(int userId, String deviceId, String fcmToken) {
        UserId = userId;
        DeviceId = deviceId;
        FcmToken = fcmToken;
    }

    public int getUserId() {
        return UserId;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public String getFcmToken() {
        return FcmToken;
    }
}
