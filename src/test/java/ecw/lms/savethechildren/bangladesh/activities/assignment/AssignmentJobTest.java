/*
 * Drives the assignment screens end to end under Robolectric through the AppRun helpers. Each test
 * logs in, opens the board from the drawer and acts on the real views. board() and formWithPhoto()
 * build the starting states that several tests share. photo() answers the gallery pick with a
 * small JPEG served through the shadow content resolver. submissions() reads back what the app
 * stored, so each check covers both the screen reached and the AssignmentSubmission rows written.
 */
package ecw.lms.savethechildren.bangladesh.activities.assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.assignment.AssignmentSubmission;

/**
 * The assignment board, a submission with a photo from the gallery, and my submissions with the
 * teacher's review from the stand-in.
 */
public class AssignmentJobTest extends AppTest {

    /**
     * Logs in, then opens the drawer so the "Assignment board" entry is on screen for AppRun.tap
     * to find it; the idle gives the new screen time to fill its list before callers count rows.
     */
    private Activity board() {
        Activity home = AppRun.home("01700000001", "1234");
        home.findViewById(R.id.DrwarButton).performClick();
        AppRun.tap(home, "Assignment board");
        Activity board = AppRun.next(home);
        AppRun.idle(300);
        return board;
    }

    private static int rows(Activity list) {
        // A hidden list reads as 0 whatever its adapter still holds, so a screen that hides the
        // list when nothing matches counts as empty.
        RecyclerView recycler = list.findViewById(R.id.mRecylerView);
        return recycler.getVisibility() == View.VISIBLE ? recycler.getAdapter().getItemCount() : 0;
    }

    /** Opens the filter, picks the course and unit and searches. */
    private static void filter(Activity list, String course, String unit) {
        list.findViewById(R.id.filterButton).performClick();
        // AppRun.dialog() is looked up again for each view, so every step acts on the dialog
        // showing at that moment.
        AppRun.select(AppRun.dialog().findViewById(R.id.CourseName), course);
        // A null unit leaves the unit spinner as the dialog set it, so the search filters by
        // course alone.
        if (unit != null) AppRun.select(AppRun.dialog().findViewById(R.id.UnitName), unit);
        AppRun.dialog().findViewById(R.id.btn_search).performClick();
        AppRun.idle(300);
    }

    /** The board's row opens the form; a JPEG picked in the gallery is attached. */
    private Activity formWithPhoto(Activity board) {
        AppRun.tap(board, "Draw your family");
        Activity form = AppRun.next(board);
        // The Attachment field opens a chooser whose gallery button must start ACTION_PICK for a
        // result; the assert checks this before the result is fed back.
        form.findViewById(R.id.Attachment).performClick();
        AppRun.dialog().findViewById(R.id.btnGalary).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Replaying the pick with RESULT_OK and the photo's Uri gives the form the answer a
        // gallery would; the chooser then shows the preview and stays open, which is why callers
        // close it with btnCancel.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
        AppRun.idle(200);
        return form;
    }

