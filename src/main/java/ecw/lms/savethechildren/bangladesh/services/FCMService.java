/*
 * Receives Firebase Cloud Messaging callbacks and passes them to the DroidTool messaging layer. A
 * new registration token goes to push.setToken. An incoming message is forwarded with a
 * PushIntentHandler only when the Login preference is true and is otherwise dropped.
 */
package ecw.lms.savethechildren.bangladesh.services;

import base.library.droidTool.DroidTool;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ecw.lms.savethechildren.bangladesh.handlers.PushIntentHandler;

public class FCMService extends FirebaseMessagingService {
    DroidTool dt;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // Each callback builds a new DroidTool and stores it in dt, replacing any earlier one.
        dt = new DroidTool(FCMService.this);
        dt.messaging.push.setToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        dt = new DroidTool(FCMService.this);
        if (dt.pref.getBoolean("Login")) {
            dt.messaging.push.onMessageReceived(remoteMessage, new PushIntentHandler());
        }
    }
}
