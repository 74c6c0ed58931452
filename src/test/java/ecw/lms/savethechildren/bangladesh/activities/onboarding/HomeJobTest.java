/*
 * Drives Home end to end through the AppRun helpers: each test logs an account in or reaches
 * Welcome, reads views by id, and follows whatever screen each tap starts. The helpers text,
 * drawer and logOut are shared by the tests, and logOut expects the drawer already open, which
 * drawer leaves it. Besides the screen, the tests check the app's stored state: DroidTool prefs
 * such as "AllData" and "Login", and Repository tables such as CourseInfo and MetaInfo. Waits are
 * bounded polls, so slow background work fails an assertion rather than hanging.
 */
package ecw.lms.savethechildren.bangladesh.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ecw.lms.savethechildren.bangladesh.activities.content.LessonJobTest;
import ecw.lms.savethechildren.bangladesh.activities.notice.NoticeJobTest;
import ecw.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ecw.lms.savethechildren.bangladesh.services.FCMService;

/**
 * Home: what it shows for each login mode, the "please wait" gate before the first download
 * ends, the exit dialog, and logging out from the drawer.
 */
public class HomeJobTest extends AppTest {

    /**
     * Casts whatever the id finds to TextView. A missing id gives a NullPointerException and a
     * non-text view gives a ClassCastException, so a failing layout change shows up here.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the drawer and scrolls it through: every item title, the drawer left at its end. */
    private static List<String> drawer(Activity home) {
        // The first click opens the drawer. The idle gives it time to lay out its rows before they
        // are read.
        home.findViewById(R.id.DrwarButton).performClick();
        AppRun.idle(300);
        RecyclerView list = home.findViewById(R.id.list);
        // Copied into a new list because titles from the second scroll position are appended to it
        // below.
        List<String> items = new ArrayList<>(AppRun.texts(list));
        // A RecyclerView binds only the rows on screen, so scrolling to the last adapter position
        // brings the lower items into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.idle(300);
        // Merges in first-seen order without duplicates: visible A,B,C and then C,D after the
        // scroll give A,B,C,D.
        for (String item : AppRun.texts(list)) if (!items.contains(item)) items.add(item);
        return items;
    }

    /** Drawer "Logout" (the drawer open), answered "Yes". */
    private static void logOut(Activity home) {
        // The Logout row is found by its visible label, so the drawer must already be open.
        AppRun.tap(home, home.getString(R.string.logout));
        // The first text in the dialog window must be the logout warning. This proves the confirm
        // dialog, and not some other one, is up before "Yes" is tapped.
        assertEquals(home.getString(R.string.logout_warning_message), AppRun.texts(AppRun.dialog().getWindow().getDecorView()).get(0));
        AppRun.tap(home, home.getString(R.string.yes));
        AppRun.idle(500);
    }

