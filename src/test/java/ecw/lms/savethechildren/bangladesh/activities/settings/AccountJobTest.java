/*
 * Checks the drawer's My account and Internet usage screens. open picks a drawer item by its title
 * and returns the screen started from Home. DeviceTraffic replaces the system traffic counters
 * with a received count set by each test and a fixed 1 MB sent. runInternetWork finds the job
 * WorkManager scheduled for the unique work "Internet" and starts it directly, which makes the
 * stored InternetDataUsages row appear. The two usage tests compare that row and the usage screen
 * against the shadow's numbers.
 */
package ecw.lms.savethechildren.bangladesh.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.TrafficStats;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.List;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.SplashActivity;

/** My account and the internet usage, from Home's drawer. */
public class AccountJobTest extends AppTest {

    private Activity open(Activity home, int item) {
        // AppRun.drawer picks the item by its visible title; AppRun.next returns the screen
        // started from Home.
        AppRun.drawer(home, home.getString(item));
        return AppRun.next(home);
    }

    @Test
    public void accountShowsTheStoredLearnerThenTheStaffUser() {
        Activity home = AppRun.home("01700000001", "1234");
        Activity account = open(home, R.string.my_account);
        List<String> shown = AppRun.texts(account.getWindow().getDecorView());
        // The list itself is the failure message, so a failure prints everything on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("Ayesha Rahman", "01700000001", "Learner", "1234", "Logged in as a Learner")));

        // log out from Home, then in again as the staff user
        account.onBackPressed();
        // Back from the account screen returns a new Home instance.
        home = AppRun.next(account);
        AppRun.drawer(home, home.getString(R.string.logout));
        AppRun.tap(home, home.getString(R.string.yes));
        // The lambda below needs an effectively final variable, because home is reassigned.
        final Activity from = home;
        // peek leaves the started intent queued, so the next line can still read and consume it.
        assertTrue(AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Closing everything first lets the next login start from a clean launch.
        AppRun.closeAll();

        account = open(AppRun.home("rahima", "teacher123"), R.string.my_account);
        shown = AppRun.texts(account.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Rahima Akter", "01800000007", "Teacher", "teacher123", "Logged in as an User")));
    }

    /** The device's traffic counter for the app: 3 MB received (as a test sets it) and 1 MB sent. */
    @Implements(TrafficStats.class)
    public static class DeviceTraffic extends ShadowTrafficStats {
        /**
         * Static because the shadowed methods are static; a test sets it before Home starts, and
         * it persists between tests unless reset.
         */
        static long received;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return received;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // A fixed 1 MB sent; with 3 MB received this gives the 4 MB expected by both tests.
            return 1024 * 1024;
        }
    }

    @Test
    @Config(shadows = DeviceTraffic.class)
    public void internetWorkRecordsTrafficShownInUsage() throws Exception {
        // Set before login, so the app's traffic reads use it from the start.
        DeviceTraffic.received = 3 * 1024 * 1024;
        Activity home = AppRun.home("01700000001", "1234");
        DroidTool dt = new DroidTool(home);
        Repository<InternetDataUsages> repo = new Repository<>(home, new InternetDataUsages());

        runInternetWork(home);
        assertTrue(AppRun.waitFor(() -> repo.getAll("", InternetDataUsages[].class).length == 1, 10000));
        InternetDataUsages row = repo.getAll("", InternetDataUsages[].class)[0];
        assertEquals(dt.dateTime.getSqlCurrentDate(), row.getDataCollectionDate());
        // 3 MB received plus 1 MB sent is stored as "4.00" for today.
        assertEquals("4.00", row.getTodayAppDataUsages());

        Activity usage = open(home, R.string.internet_usages);
        // The screen shows both the "4.0 MB" figure and the stored "4.00".
        assertTrue(AppRun.waitFor(() -> AppRun.texts(usage.getWindow().getDecorView()).contains("4.0 MB"), 5000));
        List<String> shown = AppRun.texts(usage.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("4.00"));
    }

    @Test
    @Config(shadows = DeviceTraffic.class)
    public void firstVisitThenInternetWorkCountsTrafficOnce() throws Exception {
        DeviceTraffic.received = 3 * 1024 * 1024;
        Activity home = AppRun.home("01700000001", "1234");
        Activity usage = open(home, R.string.internet_usages);
        // The visit alone already shows 4 MB. The wait below, for the row to leave "4.00", assumes
        // the visit stored that row.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(usage.getWindow().getDecorView()).contains("4.0 MB"), 5000));

        // 2 MB more, then the recorder's first run: today is what the device counted, 6 MB
        DeviceTraffic.received += 2 * 1024 * 1024;
        runInternetWork(home);
        Repository<InternetDataUsages> repo = new Repository<>(home, new InternetDataUsages());
        assertTrue(AppRun.waitFor(() -> !"4.00".equals(repo.getAll("", InternetDataUsages[].class)[0].getTodayAppDataUsages()), 10000));
        InternetDataUsages[] rows = repo.getAll("", InternetDataUsages[].class);
        assertEquals(1, rows.length);
        assertEquals("6.00", rows[0].getTodayAppDataUsages());
        assertEquals("6.00", rows[0].getTotalAppDataUsages());
    }

    /** The system starts the "Internet" job WorkManager gave it, as SystemJobService does. */
    private static void runInternetWork(Activity home) throws Exception {
        // get() blocks until WorkManager answers; the first WorkInfo of the unique work is taken.
        String workId = WorkManager.getInstance(home).getWorkInfosForUniqueWork("Internet").get().get(0).getId().toString();
        JobScheduler jobs = (JobScheduler) home.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The scheduler must hold a job whose extras carry this work id, proving the work was
        // handed to JobScheduler.
        assertTrue(jobs.getAllPendingJobs().stream().anyMatch(job -> workId.equals(job.getExtras().getString("EXTRA_WORK_SPEC_ID"))));
        // Starts the work by id directly.
        WorkManagerImpl.getInstance(home).startWork(workId);
    }
}
