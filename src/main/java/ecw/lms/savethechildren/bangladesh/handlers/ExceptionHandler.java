/*
 * Reports an uncaught exception to Firebase Crashlytics after tagging the report with the user id
 * read from the userName preference.
 */
package ecw.lms.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.DroidExceptionHandler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ExceptionHandler implements DroidExceptionHandler {
    @Override
    public void uncaughtException(DroidTool droidTool, Thread t, Throwable throwable) {
        FirebaseCrashlytics.getInstance().setUserId(droidTool.pref.getString("userName"));
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
