/*
 * Writes each event name and its bundle's text to the log through dt.tools, and builds a fresh
 * Bundle of one or two values on every setData call.
 */
package base.library.droidTool.dtlib;

import android.os.Bundle;

import base.library.droidTool.DroidTool;

/**
 * App events. Firebase Analytics is not available here, so each event goes to the log.
 */
public class Analytics {
    DroidTool dt;

    public Analytics(DroidTool dt) {
        this.dt = dt;
    }

    public void registerEvent(String eventName, Bundle data) {
        dt.tools.printLog("Analytics", eventName + " " + data);
    }

    public Bundle setData(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public Bundle setData(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    public Bundle setData(String key, String value, String key2, long value2) {
        // Starts from the one-string bundle, then adds the long under the second key.
        Bundle bundle = setData(key, value);
        bundle.putLong(key2, value2);
        return bundle;
    }
}
