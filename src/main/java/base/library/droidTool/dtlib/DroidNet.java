/*
 * Checks connectivity through ConnectivityManager and shows the standard no-internet warning
 * through dt.alert.
 */
package base.library.droidTool.dtlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import base.library.droidTool.DroidTool;

public class DroidNet {
    DroidTool dt;

    public DroidNet(DroidTool dt) {
        this.dt = dt;
    }

    /** True when the device has a connected network. */
    public boolean hasConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) dt.c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network at all. isConnected is false
        // while a network is still connecting, so only an established link counts.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void internetErrorDialog() {
        dt.alert.showWarningWithOneButton("No Internet!", "Please check your internet connection and try again.");
    }
}
