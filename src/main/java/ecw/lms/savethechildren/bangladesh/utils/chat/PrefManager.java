/*
 * Stores the chat user's logged state, name and password as strings in the app's shared preference
 * file. Each setter writes one key with commit, and each getter returns an empty string for a key
 * that was never written.
 */
package ecw.lms.savethechildren.bangladesh.utils.chat;

import android.content.Context;
import android.content.SharedPreferences;

import ecw.lms.savethechildren.bangladesh.config.Constants;

/**
 * Chat credentials, kept in the app's preference file under their own keys, so a logout that
 * clears the preferences clears them too.
 */
public class PrefManager {

    private static SharedPreferences pref(Context context) {
        // Every call reopens the same private file by name, so all methods share one store
        // whichever Context is passed in.
        return context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setUserLoggedData(Context context, String value) {
        // commit writes synchronously, so a read made right after this returns the new value; each
        // call costs a disk write on the calling thread.
        pref(context).edit().putString("ChatUserLogged", value).commit();
    }

    public static String getUserLoggedData(Context context) {
        return pref(context).getString("ChatUserLogged", "");
    }

    public static void setUserName(Context context, String userName) {
        pref(context).edit().putString("ChatUserName", userName).commit();
    }

    public static String getUserName(Context context) {
        return pref(context).getString("ChatUserName", "");
    }

    public static void setUserPassword(Context context, String password) {
        pref(context).edit().putString("ChatUserPassword", password).commit();
    }

    public static String getUserPassword(Context context) {
        return pref(context).getString("ChatUserPassword", "");
    }
}
