/*
 * Tests for background sync and the Settings re-downloads. Home enqueues the sync work under the
 * "BackgroundSyncData" tag. Tests find that work through syncWork and start it directly with
 * WorkManagerImpl instead of waiting for the scheduler. Rows inserted straight into Repository
 * tables stand for unsynced work, and the server's request counter shows how many calls each
 * re-download made. The settings and label helpers are static so that each test reopens Settings
 * and reads the switch text the same way.
 */
package ecw.lms.savethechildren.bangladesh.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Test;

import java.util.List;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.SplashActivity;
import ecw.lms.savethechildren.bangladesh.models.lms.comment.Comments;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;

/**
 * Jobs 32, 35 and 36: the background sync Home schedules and WorkManager runs, its switch in
 * Settings, and the content and question re-downloads of Settings.
 */
public class SettingsSyncJobTest extends AppTest {

    /**
     * Resolves the Settings label through the activity's current resources and returns the
     * activity started next.
     */
    static Activity settings(Activity home) {
        AppRun.drawer(home, home.getString(R.string.settings));
        return AppRun.next(home);
    }

    /**
     * get() blocks on WorkManager's future until the tagged work list is available. The tag is the
     * same string the app uses as the on/off preference key.
     */
    static List<WorkInfo> syncWork(Context context) throws Exception {
        return WorkManager.getInstance(context).getWorkInfosByTag("BackgroundSyncData").get();
    }

    /**
     * The switch's text shows the action it offers: stop_option while sync is on, start_option
     * while it is off.
     */
    static String label(Activity settings) {
        return ((TextView) settings.findViewById(R.id.background_sync_text)).getText().toString();
    }

    @Test
    public void homeSchedulesBackgroundSyncThatUploadsPendingRows() throws Exception {
        Activity home = AppRun.home("01700000001", "1234");
        // get(0) depends on Home having enqueued the work during login. ENQUEUED means the work is
        // waiting for its turn.
        WorkInfo work = syncWork(home).get(0);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());

        // rows left pending by a quiz, a lesson and a comment
        Answer answer = new Answer();
        answer.AnswerId = "bg-answer-1";
        answer.StudentId = "1001";
        answer.QuestionSetId = 1;
        // A row added through Repository counts as not yet synced, and the same holds for the
        // MetaInfo and Comments rows below.
        new Repository<>(home, new Answer()).add(answer);
        MetaInfo meta = new MetaInfo();
        meta.MetaId = "bg-meta-1";
        meta.StudentId = "1001";
        meta.ContentId = 5003;
        new Repository<>(home, new MetaInfo()).add(meta);
        Comments comment = new Comments();
        comment.ContentId = 5003;
        comment.CommentDetails = "Synced in the background";
        new Repository<>(home, new Comments()).add(comment);

        // the job's time has come: the system's job scheduler starts it, as SystemJobService does
        WorkManagerImpl.getInstance(home).startWork(work.getId().toString());
        // The three unsynced counts are summed, so the upload may handle the tables in any order.
        // The wait gives up after 15000 ms.
        assertTrue(AppRun.waitFor(() -> new Repository<>(home, new Answer()).getNotSyncDataCount()
                + new Repository<>(home, new MetaInfo()).getNotSyncDataCount()
                + new Repository<>(home, new Comments()).getNotSyncDataCount() == 0, 15000));
        // the server has the comment: a content re-download brings it back, once
        Activity settings = settings(home);
        settings.findViewById(R.id.content).performClick();
        AppRun.tap(settings, settings.getString(R.string.yes));
        // Waits up to 20000 ms for the success dialog and dismisses it.
        AppRun.tapShowing(settings.getString(R.string.fetch_sucess_text), 20000);
        // Exactly one matching comment shows that the re-download merged the server's copy instead
        // of adding a second row next to the local one.
        assertEquals(1, new Repository<>(home, new Comments()).get("CommentDetails = 'Synced in the background'", "", Comments[].class).length);
    }

    @Test
    public void switchTurnsBackgroundSyncOffAndOnAndIsRemembered() throws Exception {
        Activity home = AppRun.home("01700000001", "1234");
        Activity settings = settings(home);
        assertEquals(settings.getString(R.string.stop_option), label(settings));

        settings.findViewById(R.id.background_sync).performClick();
        // Lets the click's work and the label refresh run before the checks.
        AppRun.idle(300);
        assertEquals(settings.getString(R.string.start_option), label(settings));
        // Turning sync off cancels the tagged work and stores false under the same key, which is
        // what the relaunch below reads back.
        assertEquals(WorkInfo.State.CANCELLED, syncWork(settings).get(0).getState());
        assertFalse(new DroidTool(settings).pref.getBoolean("BackgroundSyncData"));

        // the app started again keeps the choice
        AppRun.closeAll();
        // closeAll followed by launching SplashActivity acts as a cold start. awaitNext waits up
        // to 10000 ms for Splash to hand over to Home.
        Activity again = settings(AppRun.awaitNext(AppRun.launch(SplashActivity.class), 10000));
        assertEquals(settings.getString(R.string.start_option), label(again));
        again.findViewById(R.id.background_sync).performClick();
        AppRun.idle(300);
        assertEquals(settings.getString(R.string.stop_option), label(again));
        // anyMatch is used because the cancelled entry stays in WorkManager's list next to the
        // newly enqueued one.
        assertTrue(syncWork(again).stream().anyMatch(w -> w.getState() == WorkInfo.State.ENQUEUED));
    }

    @Test
    public void contentAndQuestionReDownloadsFinishWithSuccess() {
        Activity settings = settings(AppRun.home("01700000001", "1234"));
        DroidTool dt = new DroidTool(settings);
        // Both flags are cleared before each row, so each re-download must set its own flag again
        // for the check below to pass.
        for (int row : new int[]{R.id.content, R.id.question}) {
            dt.pref.set("AllContent", false);
            dt.pref.set("AllQuestion", false);
            int before = AppRun.server().received();
            settings.findViewById(row).performClick();
            AppRun.tap(settings, settings.getString(R.string.yes));
            AppRun.tapShowing(settings.getString(R.string.fetch_sucess_text), 20000);
            // Counts only the requests made during this re-download: 7 for content and 2 for
            // questions. For example, a counter going from 40 to 47 passes for the content row.
            assertEquals(row == R.id.content ? 7 : 2, AppRun.server().received() - before);
            assertTrue(dt.pref.getBoolean(row == R.id.content ? "AllContent" : "AllQuestion"));
        }
        AppRun.idle(300);
        // After the content refresh, the downloaded-count label must start with "1 ".
        assertTrue(((TextView) settings.findViewById(R.id.content_downloaded)).getText().toString().startsWith("1 "));
    }

    @Test
    public void reDownloadsOfflineGiveTheInternetError() {
        Activity settings = settings(AppRun.home("01700000001", "1234"));
        ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int before = AppRun.server().received();
        for (int row : new int[]{R.id.content, R.id.question}) {
            settings.findViewById(row).performClick();
            AppRun.tapShowing("No Internet!", 2000);
            AppRun.tap(settings, settings.getString(android.R.string.ok));
        }
        // Neither row may reach the server while offline, so the counter must be unchanged.
        assertEquals(before, AppRun.server().received());
    }
}
