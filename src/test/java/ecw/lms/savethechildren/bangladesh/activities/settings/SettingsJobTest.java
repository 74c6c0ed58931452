/*
 * Tests for the Settings screen. Each test logs in to reach Home, opens Settings through the
 * settings helper, taps rows by their localized labels and then checks what the app left behind:
 * preferences, the active locale, started intents, or files on disk. Robolectric shadows change
 * the installed version code, capture the activities Settings starts, and feed Home an activity
 * result. AppRun's server supplies the update check and the download address.
 */
package ecw.lms.savethechildren.bangladesh.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;

import java.io.File;

import base.library.droidTool.DroidTool;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;

/**
 * Settings, opened from Home's drawer: the language, the update check against the stand-in's
 * version, and the database backup that Home reads back.
 */
public class SettingsJobTest extends AppTest {

    /**
     * Finds the Settings entry by the string that the activity's current resources resolve. After
     * a language switch it still matches the translated label. Returns whatever activity Home
     * started next.
     */
    private Activity settings(Activity home) {
        AppRun.drawer(home, home.getString(R.string.settings));
        return AppRun.next(home);
    }

    @Test
    public void bengaliIsStoredAndHomeReopensInBengali() {
        Activity settings = settings(AppRun.home("01700000001", "1234"));
        AppRun.tap(settings, settings.getString(R.string.language_settings));
        // The choice is made by its English label because the app is still in the default locale
        // at this point.
        AppRun.choose("Bengali");
        // Choosing a language brings the app back to Home rather than staying in Settings, which
        // the next assertion checks.
        Activity home = AppRun.next(settings);

        assertTrue(home instanceof HomeActivity);
        // The choice is stored as a language code under the "Language" preference, and the
        // configuration's first locale must agree with it.
        assertEquals("bn", new DroidTool(home).pref.getString("Language"));
        assertEquals("bn", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Polls for up to 5000 ms because the translated labels appear only after Home is rebuilt
        // under the new locale.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(home.getWindow().getDecorView()).contains("ইংরেজি"), 5000));
        // the labels come from values-bn: Home's "All courses", then Settings' "Language"
        assertTrue(AppRun.texts(home.getWindow().getDecorView()).contains("সব কোর্স"));
        // Opening Settings again from the Bengali Home works only because the helper looks up
        // R.string.settings in the new resources.
        Activity again = settings(home);
        assertTrue(AppRun.texts(again.getWindow().getDecorView()).contains("ভাষা"));
    }

    @Test
    public void updateCheckIsCurrentThenPromptsForAnOldInstall() {
        Activity settings = settings(AppRun.home("01700000001", "1234"));
        AppRun.tap(settings, settings.getString(R.string.app_update));
        // Waits up to 15000 ms for the server round trip. The unchanged install must first be
        // reported as current.
        assertTrue(AppRun.waitFor(() -> AppRun.dialog() != null && AppRun.withText(AppRun.dialog().getWindow().getDecorView(), "Up to date") != null, 15000));
        AppRun.tap(settings, "OK");

        // a device with an older install of the app
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 0;
        // With versionCode set to 0, the install is older than the server's version, so the same
        // row now offers an update.
        AppRun.tap(settings, settings.getString(R.string.app_update));
        assertTrue(AppRun.waitFor(() -> AppRun.dialog() != null && AppRun.withText(AppRun.dialog().getWindow().getDecorView(), "Update available") != null, 15000));
        AppRun.tap(settings, settings.getString(R.string.yes));
        Intent browse = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The download address is the server base URL with every "api/" removed and
        // files/ecw-lms.apk appended. For example, a base ending in api/ becomes one ending in
        // files/ecw-lms.apk.
        assertEquals(AppRun.server().baseUrl().replace("api/", "") + "files/ecw-lms.apk", browse.getDataString());
    }

    @Test
    public void backupIsSharedEncryptedAndReadsBack() {
        Activity home = AppRun.home("01700000001", "1234");
        Activity settings = settings(home);
        AppRun.tap(settings, settings.getString(R.string.data_backup));
        // Confirms the backup prompt. Only after this does Settings write the export and start the
        // share.
        AppRun.tap(settings, settings.getString(R.string.yes));

        // The share arrives as a chooser that wraps an ACTION_SEND, and the export travels as its
        // EXTRA_STREAM.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        File export = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "scibdECWLMS.encrypted");
        // A non-empty file under this name in the public Downloads folder shows that the encrypted
        // export was written before it was shared.
        assertTrue(export.length() > 0);

        // the export picked in a file manager comes back to Home
        shadowOf(home).callOnActivityResult(777, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(export)));
        // Home's result handling consumes the picked export: the file is gone afterwards, and a
        // database file named scibdECWLMS appears at the external storage root.
        assertFalse(export.exists());
        File restored = new File(Environment.getExternalStorageDirectory(), "scibdECWLMS");
        // Opening the restored file read-only and finding exactly one LoginStudentInfo row for the
        // logged-in mobile shows that it is a readable SQLite database carrying this session's
        // login. The try block closes it.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(restored.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(1, android.database.DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM LoginStudentInfo WHERE Mobile = '01700000001'", null));
        }
    }
}
