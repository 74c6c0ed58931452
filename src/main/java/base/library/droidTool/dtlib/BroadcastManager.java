/*
 * Wraps one BroadcastReceiver per screen. It can be registered for in-app actions through
 * LocalBroadcastManager, for system actions through the Context, or both. send stamps outgoing
 * intents with the route set by init, and the receiver compares that stamp so that only the
 * sender's own handler chains on it, while the listener hears every broadcast. Each register call
 * sets a flag, and the lifecycle observer reads those flags at ON_DESTROY to unregister whichever
 * kinds were registered.
 */
package base.library.droidTool.dtlib;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.DroidTool;

/**
 * A screen's broadcasts. init names the screen's route; each broadcast received goes first to the
 * handler (only when the screen itself sent it, or the system did) and then to the listener as
 * onReceive(route, action, param, data, success, message). The receivers are dropped when the
 * activity is destroyed.
 */
public class BroadcastManager {
    DroidTool dt;
    /**
     * Empty until init. It is both the stamp on sent intents and the value that incoming stamps
     * are compared against.
     */
    public String route = "";
    DroidBroadcastHandler handler;
    onBroadcastReceive listener;
    /**
     * The registered flags tell the destroy observer which manager to unregister from. observed
     * keeps it to a single observer however many register calls are made.
     */
    boolean localRegistered = false, publicRegistered = false, observed = false;

    public interface onBroadcastReceive {
        void onReceive(String route, String action, String param, String data, boolean success, String message);
    }

    public BroadcastManager(DroidTool dt) {
        this.dt = dt;
    }

    public void init(String route, DroidBroadcastHandler handler) {
        this.route = route;
        this.handler = handler;
    }

    public void setBroadcastListener(onBroadcastReceive listener) {
        this.listener = listener;
    }

    /** Broadcasts inside the app: "FetchData", "SyncData", "BackgroundSyncData", "pushNotification". */
    public void registerLocalReceiver(String[] actions) {
        LocalBroadcastManager.getInstance(dt.c).registerReceiver(receiver, filter(actions));
        localRegistered = true;
        unregisterOnDestroy();
    }

    /** System broadcasts, e.g. DownloadManager.ACTION_DOWNLOAD_COMPLETE or connectivity changes. */
    public void registerPublicReceiver(String[] actions) {
        // On Android 13 and later the export flag must be passed. RECEIVER_EXPORTED lets
        // broadcasts from outside the app, such as the download service's, reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            dt.c.registerReceiver(receiver, filter(actions), Context.RECEIVER_EXPORTED);
        else
            dt.c.registerReceiver(receiver, filter(actions));
        publicRegistered = true;
        unregisterOnDestroy();
    }

    /** Sends a local broadcast stamped with this screen's route, so only its own handler chains on it. */
    public void send(String action, String param, String data, boolean success, String message) {
        // These are the same five extra keys the receiver reads back. success is read with a
        // default of true, so an intent without it counts as successful.
        LocalBroadcastManager.getInstance(dt.c).sendBroadcast(new Intent(action)
                .putExtra("route", route)
                .putExtra("param", param)
                .putExtra("data", data)
                .putExtra("success", success)
                .putExtra("message", message));
    }

    /**
     * Builds one filter that holds every action. An empty array gives a filter that matches
     * nothing.
     */
    private IntentFilter filter(String[] actions) {
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions)
            intentFilter.addAction(action);
        return intentFilter;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A push reaches the screens as "Notification", a finished file download as "ContentDownload".
            if (action.equals("pushNotification")) action = "Notification";
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) action = "ContentDownload";

            // System broadcasts carry no route extra, so from is null and the handler still runs
            // for them. Their other extras are null, and success falls back to true.
            String from = intent.getStringExtra("route");
            String param = intent.getStringExtra("param");
            String data = intent.getStringExtra("data");
            String message = intent.getStringExtra("message");
            boolean success = intent.getBooleanExtra("success", true);

            // The handler runs first, so a listener that reloads sees what the handler stored.
            if (handler != null && (from == null || from.equals(route)))
                handler.onHandle(dt, route, action, param, data, success, message);
            // The listener runs for every received action whatever its route, and it is given this
            // screen's route rather than the sender's. A local broadcast from another screen
            // therefore skips the handler but still reaches here.
            if (listener != null)
                listener.onReceive(route, action, param, data, success, message);
        }
    };

    /**
     * Adds the destroy observer once, and only when dt.c is a LifecycleOwner such as a
     * ComponentActivity.
     */
    private void unregisterOnDestroy() {
        if (observed || !(dt.c instanceof LifecycleOwner)) return;
        observed = true;
        ((LifecycleOwner) dt.c).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (localRegistered) LocalBroadcastManager.getInstance(dt.c).unregisterReceiver(receiver);
                    if (publicRegistered) dt.c.unregisterReceiver(receiver);
                    // Clearing the flags keeps a second ON_DESTROY from unregistering again, which
                    // would throw for the Context receiver.
                    localRegistered = publicRegistered = false;
                }
            }
        });
    }
}
