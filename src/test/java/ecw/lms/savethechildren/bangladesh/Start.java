/*
 * Walks the app from its launcher with no user input. It starts the server and the device setup
 * once. Then, for each screen, it idles three seconds, prints the screen's class, its visible
 * texts and any showing dialog, and follows the next screen started until no screen is started.
 */
package ecw.lms.savethechildren.bangladesh;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ecw.lms.savethechildren.bangladesh.activities.onboarding.SplashActivity;

/**
 * The start (see README): opens the launcher screen under Robolectric against the LMS stand-in,
 * follows the screens the app opens, and prints what each shows. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        AppRun.server();
        AppRun.device();
        Activity screen = AppRun.launch(SplashActivity.class);
        // The walk ends at the first screen that starts nothing during its idle, such as a screen
        // waiting for input.
        while (screen != null) {
            AppRun.idle(3000);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            System.out.println("  " + AppRun.texts(screen.getWindow().getDecorView()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + AppRun.texts(dialog.getWindow().getDecorView()));
            }
            screen = AppRun.next(screen);
        }
    }
}
