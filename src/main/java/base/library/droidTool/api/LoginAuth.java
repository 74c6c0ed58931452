/*
 * Holds the three login values as public fields whose names match the keys of the login request
 * body.
 */
package base.library.droidTool.api;

/**
 * Body of the login request: {"UserName", "Password", "DeviceId"}.
 */
public class LoginAuth {
    public String UserName;
    public String Password;
    public String DeviceId;

    public LoginAuth(String userName, String password, String deviceId) {
        UserName = userName;
        Password = password;
        DeviceId = deviceId;
    }
}
