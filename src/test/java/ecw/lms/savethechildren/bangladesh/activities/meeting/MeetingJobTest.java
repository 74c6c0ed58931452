/*
 * Runs the live-class screens as the group account. Each test begins with liveClasses, which opens
 * the screen from the drawer and downloads the server's meetings so that SEEDED is listed. The
 * tests then search and join, create and edit, or try a save without a title. Database helpers
 * read Meeting and MeetingDetails rows back so each screen action is checked against what was
 * stored, and pick answers the date and time dialogs that the form fields open.
 */
package ecw.lms.savethechildren.bangladesh.activities.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.Meeting;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.MeetingDetails;

/**
 * Live classes of a learning circle: listed, searched, opened and joined; created, edited and
 * uploaded with their participants.
 */
public class MeetingJobTest extends AppTest {

    /**
     * Title of the meeting the download provides. liveClasses asserts it is listed, and the search
     * and join steps find its row by this text.
     */
    private static final String SEEDED = "Morning English circle";

    /** A group member's Live class screen, with the stand-in's meetings downloaded. */
    private Activity liveClasses() {
        // Logs in as the group account and reaches the screen by the drawer's visible "Live class"
        // label. The download's success alert is closed before the list is checked.
        Activity home = AppRun.home("01700000002", "5678");
        home.findViewById(R.id.DrwarButton).performClick();
        AppRun.tap(home, "Live class");
        Activity list = AppRun.next(home);
        list.findViewById(R.id.Download).performClick();
        thanks(list);
        assertTrue(AppRun.texts(list.findViewById(R.id.mRecylerView)).contains(SEEDED));
        return list;
    }

    /** Waits for the success alert of a download or an upload, and closes it. */
    private static void thanks(Activity list) {
        // Taps the button labelled Thanks once it appears, waiting up to 15 s. The idle gives the
        // list time to update after the alert closes.
        AppRun.tapShowing("Thanks", 15000);
        AppRun.idle(300);
    }

