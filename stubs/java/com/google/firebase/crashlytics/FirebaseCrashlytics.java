// Stand-in for com.google.firebase:firebase-crashlytics, which no registry here serves. There is
// no crash-reporting service here, so a report is written to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The library queues a non-fatal report for upload. This stub only writes it to the log.
     */
    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "user: " + userId, throwable);
    }
}
