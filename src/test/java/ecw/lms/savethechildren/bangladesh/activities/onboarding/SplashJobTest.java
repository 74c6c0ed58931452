/*
 * Checks how Splash routes a returning launch and what a refused permission does. relaunch counts
 * the requests AppRun.server has received, launches Splash, waits for at least one more request,
 * and returns the screen Splash then starts. The first test runs the same launch three times,
 * closing every activity between runs so each counts as a fresh open. The second test answers
 * Splash's permission request itself, refusing only the camera, and checks that Splash neither
 * moves on nor shows a dialog.
 */
package ecw.lms.savethechildren.bangladesh.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.CheckPermission;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;

/**
 * Start: the launcher routes a logged-in new user to Welcome and a returning user Home, after
 * the update check; a refused permission keeps the app on the splash screen.
 */
public class SplashJobTest extends AppTest {

    /** The user opens the app again from the launcher; the screen it routes to. */
    private Activity relaunch() {
        // The baseline for detecting the request made by this launch.
        int before = AppRun.server().received();
        Activity splash = AppRun.launch(SplashActivity.class);
        // online, the app-version request goes first; the app is current, so the routing goes on
        assertTrue(AppRun.waitFor(() -> AppRun.server().received() > before, 15000));
        return AppRun.awaitNext(splash, 5000);
    }

    @Test
    public void newUserGoesToWelcomeAndReturningUserHome() {
        Activity welcome = AppRun.welcome("01700000001", "1234");
        DroidTool dt = new DroidTool(welcome);
        // Waits for the download to finish so the relaunch finds a complete first run.
        assertTrue(AppRun.waitFor(() -> dt.pref.getBoolean("AllData"), 30000));
        AppRun.settle();
        // Closing everything makes the next launch a fresh open from the launcher.
        AppRun.closeAll();

        welcome = relaunch();
        assertTrue(welcome instanceof WelcomeActivity);
        // The 50 ms idle between clicks lets each tour page advance before the next click.
        for (int i = 0; i < 8; i++) {
            welcome.findViewById(R.id.btn_next).performClick();
            AppRun.idle(50);
        }
        assertTrue(AppRun.awaitNext(welcome, 3000) instanceof HomeActivity);
        AppRun.settle();
        AppRun.closeAll();

        // Once the tour has been finished, a launch goes straight to Home.
        assertTrue(relaunch() instanceof HomeActivity);
    }

    @Test
    public void refusedPermissionKeepsTheSplashScreen() {
        // Denies the camera at the application level, so Splash finds it missing and asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity splash = AppRun.launch(SplashActivity.class);
        assertTrue(AppRun.waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null, 15000));
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Answers line up with the asked array by index: asked [CAMERA, X] gives [DENIED,
        // GRANTED].
        int[] answers = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            answers[i] = Manifest.permission.CAMERA.equals(asked[i])
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        assertEquals(CheckPermission.REQUEST_CODE, shadowOf(splash).getLastRequestedPermission().requestCode);
        // the system's permission prompt, where the user refuses the camera
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // The result is delivered by hand with the refused camera.
        splash.onRequestPermissionsResult(CheckPermission.REQUEST_CODE, asked, answers);
        AppRun.idle(2000);

        // After the refusal there is no dialog, no started activity, and Splash is not finishing.
        assertNull(AppRun.dialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(!splash.isFinishing());
    }
}