    private static int rows(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.mRecylerView);
        // A hidden list counts as zero rows whatever its adapter still holds, so an empty search
        // result reads as 0.
        return recycler.getVisibility() == View.VISIBLE ? recycler.getAdapter().getItemCount() : 0;
    }

    private static Meeting[] meetings(Activity screen, String where) {
        // where is passed as the whole clause, WHERE keyword included, and an empty string returns
        // every meeting.
        return new Repository<>(screen, new Meeting()).getAll(where, Meeting[].class);
    }

    private static int details(Activity screen, String meetingId) {
        // Counts the participant rows stored for one meeting id.
        return new Repository<>(screen, new MeetingDetails()).get("MeetingId = '" + meetingId + "'", "", MeetingDetails[].class).length;
    }

    /** Taps the field and confirms the picker dialog it opens, at the hour given (-1: a date). */
    private static void pick(Activity screen, int id, int hour) {
        // A negative hour leaves the date picker as it opened. Otherwise the field is assumed to
        // open a TimePickerDialog, which is set to hour:00. Both dialog kinds are AlertDialogs, so
        // the positive button confirms either one.
        screen.findViewById(id).performClick();
        if (hour >= 0) ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(50);
    }

    /** Row, "see the details?" No, "join the call?" Yes. */
    private static void join(Activity list) {
        AppRun.tap(list, SEEDED);
        AppRun.tap(list, "No");
        AppRun.tap(list, "Yes");
    }

    @Test
    public void liveClassesAreSearchedOpenedAndJoinedInChrome() {
        Activity list = liveClasses();
        // The full row count, compared after the search and again after the refresh.
        int all = rows(list);
        // Confirms the picker unchanged and searches; fewer rows than the full list must remain.
        pick(list, R.id.SearchDate, -1);
        list.findViewById(R.id.searchButton).performClick();
        AppRun.idle(300);
        assertTrue("the seeded class is not today", rows(list) < all);
        // the seeded class is found by its day, whatever its time
        list.findViewById(R.id.SearchDate).performClick();
        // Calls the picker's date-set callback directly with year 2024, month 0 (January, since
        // the Android picker counts months from zero) and day 10.
        shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback().onDateSet(null, 2024, 0, 10);
        list.findViewById(R.id.searchButton).performClick();
        AppRun.idle(300);
        assertTrue(AppRun.texts(list.findViewById(R.id.mRecylerView)).contains(SEEDED));
        // Refresh drops the search filter and must bring back the full row count.
        list.findViewById(R.id.refreshButton).performClick();
        AppRun.idle(300);
        assertEquals(all, rows(list));

        // Registers an installed package under the name the join intent is expected to target.
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chrome);
        join(list);
        // The wait polls with peek, which leaves the intent queued, and the next line takes it
        // with get.
        assertTrue(AppRun.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 15000));
        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("com.android.chrome", browser.getPackage());
        // The link must carry the meeting path with the seeded meeting's id, followed by the
        // meetingName query parameter.
        assertTrue(browser.getDataString().contains("/meeting/6a1f3c52-0b7e-4c1d-9a55-1e2f3a4b5c60?meetingName="));

        // This time the details question is answered Yes, which opens the meeting form showing the
        // seeded title.
        AppRun.tap(list, SEEDED);
        AppRun.tap(list, "Yes");
        Activity info = AppRun.next(list);
        assertEquals(SEEDED, ((EditText) info.findViewById(R.id.MeetingTitle)).getText().toString());
    }

    @Test
    public void joiningOfflineSaysNoInternet() {
        Activity list = liveClasses();
        ConnectivityManager network = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the join only shows the toast ending in "No Internet!" and starts
        // no activity.
        shadowOf(network).setActiveNetworkInfo(null);
        join(list);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("No Internet!"));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void groupCreatesEditsAndUploadsALiveClass() {
        Activity list = liveClasses();
        list.findViewById(R.id.add_new).performClick();
        Activity form = AppRun.next(list);
        // Before anything is added, the new form's participant list already shows a member with
        // the Moderator role.
        assertTrue(AppRun.texts(form.findViewById(R.id.mRecyclerView)).containsAll(java.util.List.of("Karim Uddin", "Moderator")));

        ((EditText) form.findViewById(R.id.MeetingTitle)).setText("Counting circle");
        // Both dates keep the pickers' initial values, while the start and end times are set to
        // 16:00 and 17:00.
        pick(form, R.id.ScheduleDatetime, -1);
        pick(form, R.id.StartDate, -1);
        pick(form, R.id.StartTime, 16);
        pick(form, R.id.EndDate, -1);
        pick(form, R.id.EndTime, 17);
        // Grade, course and unit are picked by visible text, and the stored ids checked below, 102
        // and 2001, follow from these choices.
        AppRun.select(form.findViewById(R.id.GradeId), "Grade 3");
        AppRun.select(form.findViewById(R.id.CourseId), "Mathematics");
        AppRun.select(form.findViewById(R.id.UnitId), "Counting to 20");
        AppRun.select(form.findViewById(R.id.PerticipantId), "Rina Begum");
        AppRun.select(form.findViewById(R.id.RoleType), "Attendee");
        // Adds the chosen participant as Attendee, which makes two participant rows together with
        // the moderator.
        form.findViewById(R.id.mAddMember).performClick();
        form.findViewById(R.id.mSaveMaster).performClick();
        assertEquals(form.getString(R.string.successfully_data_inserted), ShadowToast.getTextOfLatestToast());
        list = AppRun.next(form);
        Meeting created = meetings(list, " WHERE MeetingTitle = 'Counting circle'")[0];
        assertEquals(102, created.getCourseId());
        assertEquals(2001, created.getUnitId());
        // The stored start ends in T16:00:00, the hour given to the start-time picker.
        assertTrue(created.getStartDateTime().endsWith("T16:00:00"));
        assertEquals(2, details(list, created.getMeetingId()));

        AppRun.idle(300);
        ((RecyclerView) list.findViewById(R.id.mRecylerView)).scrollToPosition(0);
        AppRun.idle(300);
        AppRun.tap(list, "Counting circle");
        AppRun.tap(list, "Yes");
        form = AppRun.next(list);
        ((EditText) form.findViewById(R.id.MeetingTitle)).setText("Counting to twenty");
        form.findViewById(R.id.mSaveMaster).performClick();
        // Saving an existing meeting asks for confirmation first, and Yes performs the update.
        AppRun.tap(form, "Yes");
        assertEquals(form.getString(R.string.update_finish), ShadowToast.getTextOfLatestToast());
        list = AppRun.next(form);
        // Editing the title neither drops nor duplicates the two participant rows.
        assertEquals(2, details(list, created.getMeetingId()));

        // uploaded, then downloaded back: the stand-in's meeting with its two participants
        list.findViewById(R.id.Upload).performClick();
        thanks(list);
        // After the upload every stored meeting has Status 1. The download that follows must not
        // duplicate participants and must keep the edited title.
        assertEquals(0, meetings(list, " WHERE Status != 1").length);
        list.findViewById(R.id.Download).performClick();
        thanks(list);
        assertEquals(2, details(list, created.getMeetingId()));
        assertEquals("Counting to twenty", meetings(list, " WHERE MeetingId = '" + created.getMeetingId() + "'")[0].getMeetingTitle());
    }

    @Test
    public void savingWithoutATitleIsRefused() {
        Activity list = liveClasses();
        list.findViewById(R.id.add_new).performClick();
        Activity form = AppRun.next(list);
        // The meeting count before the empty save, so the last assertion shows nothing was
        // written.
        int before = meetings(form, "").length;
        form.findViewById(R.id.mSaveMaster).performClick();
        // getError returns a CharSequence, so it is turned into a String before being compared
        // with the resource text.
        assertEquals(form.getString(R.string.validation_MeetingTitle), String.valueOf(((EditText) form.findViewById(R.id.MeetingTitle)).getError()));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(before, meetings(form, "").length);
    }
}
