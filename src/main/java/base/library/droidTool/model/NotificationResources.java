/*
 * Holds per-notification overrides. It has only the default constructor, so every id starts at 0
 * and every string at null until a setter fills it.
 */
package base.library.droidTool.model;

/**
 * Overrides for the next push notification, filled by the app's push intent handler. A 0 or an
 * empty value keeps the current setting.
 */
public class NotificationResources {
    public String ChannelId;
    /**
     * Left at 0 when it is not set, which by the class rule keeps the current id.
     */
    public int NotificationId;
    public int BigIconResId;
    public int SmallIconResId;
    /**
     * Left null when it is not set.
     */
    public String AlertFileName;

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public int getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(int notificationId) {
        NotificationId = notificationId;
    }

    public int getBigIconResId() {
        return BigIconResId;
    }

    public void setBigIconResId(int bigIconResId) {
        BigIconResId = bigIconResId;
    }

    public int getSmallIconResId() {
        return SmallIconResId;
    }

    public void setSmallIconResId(int smallIconResId) {
        SmallIconResId = smallIconResId;
    }

    /**
     * The name of a raw resource, without extension.
     */
    public String getAlertFileName() {
        return AlertFileName;
    }

    public void setAlertFileName(String alertFileName) {
        AlertFileName = alertFileName;
    }
}
