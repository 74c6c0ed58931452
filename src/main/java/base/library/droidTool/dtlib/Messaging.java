/*
 * Handles Firebase push messaging: it stores the device token in preferences, uploads it to the
 * server, sends pushes through the API, and turns incoming data messages into a stored record plus
 * a system notification. The "TokenInServer" preference is shared state. register sets it to true
 * after a successful upload, getOnDemandToken resets it to false for each new token, and send only
 * runs while it is true. The notification settings are mutable fields on Push. getPendingIntent
 * can overwrite them from the app's IPushIntent, and the new values stay in force for later
 * notifications.
 */
package base.library.droidTool.dtlib;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.model.NotificationResources;
import base.library.droidTool.model.UserFCMToken;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.RemoteMessage;

import ecw.lms.savethechildren.bangladesh.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Messaging {
    /**
     * Push is an inner class, so it reads this field through the enclosing Messaging each time it
     * needs it.
     */
    DroidTool dt;
    /**
     * This is created before the constructor assigns dt. That does no harm because Push only
     * touches dt when its methods are called.
     */
    public Push push = new Push();

    public class Push{
        IPushIntent iPushIntent;
        /**
         * These defaults are passed to dt.notification.notify. getPendingIntent replaces any of
         * them with a non-zero or non-empty value from NotificationResources, and the replacement
         * stays for later calls.
         */
        public int mBigIconResId = R.drawable.big_icon;
        public int mSmallIconResId = R.drawable.small_icon;
        public String mAlertFileName = "alert";
        public String mChannelId = "fcm_default_channel";
        public int mNotificationId = 0;
        NotificationManager notificationManager;

        public Push(){}

        /**
         * Each call returns a new Push bound to this same Messaging, so it shares dt but starts
         * over with the default icon, channel and id fields.
         */
        public Push getInstance(){ return new Push(); }

        public String getToken(){
            // Returns "" when no token has been stored, because Pref.getString falls back to "".
            return dt.pref.getString("FcmToken");
        }

        public void setToken(String fcmToken){
            dt.pref.set("FcmToken",fcmToken);
            dt.tools.printLog("Token", fcmToken);
        }

        /**
         * Uploads only when the token is not empty and the server flag is still false. For
         * example, after getOnDemandToken stores a new token and clears the flag, the next
         * register call posts it, and a successful response stops any further uploads.
         */
        public void register(int userId, String deviceId, final String fcmToken){
            if(!dt.pref.getBoolean("TokenInServer") && !TextUtils.isEmpty(fcmToken)) {
                dt.api.sync(dt.gStr(R.string.fcm_token_alert_text),"","UserFCMToken",
                        new UserFCMToken(userId, deviceId, fcmToken),
                        new ApiCall.onSyncCallListener() {
                            @Override
                            public void onHttpResponse(ApiResponse response) {
                                // The progress dialog is dismissed on both success and failure.
                                dt.alert.progress.dismiss();
                                if (response.isSuccess()) {
                                    dt.pref.set("TokenInServer", true);
                                } else {
                                    // On failure the flag stays false, so a later register call
                                    // will try the upload again.
                                    dt.pref.set("TokenInServer", false);
                                    dt.msgError("Token refresh error!");
                                }
                            }
                        });
            }
        }

        public void send( String msg, String baseUrl, String modelName, Object params, final onPushSentListener listener){
            // When offline, or when the token is not yet on the server, nothing is sent and the
            // listener is never called.
            if(dt.droidNet.hasConnection() && dt.pref.getBoolean("TokenInServer")){
                dt.api.sync(msg, baseUrl, modelName, params,
                        new ApiCall.onSyncCallListener() {
                            @Override
                            public void onHttpResponse(ApiResponse response) {
                                if (listener!=null)
                                    listener.onPushSent(response);
                            }
                        });
            }
        }

        public void onMessageReceived(RemoteMessage remoteMessage, IPushIntent iPushIntent) {
            this.iPushIntent = iPushIntent;
            // notificationManager is fetched again on every incoming message.
            notificationManager = (NotificationManager) dt.c.getSystemService(Context.NOTIFICATION_SERVICE);

            if (remoteMessage == null)
                return;

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                dt.tools.printLog("FCM Push","Notification Body: " + remoteMessage.getNotification().getBody());
            }

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                try {
                    Map<String, String> params = remoteMessage.getData();
                    JSONObject jsonObject = new JSONObject(params);
                    // The model class name is built from the app package. For example, ModelName
                    // "Notice" gives "<package>.models.push.Notice".
                    String modelName = dt.c.getPackageName() + ".models.push."+ jsonObject.getString("ModelName");
                    Dynamic.DynamicClass dynamicClass = dt.dynamic.getDynamicClass(modelName,null);

                    // The whole payload is saved as a new record through the dynamic repository
                    // before any notification is built.
                    dt.dynamic.repository(jsonObject.toString(),dynamicClass,
                            Dynamic.dbOperation.add,null);

                    // Title, Message and ModelName must all be present. If Title is missing,
                    // getString throws after the record has already been saved, the catch below
                    // logs it, and no notification appears.
                    Notify(jsonObject.getString("Title"), jsonObject.getString("Message"),
                            jsonObject.getString("ModelName"), iPushIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * getPendingIntent runs first because it may change the icon, id, sound and channel fields
         * that are passed to notify on the next line.
         */
        public void Notify(String subject, String message, String modelName, IPushIntent iPushIntent){
            this.iPushIntent = iPushIntent;
            PendingIntent pendingIntent = getPendingIntent(modelName);

            // pendingIntent is null when no IPushIntent was given.
            dt.notification.notify(mChannelId, mNotificationId, mSmallIconResId, mBigIconResId,
                    subject, message, mAlertFileName, true,
                    pendingIntent, "pushNotification");
        }

        /**
         * The IPushIntent callback fills the Bundle with extras and NotificationResources with
         * overrides, and it returns the activity class to open.
         */
        private PendingIntent getPendingIntent(String modelName) {
            PendingIntent pendingIntent = null;
            if (iPushIntent != null) {
                Bundle message = new Bundle();
                NotificationResources resources = new NotificationResources();
                Class intentClass = iPushIntent.getPushIntent(dt, modelName, message, resources);
                // A zero id or an empty string in resources keeps the current field value.
                if(resources.getBigIconResId()!=0) mBigIconResId = resources.getBigIconResId();
                if(resources.getSmallIconResId()!=0) mSmallIconResId = resources.getSmallIconResId();
                if(resources.getNotificationId()!=0) mNotificationId = resources.getNotificationId();
                if(!TextUtils.isEmpty(resources.getAlertFileName())) mAlertFileName = resources.getAlertFileName();
                if(!TextUtils.isEmpty(resources.getChannelId())) mChannelId = resources.getChannelId();

                Intent intent = new Intent(dt.c, intentClass);
                if(message.size()>0)
                    intent.putExtras(message);
                // If the target activity is already in the task, the activities above it are
                // closed and it is reused.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once. The notification id is
                // the request code, so each shown notification has its own PendingIntent, and
                // FLAG_UPDATE_CURRENT puts this push's extras into one that is still pending.
                pendingIntent = PendingIntent.getActivity(dt.c,
                        mNotificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            return  pendingIntent;
        }

        /**
         * The token arrives asynchronously through the Firebase Task. The listener is called only
         * when the token is not empty; every failure ends in msgError instead.
         */
        public void getOnDemandToken(final tokenListener listener){
            if(dt.droidNet.hasConnection()) {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(Task<InstanceIdResult> task) {
                                if (task.isSuccessful()) {
                                    String fcmToken = task.getResult().getToken();
                                    if (!TextUtils.isEmpty(fcmToken)) {
                                        setToken(fcmToken);
                                        // The flag is cleared so the next register call uploads
                                        // this new token.
                                        dt.pref.set("TokenInServer", false);
                                        if (listener != null)
                                            listener.onGetToken(fcmToken);
                                    } else {
                                        dt.msgError("Token Refresh Error!");
                                    }
                                } else {
                                    dt.msgError("Token Refresh Error! \n"+ task.getException());
                                }
                            }
                        });
            } else {
                dt.msgError("Token refresh error! \n No Internet!");
            }
        }
    }

    public Messaging(DroidTool dt){
        this.dt = dt;
    }

    /**
     * An implementation puts intent extras into bundle, may set icon, id, sound or channel
     * overrides in resources, and returns the activity class that the notification opens.
     */
    public interface IPushIntent{
        Class getPushIntent(DroidTool dt, String modelName, Bundle bundle, NotificationResources resources);
    }

    public interface onPushSentListener {
        void onPushSent(ApiResponse response);
    }

    public interface tokenListener {
        void onGetToken(String fcmToken);
    }
}
