/*
 * Raises an uncaught exception through the process's default handler after login. The test checks
 * that a CrashInfo row records the message and user, and that the FirebaseCrashlytics log carries
 * the same throwable. It then starts the tagged background sync work and waits for the row to be
 * marked with Status 1. Last, it reads the server's CrashInfo table back through the app's
 * ApiClient.
 */
package ecw.lms.savethechildren.bangladesh.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.ApiRequest;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.crash.CrashInfo;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;

/**
 * Crash reporting: an uncaught exception on a screen is kept as a CrashInfo row, reported to
 * Crashlytics, and the background sync uploads the rows to the LMS server.
 */
public class CrashJobTest extends AppTest {

    @Test
    public void uncaughtExceptionIsRecordedReportedAndUploaded() throws Exception {
        Activity home = AppRun.home("01700000001", "1234");
        IllegalStateException crash = new IllegalStateException("the lesson list broke");
        // the system hands an exception no code caught to the process's default handler; under
        // Robolectric the handler before droidTool's is null, so nothing ends the JVM
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // An empty condition returns every row. Exactly one shows that a single crash is stored
        // once.
        CrashInfo[] rows = new Repository<>(home, new CrashInfo()).getAll("", CrashInfo[].class);
        assertEquals(1, rows.length);
        assertEquals("the lesson list broke", rows[0].getErrorMessage());
        // The row's user is the mobile number used to log in.
        assertEquals("01700000001", rows[0].getUserName());
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0);
        // assertSame shows that the exception object itself was reported, not a copy or a wrapper.
        assertSame(crash, report.throwable);
        // The message carries the user id the app gave Crashlytics, which is the login's mobile
        // number.
        assertEquals("user: 01700000001", report.msg);

        // the background sync Home scheduled comes due: the system starts it, as SystemJobService does
        String workId = WorkManager.getInstance(home).getWorkInfosByTag("BackgroundSyncData").get().get(0).getId().toString();
        WorkManagerImpl.getInstance(home).startWork(workId);
        // Polls up to 15000 ms for the crash row to reach Status 1 after the sync runs.
        assertTrue(AppRun.waitFor(() -> new Repository<>(home, new CrashInfo())
                .getAll(" where Status = 1 ", CrashInfo[].class).length == 1, 15000));
        String stored = String.valueOf(ApiClient.getClient(home).create(ApiInterface.class)
                .fetch(new ApiRequest("CrashInfo", new SqlPacket("CrashInfo", "*", "", "", false), 0, 10))
                .execute().body().getApiPacket().getPacketList());
        // The server copy must hold the crash message. The list is searched as text.
        assertTrue(stored, stored.contains("the lesson list broke"));
    }
}
