/*
 * Logs in as a teacher account, opens Settings by scrolling Home's drawer list, and taps the token
 * row. The test then waits for the app to record that the token reached the server. Finally it
 * reads the UserFCMToken table back through the app's own ApiClient and checks that a row holds
 * the token, this device's id and the user id.
 */
package ecw.lms.savethechildren.bangladesh.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.ApiRequest;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.api.SqlPacket;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;

/** Settings' token row registers the device's push token with the LMS server. */
public class TokenJobTest extends AppTest {

    @Test
    public void tokenRowSendsThePushTokenToTheServer() throws Exception {
        Activity home = AppRun.home("rahima", "teacher123");
        home.findViewById(R.id.DrwarButton).performClick();
        RecyclerView drawer = home.findViewById(R.id.list);
        // A RecyclerView creates views only for the rows on screen, so the list is scrolled to its
        // end to bring the Settings row into view before tapping it by text.
        drawer.scrollToPosition(drawer.getAdapter().getItemCount() - 1);
        AppRun.idle(50);
        AppRun.tap(home, home.getString(R.string.settings));
        Activity settings = AppRun.next(home);
        // Confirms the tap opened SettingsActivity and not another drawer destination.
        assertTrue(settings instanceof SettingsActivity);

        AppRun.tap(settings, settings.getString(R.string.notification_token));
        DroidTool dt = new DroidTool(settings);
        // TokenInServer turns true only after the upload succeeds. The wait gives up after 15000
        // ms.
        assertTrue(AppRun.waitFor(() -> dt.pref.getBoolean("TokenInServer"), 15000));
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The app must have stored the same token that FirebaseInstanceId hands out.
        assertEquals(token, dt.pref.getString("FcmToken"));

        // what the server now holds, read back through the app's own client
        ApiResponse stored = ApiClient.getClient(settings).create(ApiInterface.class)
                .fetch(new ApiRequest("UserFCMToken", new SqlPacket("UserFCMToken", "*", "", "", false), 0, 10))
                .execute().body();
        // The packet list is searched as text, so the order of its fields does not matter. Passing
        // rows as the failure message shows what the server held.
        String rows = String.valueOf(stored.getApiPacket().getPacketList());
        assertTrue(rows, rows.contains(token) && rows.contains("DeviceId=" + AppRun.ANDROID_ID) && rows.contains("UserId=7"));
    }
}
