// Stand-in for com.google.firebase:firebase-iid (FirebaseInstanceId). The real token comes from
// Google Play services, which no machine here has; this one is made once per install and kept in
// the preferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Tasks.forResult gives an already completed Task, so getResult never waits. The library's
     * Task completes only after Play services answers.
     */
    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences pref = ActivityThread.currentApplication()
                .getSharedPreferences("FirebaseInstanceId", Context.MODE_PRIVATE);
        String token = pref.getString("Token", "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            pref.edit().putString("Token", token).commit();
        }
        final String result = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return result;
            }
        });
    }
}
