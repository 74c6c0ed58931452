/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. Both
 * public methods go through activeNetwork, so they agree on what counts as connected.
 */
package ecw.lms.savethechildren.bangladesh.utils.chat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity state for the chat screens.
 */
public class NetworkChecking {

    /**
     * "Wifi enabled", "Mobile data enabled" or "Not connected to Internet".
     */
    public static String getConnectivityStatusString(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected network of another type, such as ethernet, falls through to the
        // not-connected text, although hasConnection returns true for it.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
                return "Wifi enabled";
            if (info.getType() == ConnectivityManager.TYPE_MOBILE)
                return "Mobile data enabled";
        }
        return "Not connected to Internet";
    }

    public static boolean hasConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, which is why both callers check for null
        // before asking isConnected.
        return cm.getActiveNetworkInfo();
    }
}
