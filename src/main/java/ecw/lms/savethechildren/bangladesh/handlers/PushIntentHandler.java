/*
 * Chooses how a push notification is shown and which screen it opens, based on notificationType.
 * "Notice" gets the job channel and notification id 1, any other type the default channel and id
 * 0. Both branches use the same icons and the alert file named "alert", and every type opens
 * HomeActivity.
 */
package ecw.lms.savethechildren.bangladesh.handlers;

import android.os.Bundle;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.Messaging;
import base.library.droidTool.model.NotificationResources;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;

public class PushIntentHandler implements Messaging.IPushIntent {

    @Override
    public Class getPushIntent(DroidTool droidTool, String notificationType, Bundle data, NotificationResources notificationResources) {

        // A null notificationType throws NullPointerException, as a switch on a String does.
        switch (notificationType){
            case "Notice":

                notificationResources.setChannelId(droidTool.gStr(R.string.job_notification_channel_id));
                notificationResources.setNotificationId(1);
                notificationResources.setBigIconResId(R.drawable.app_icon);
                notificationResources.setSmallIconResId(R.drawable.small_icon);
                notificationResources.setAlertFileName("alert");
                // putString replaces any "key" the push carried with an empty string, as the
                // default branch also does.
                data.putString("key","");
                break;
            default:

                notificationResources.setChannelId(droidTool.gStr(R.string.default_notification_channel_id));
                notificationResources.setNotificationId(0);
                notificationResources.setBigIconResId(R.drawable.app_icon);
                notificationResources.setSmallIconResId(R.drawable.small_icon);
                notificationResources.setAlertFileName("alert");
                data.putString("key","");
                break;
        }

        return HomeActivity.class;
    }
}
