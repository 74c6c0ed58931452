/*
 * Exercises the IRI checklist screens through shared static helpers. checklistList logs in and
 * opens the list, download fills it from the server, fab clicks the screen's floating button, and
 * stored reads saved rows back by organisation name. The main test chains list, form and list
 * again through AppRun.next, so each step works on the activity the previous click started. The
 * second test shows that adding is blocked until a download and that saving is blocked without an
 * organisation.
 */
package ecw.lms.savethechildren.bangladesh.activities.irichecklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.irichecklist.IRIChecklist;

/**
 * Job 21, from Home's drawer: the IRI checklist list, its download, a new checklist filled and
 * saved, opened again from its row and updated, and a swipe on the list; adding before a download
 * and saving without the organisation are refused.
 */
public class IRIChecklistJobTest extends AppTest {

    /**
     * Logs in as the student account, taps the drawer's checklist label and returns the activity
     * that tap starts, which callers treat as the checklist list.
     */
    public static Activity checklistList() {
        Activity home = AppRun.home("01700000001", "1234");
        AppRun.drawer(home, home.getString(R.string.irichecklist));
        return AppRun.next(home);
    }

    /** The list's Download icon, until the server's checklist is shown. */
    public static void download(Activity list) {
        list.findViewById(R.id.Download).performClick();
        // Waits up to 15 s for the downloaded checklist's organisation text. The result is
        // asserted, so a failed download stops the test here rather than at a later lookup.
        assertTrue(AppRun.waitFor(() -> shows(list, "Save the Children"), 15000));
    }

    public static boolean shows(Activity screen, String text) {
        // Compares whole view texts, because contains on the list needs an exact element, so a
        // longer label that merely includes the text does not match.
        return AppRun.texts(screen.getWindow().getDecorView()).contains(text);
    }

    /** The round button of the screen (add on the list, save on the form). */
    public static void fab(Activity screen) {
        // Uses the first floating action button found in the whole view tree. If the screen has
        // none, the helper returns null and the click throws NullPointerException. The short idle
        // lets the click's work run before the caller looks for the next activity.
        View fab = fab(screen.getWindow().getDecorView());
        fab.performClick();
        AppRun.idle(100);
    }

    /**
     * Depth-first search in child order that returns the first FloatingActionButton met, or null
     * when the subtree holds none.
     */
    private static View fab(View view) {
        if (view instanceof FloatingActionButton) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = fab(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static IRIChecklist[] stored(Activity screen, String organisation) {
        // Matches OrganizationName exactly. An empty array means no such row, and callers that
        // index [0] would then throw.
        return new Repository<>(screen, new IRIChecklist()).get("OrganizationName = '" + organisation + "'", "", IRIChecklist[].class);
    }

    public static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.mRecylerView);
    }

    /** A finger drawn sideways across the row, as a user swipes it. */
    public static void swipe(RecyclerView rows, int position) {
        // Only a row that is currently laid out can be swiped. findViewByPosition gives null for
        // an off-screen position, and row.getTop then throws.
        View row = rows.getLayoutManager().findViewByPosition(position);
        float y = row.getTop() + row.getHeight() / 2f, x = 10;
        long down = SystemClock.uptimeMillis();
        // Every event carries the same down time, so the list's touch handling sees a single
        // gesture.
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger starts 10 px from the left edge, halfway down the row, and moves right in ten
        // steps of a tenth of the width, 10 ms apart. On a 1080 px list the moves land at 118,
        // 226, and so on up to 1090, where the up event also lands.
        for (int i = 1; i <= 10; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + i * rows.getWidth() / 10f, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x + rows.getWidth(), y, 0));
        // The 1.5 s idle lets the swipe's handling settle before callers read the screen or the
        // database.
        AppRun.idle(1500);
    }

    @Test
    public void checklistIsFilledListedEditedAndSwiped() {
        Activity list = checklistList();
        // The download has to come first, because the add button otherwise answers with the
        // fetch-request dialog, as the second test shows.
        download(list);

        fab(list);
        Activity form = AppRun.next(list);
        assertTrue(form instanceof IRIChecklistActivity);
        // Only the organisation, the period and three counts are filled before saving.
        type(form, R.id.OrganizationName, "Shapla School");
        ((Spinner) form.findViewById(R.id.DataCollectionPeriod)).setSelection(1);
        type(form, R.id.LevelOneRadioNafBoysEnglishIri, "7");
        type(form, R.id.LevelTwoBothStationGirlsMathIri, "5");
        type(form, R.id.RadioNafTotalMother, "3");
        fab(form);
        // Saving starts a new list activity, which replaces the old list reference for every later
        // step.
        list = AppRun.next(form);

        IRIChecklist saved = stored(list, "Shapla School")[0];
        // The period spinner's position 1 is stored as that number. A fresh save also writes
        // Status 0 and today's date in ISO form as ReportDate.
        assertEquals(1, saved.DataCollectionPeriod);
        assertEquals(7, saved.LevelOneRadioNafBoysEnglishIri);
        assertEquals(5, saved.LevelTwoBothStationGirlsMathIri);
        assertEquals(3, saved.RadioNafTotalMother);
        assertEquals(0, saved.Status);
        assertEquals(LocalDate.now().toString(), saved.ReportDate);
        // newest report first
        assertEquals("Shapla School", AppRun.texts(rows(list).getChildAt(0)).get(0));

        // Tapping the row reopens the form with the saved values, so the count typed as 7 comes
        // back as the field text "7".
        AppRun.tap(list, "Shapla School");
        form = AppRun.next(list);
        assertEquals("7", ((EditText) form.findViewById(R.id.LevelOneRadioNafBoysEnglishIri)).getText().toString());
        type(form, R.id.OrganizationName, "Shapla Learning Centre");
        fab(form);
        // Saving a checklist that already exists asks for confirmation. Yes performs the update,
        // which leaves exactly one row under the new name with its count kept.
        AppRun.tap(form, form.getString(R.string.yes));
        list = AppRun.next(form);
        assertEquals(1, stored(list, "Shapla Learning Centre").length);
        assertEquals(7, stored(list, "Shapla Learning Centre")[0].LevelOneRadioNafBoysEnglishIri);
        assertTrue(shows(list, "Shapla Learning Centre"));

        // a checklist not yet uploaded leaves the list when swiped; it stays stored
        swipe(rows(list), 0);
        assertFalse(shows(list, "Shapla Learning Centre"));
        assertTrue(shows(list, "Save the Children"));
        assertEquals(1, stored(list, "Shapla Learning Centre").length);
    }

    @Test
    public void addingBeforeADownloadOrSavingWithoutOrganisationIsRefused() {
        // No download has run in this test, so pressing add shows the fetch-request dialog instead
        // of opening the form.
        Activity list = checklistList();
        fab(list);
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains(list.getString(R.string.fetch_request_text)));
        AppRun.tap(list, list.getString(android.R.string.ok));
        // Closes the dialog with its OK button, then downloads, so the next add opens the form.
        download(list);

        fab(list);
        Activity form = AppRun.next(list);
        ((Spinner) form.findViewById(R.id.DataCollectionPeriod)).setSelection(2);
        // The period is chosen but the organisation is left empty. The save is refused: the same
        // message goes to the field error and to a toast, no activity starts, and the table still
        // holds only the one downloaded checklist.
        fab(form);
        assertEquals(form.getString(R.string.validation_organisation), ((EditText) form.findViewById(R.id.OrganizationName)).getError());
        assertEquals(form.getString(R.string.validation_organisation), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(1, new Repository<>(form, new IRIChecklist()).getAllDataCount());
    }
}
