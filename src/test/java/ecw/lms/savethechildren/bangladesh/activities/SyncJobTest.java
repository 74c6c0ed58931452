/*
 * Covers the sync buttons of the list screens against the freshly seeded server. The checklist
 * tests start from IRIChecklistJobTest's list screen, press Download or Upload, and confirm the
 * result dialog with tapShowing. They then check both what the list shows and what the local
 * IRIChecklist table holds. The quiz test opens the quiz list from Home's drawer and expects the
 * message that nothing is pending.
 */
package ecw.lms.savethechildren.bangladesh.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.irichecklist.IRIChecklistJobTest;
import ecw.lms.savethechildren.bangladesh.models.irichecklist.IRIChecklist;

/**
 * Job 23, the Upload and Download icons of the list screens: a download fills the IRI checklist
 * list from the server, an upload sends a new checklist and marks it synced, and an upload with
 * nothing pending on the quiz list says so.
 */
public class SyncJobTest extends AppTest {

    @Test
    public void downloadFillsTheChecklistListFromTheServer() {
        Activity list = IRIChecklistJobTest.checklistList();
        // Before any download the empty-list message is visible, so finding it GONE afterwards
        // proves the download changed the screen.
        assertEquals(View.VISIBLE, list.findViewById(R.id.mNoDataMessage).getVisibility());
        list.findViewById(R.id.Download).performClick();
        AppRun.tapShowing(list.getString(R.string.great), 15000);
        assertTrue(IRIChecklistJobTest.shows(list, "Save the Children"));
        assertEquals(View.GONE, list.findViewById(R.id.mNoDataMessage).getVisibility());
        // After a download the IRIChecklist preference flag must be set.
        assertTrue(new DroidTool(list).pref.getBoolean("IRIChecklist"));
        assertEquals(1, IRIChecklistJobTest.stored(list, "Save the Children").length);
    }

    @Test
    public void uploadSendsPendingChecklistsAndMarksThemSynced() {
        Activity list = IRIChecklistJobTest.checklistList();
        IRIChecklistJobTest.download(list);
        IRIChecklistJobTest.fab(list);
        Activity form = AppRun.next(list);
        ((EditText) form.findViewById(R.id.OrganizationName)).setText("Padma Centre");
        ((android.widget.Spinner) form.findViewById(R.id.DataCollectionPeriod)).setSelection(3);
        IRIChecklistJobTest.fab(form);
        Activity after = AppRun.next(form);

        after.findViewById(R.id.Upload).performClick();
        AppRun.tapShowing("IRI checklist: 1 of 1 records uploaded.", 15000);
        // The stored row must carry Status 1 once the upload succeeds.
        assertEquals(1, IRIChecklistJobTest.stored(after, "Padma Centre")[0].Status);

        // the server keeps it: a later download brings it back
        new Repository<>(after, new IRIChecklist()).removeAll("");
        after.findViewById(R.id.Download).performClick();
        // Two records come down: the seeded checklist and the one just uploaded.
        AppRun.tapShowing("IRI checklist: 2 records downloaded.", 15000);
        assertTrue(IRIChecklistJobTest.shows(after, "Padma Centre"));
        assertEquals(3, IRIChecklistJobTest.stored(after, "Padma Centre")[0].DataCollectionPeriod);
    }

    @Test
    public void uploadWithNothingPendingSaysSo() {
        Activity home = AppRun.home("01700000001", "1234");
        AppRun.drawer(home, home.getString(R.string.quiz));
        Activity quizzes = AppRun.next(home);
        quizzes.findViewById(R.id.Upload).performClick();
        AppRun.tapShowing("Quiz results: nothing to upload.", 15000);
    }
}