    @Test
    public void studentHomeShowsTheOverviewAndBackAsksToExit() {
        // The student account; its mode lacks the learning-circle items that the group account
        // shows.
        Activity home = AppRun.home("01700000001", "1234");
        List<String> greetings = Arrays.asList(home.getString(R.string.good_morning), home.getString(R.string.good_noon),
                home.getString(R.string.good_afternoon), home.getString(R.string.good_evening), home.getString(R.string.good_night));
        // The greeting depends on the time of day, so only membership in the five possible
        // greetings is checked.
        assertTrue(greetings.contains(text(home, R.id.GreetingsText)));
        assertEquals("Rahman", text(home, R.id.HomeUsername));
        assertEquals(Arrays.asList("English", "Mathematics"), AppRun.texts(home.findViewById(R.id.mRecyclerViewTopCourse)));
        assertEquals("Draw your family", text(home, R.id.AssignmentTitle));
        assertEquals("English", text(home, R.id.AssignmentCourse));

        // a notice arrives by push: the bell shows one unread
        RemoteMessage notice = new RemoteMessage.Builder("lms").addData("ModelName", "Notice")
                .addData("Title", "Holiday").addData("Message", "No class on Friday").build();
        // Creates the service and feeds it the message directly, so no real push connection is
        // needed.
        Robolectric.setupService(FCMService.class).onMessageReceived(notice);
        // The badge updates asynchronously. The wait's result is not asserted; the next line fails
        // if the badge never reached "1".
        AppRun.waitFor(() -> "1".equals(NoticeJobTest.badge(home)), 3000);
        assertEquals("1", NoticeJobTest.badge(home));

        List<String> items = drawer(home);
        assertTrue(items.containsAll(Arrays.asList("Dashboard", "Assessment", "Logout")));
        // Contrast with groupMemberSeesTheCircleAndLogsOut, where the circle items are present.
        assertFalse(items.contains(home.getString(R.string.learning_circle)));
        // A second click closes the drawer, so later taps reach Home's own views.
        home.findViewById(R.id.DrwarButton).performClick();

        // the student takes the English assessment, one of three right, and comes back Home
        home.findViewById(R.id.ViewAllAssessments).performClick();
        Activity list = AppRun.awaitNext(home, 3000);
        // The button is found by position, as the last child of the content root, not by id. A
        // layout change that reorders children would tap something else.
        ViewGroup root = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        // Each idle lets the selection's effect land before the next spinner is set.
        AppRun.idle(200);
        ((Spinner) AppRun.dialog().findViewById(R.id.CourseName)).setSelection(1);
        AppRun.idle(200);
        ((Spinner) AppRun.dialog().findViewById(R.id.Assessments)).setSelection(1);
        AppRun.idle(200);
        AppRun.dialog().findViewById(R.id.btn_save).performClick();
        AppRun.idle(200);
        AppRun.dialog().findViewById(R.id.StartQuiz).performClick();
        Activity test = AppRun.awaitNext(list, 3000);
        // The questions load asynchronously; three questions must be shown before answering.
        AppRun.waitFor(() -> "3".equals(text(test, R.id.TotalQuestion)), 5000);
        for (int i = 0; i < 3; i++) {
            // Only questions offering a "Grandmother" radio get an answer; the rest are passed
            // with Next, which gives the one right of three.
            View hit = AppRun.withText(test.findViewById(R.id.AnswerContainer), "Grandmother");
            if (hit instanceof RadioButton) ((RadioButton) hit).setChecked(true);
            AppRun.tap(test, test.getString(R.string.next));
        }
        AppRun.tap(test, test.getString(R.string.thanks));
        // The assessment screen returns to the list that started it.
        list = AppRun.next(test);
        list.onBackPressed();
        // Back from the list starts Home again as a new activity, so later checks use this
        // instance.
        Activity again = AppRun.awaitNext(list, 3000);
        AppRun.waitFor(() -> "English".equals(text(again, R.id.AssessmentSubject)), 3000);
        assertEquals("English", text(again, R.id.AssessmentSubject));
        // The mark stored for the attempt; the test pins the displayed value only.
        assertEquals("10", text(again, R.id.AssessmentMark));
        assertEquals("3", text(again, R.id.AssessmentQuestion));

        again.onBackPressed();
        // Back on Home raises the exit prompt instead of finishing at once.
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains(again.getString(R.string.exit_message)));
        AppRun.tap(again, again.getString(R.string.yes));
        assertTrue(again.isFinishing());
    }

    @Test
    public void aTapBeforeTheFirstDownloadEndsSaysPleaseWait() {
        // Stops at Welcome while the first download is still running.
        Activity welcome = AppRun.welcome("01700000001", "1234");
        // the user pages through the tour at once, while the download still runs
        for (int i = 0; i < 8; i++) welcome.findViewById(R.id.btn_next).performClick();
        Activity home = AppRun.next(welcome);
        DroidTool dt = new DroidTool(home);
        // Confirms the gate is really tested: if "AllData" were already true, the tap below would
        // be let through.
        assertFalse(dt.pref.getBoolean("AllData"));
        home.findViewById(R.id.ViewAllCourse).performClick();
        // The gate answers with a toast and starts nothing, which the next line checks.
        assertEquals(home.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        // Lets the download finish inside this test, within 30 s.
        AppRun.waitFor(() -> dt.pref.getBoolean("AllData"), 30000);
    }

    @Test
    public void groupMemberSeesTheCircleAndLogsOut() {
        // The group account, whose drawer has the learning circle and its chat.
        Activity home = AppRun.home("01700000002", "5678");
        DroidTool dt = new DroidTool(home);
        assertTrue(drawer(home).containsAll(Arrays.asList(home.getString(R.string.learning_circle),
                home.getString(R.string.learning_circle_chat))));
        // drawer(home) on the line above left the drawer open, as logOut requires.
        logOut(home);
        Activity splash = AppRun.awaitNext(home, 10000);
        assertTrue(splash instanceof SplashActivity);
        // Logout clears the "Login" pref and empties the CourseInfo table.
        assertFalse(dt.pref.getBoolean("Login"));
        assertEquals(0, new Repository<>(home, new CourseInfo()).getAll("", CourseInfo[].class).length);
        // The splash screen again waits for a language choice, as on the first run, before routing
        // to Login.
        AppRun.idle(1500);
        AppRun.choose("English");
        assertTrue(AppRun.awaitNext(splash, 3000) instanceof LoginActivity);
    }

    /**
     * The refusal depends on a MetaInfo browsing row existing; the test builds one by playing
     * audio and then switching lessons.
     */
    @Test
    public void logOutIsRefusedWhileBrowsingHistoryIsUnsynced() throws Exception {
        // the student listens to a lesson, then goes back Home: a popular lesson, not yet uploaded
        Activity lessons = LessonJobTest.lessons("English", "Greetings", "Greetings audio");
        ((RecyclerView) lessons.findViewById(R.id.mRecyclerViewVideos)).scrollToPosition(1);
        AppRun.idle(300);
        AppRun.tap(lessons, "Greetings audio");
        // Waits up to 15 s for the audio player to be prepared before leaving the lesson.
        LessonJobTest.prepared(lessons.findViewById(R.id.AudioPlayer), 15000);
        // switching to another lesson records the audio's browsing time
        ((RecyclerView) lessons.findViewById(R.id.mRecyclerViewVideos)).scrollToPosition(0);
        AppRun.idle(300);
        AppRun.tap(lessons, "Hello song");
        Repository<MetaInfo> history = new Repository<>(lessons, new MetaInfo());
        // Exactly one MetaInfo row: the browsing time recorded for the audio when another lesson
        // was chosen.
        assertTrue(AppRun.waitFor(() -> history.getAll("", MetaInfo[].class).length == 1, 5000));
        Activity home = LessonJobTest.backHome(lessons);
        // The same record feeds Home's popular lessons list.
        AppRun.waitFor(() -> AppRun.texts(home.findViewById(R.id.mRecyclerPopularLesson)).contains("Greetings audio"), 5000);
        assertTrue(AppRun.texts(home.findViewById(R.id.mRecyclerPopularLesson)).contains("Greetings audio"));

        // Called only to open the drawer; the titles are not used.
        drawer(home);
        logOut(home);
        // Instead of logging out, a dialog asks to sync data. "Login" stays true and no activity
        // is started.
        assertNotNull(AppRun.dialog());
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains(home.getString(R.string.sync_data)));
        assertTrue(new DroidTool(home).pref.getBoolean("Login"));
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // the popular lesson opens that lesson itself
        AppRun.tap(home, "Greetings audio");
        Activity lesson = AppRun.next(home);
        VideoView audio = lesson.findViewById(R.id.AudioPlayer);
        assertTrue(AppRun.waitFor(() -> shadowOf(audio).getVideoURIString() != null, 5000));
        LessonJobTest.prepared(audio, 0);
        assertEquals("Greetings audio", text(lesson, R.id.PlayingVideoTitle));
    }
}