    /** A small JPEG in the app's files, offered by the gallery as a content Uri. */
    private static Uri photo() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "drawing.jpg");
        try {
            // A 16x12 image is written to disk so the supplier below has a real file to open;
            // ImageIO picks its JPEG writer from the "jpg" name.
            ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Uri uri = Uri.parse("content://media.gallery.test/images/drawing.jpg");
        // The shadow resolver answers this Uri from the supplier, which opens a new stream on each
        // call, so the app can read it more than once, for the preview and for the stored bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    private static AssignmentSubmission[] submissions(Activity screen) {
        // Reads back through the app's own Repository, so the checks see what the screens wrote
        // rather than what they display.
        return new Repository<>(screen, new AssignmentSubmission()).getAll("", AssignmentSubmission[].class);
    }

    @Test
    public void boardListsTheGradesAssignmentsWithSearchAndFilter() {
        Activity board = board();
        assertTrue(board instanceof AssignmentBoardListActivity);
        assertTrue(AppRun.texts(board.findViewById(R.id.mRecylerView)).containsAll(java.util.List.of("English", "Draw your family")));

        // The date picker is accepted as it opens, then searched; the test expects that date to
        // match no assignment.
        board.findViewById(R.id.SearchDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(50);
        board.findViewById(R.id.searchButton).performClick();
        AppRun.idle(300);
        assertEquals("nothing is due today", 0, rows(board));
        // English finds one row and Mathematics none, so the course filter alone decides what the
        // board lists.
        filter(board, "English", null);
        assertEquals(1, rows(board));
        filter(board, "Mathematics", null);
        assertEquals(0, rows(board));
        // After the empty Mathematics filter the row is gone; refresh brings it back so AppRun.tap
        // can find "Draw your family".
        board.findViewById(R.id.refreshButton).performClick();
        AppRun.idle(300);

        AppRun.tap(board, "Draw your family");
        Activity form = AppRun.next(board);
        AppRun.idle(300);
        assertTrue(form instanceof MyAssignmentActivity);
        // The form's Title is taken from the tapped row.
        assertEquals("Draw your family", ((android.widget.TextView) form.findViewById(R.id.Title)).getText().toString());
    }

    @Test
    public void submitsAPhotoAndReachesMyAssignments() {
        Activity form = formWithPhoto(board());
        ImageView preview = AppRun.dialog().findViewById(R.id.pickedImageView);
        // Glide loads the preview off the main thread, so the test polls for up to 5 s instead of
        // asserting at once.
        assertTrue("Glide shows the preview", AppRun.waitFor(() -> preview.getDrawable() != null, 5000));
        AppRun.dialog().findViewById(R.id.btnCancel).performClick();

        form.findViewById(R.id.submit).performClick();
        assertEquals(form.getString(R.string.successfully_data_inserted), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.next(form) instanceof MyAssignmentListActivity);
        AssignmentSubmission[] stored = submissions(form);
        assertEquals(1, stored.length);
        // A-301 and 1001 tie the row to the tapped assignment and the logged-in learner.
        assertEquals("A-301", stored[0].getAssignmentId());
        assertEquals("1001", stored[0].getStudentId());
        byte[] jpeg = stored[0].getAttachment();
        // The row holds the image bytes themselves: a JPEG starts with 0xFF 0xD8, and more than
        // 100 bytes rules out a near-empty blob.
        assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
    }

    @Test
    public void submittingWithoutAPhotoIsRefused() {
        Activity board = board();
        AppRun.tap(board, "Draw your family");
        Activity form = AppRun.next(board);
        // With no photo attached, submit shows the validation_photopath dialog, starts no screen
        // and stores nothing.
        form.findViewById(R.id.submit).performClick();
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains(form.getString(R.string.validation_photopath)));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(0, submissions(form).length);
    }

    @Test
    public void mySubmissionUpdatesUploadsAndShowsTheReview() {
        Activity form = formWithPhoto(board());
        AppRun.dialog().findViewById(R.id.btnCancel).performClick();
        form.findViewById(R.id.submit).performClick();
        Activity list = AppRun.next(form);
        AppRun.idle(300);
        // Here the unit is set as well; one row means the submission just made is listed under its
        // unit.
        filter(list, "English", "My family");
        assertEquals(1, rows(list));

        AppRun.tap(list, "Draw your family");
        Activity mine = AppRun.next(list);
        AppRun.idle(300);
        // A stored submission shows the photo_uploaded text in Attachment rather than a path, so
        // it can be updated without picking a photo again.
        assertEquals(mine.getString(R.string.photo_uploaded), ((EditText) mine.findViewById(R.id.Attachment)).getText().toString());
        ((EditText) mine.findViewById(R.id.StudentComment)).setText("My mother, father and me");
        mine.findViewById(R.id.submit).performClick();
        // The update asks for confirmation; the comment is saved and the list reopened only after
        // "Yes".
        AppRun.tap(mine, "Yes");
        assertEquals(mine.getString(R.string.update_finish), ShadowToast.getTextOfLatestToast());
        list = AppRun.next(mine);
        assertEquals("My mother, father and me", submissions(list)[0].getStudentComment());

        list.findViewById(R.id.Upload).performClick();
        // The lambdas need an effectively final reference, and list was reassigned above.
        Activity uploaded = list;
        // The upload finishes off the main thread, so the test waits on the stored Status reaching
        // 1 rather than on the screen.
        assertTrue(AppRun.waitFor(() -> submissions(uploaded)[0].getStatus() == 1, 15000));
        // Each finished transfer shows a dialog with "Thanks"; it is closed so the next click
        // reaches the list.
        AppRun.tapShowing("Thanks", 15000);
        list.findViewById(R.id.Download).performClick();
        // TeacherMarks reaching 8 shows the downloaded review has been written into the stored
        // row.
        assertTrue(AppRun.waitFor(() -> submissions(uploaded)[0].getTeacherMarks() == 8, 15000));
        AppRun.tapShowing("Thanks", 15000);

        AppRun.tap(list, "Draw your family");
        Activity reviewed = AppRun.next(list);
        AppRun.idle(300);
        assertEquals("8", ((android.widget.TextView) reviewed.findViewById(R.id.TeacherMarks)).getText().toString());
        assertEquals("Well done, nice drawing!", ((android.widget.TextView) reviewed.findViewById(R.id.TeacherComment)).getText().toString());
        assertEquals("Yes", String.valueOf(((Spinner) reviewed.findViewById(R.id.TeacherReview)).getSelectedItem()));
    }
}
