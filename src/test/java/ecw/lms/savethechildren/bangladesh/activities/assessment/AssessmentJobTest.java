/*
 * Takes a grade's assessment through the real screens. assessmentList opens the list from Home,
 * chooseTheSet fills the course and assessment spinners in the add dialog and saves, and
 * takeTheAssessment checks the confirmation dialog, starts the test and answers its three
 * questions through QuizJobTest.answer. The tests then check the stored Answer rows and the result
 * dialog, the attempt's row on the list and its review, the refusal of a second attempt, and the
 * review of an older attempt on the list's second page.
 */
package ecw.lms.savethechildren.bangladesh.activities.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.quiz.QuizJobTest;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;

/**
 * Assessments: take the grade's set 2 from the assessment list (a radio, a checkbox and a text
 * question), see the result and the attempt in the list; a second attempt is refused; a past
 * attempt on the list's second page shows its own answers.
 */
public class AssessmentJobTest extends AppTest {

    /** The list's add button, English and its assessment chosen, then Save. */
    private static Activity chooseTheSet(Activity list) {
        // The add button is taken as the last child of the activity's root layout, so a layout
        // that moves it breaks this helper.
        ViewGroup root = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        AppRun.idle(200);
        Dialog popup = AppRun.dialog();
        ((Spinner) popup.findViewById(R.id.CourseName)).setSelection(1);
        AppRun.idle(200);
        ((Spinner) popup.findViewById(R.id.Assessments)).setSelection(1);
        AppRun.idle(200);
        popup.findViewById(R.id.btn_save).performClick();
        AppRun.idle(200);
        // Returns the same list screen so calls can chain; the dialog that follows the save is
        // left showing for the caller.
        return list;
    }

    private static Activity assessmentList() {
        Activity home = AppRun.home("01700000001", "1234");
        home.findViewById(R.id.ViewAllAssessments).performClick();
        return AppRun.awaitNext(home, 3000);
    }

    /** Confirms and answers the radio and checkbox questions rightly, the text freely: 2 of 3. */
    private static Activity takeTheAssessment(Activity list) {
        Dialog confirm = AppRun.dialog();
        assertEquals("Ayesha Rahman", ((TextView) confirm.findViewById(R.id.StudentName)).getText().toString());
        assertEquals("English", ((TextView) confirm.findViewById(R.id.CourseName)).getText().toString());
        assertEquals("3", ((TextView) confirm.findViewById(R.id.TotalQuestion)).getText().toString());
        confirm.findViewById(R.id.StartQuiz).performClick();
        Activity test = AppRun.awaitNext(list, 3000);
        assertTrue(test instanceof AssessmentActivity);
        // Waits until the test screen shows a question count of 3. The result of waitFor is not
        // checked, so a load that never finishes shows up in the answers below.
        AppRun.waitFor(() -> "3".equals(((TextView) test.findViewById(R.id.TotalQuestion)).getText().toString()), 5000);
        // One call per question, each given the same candidate answers.
        for (int i = 0; i < 3; i++) QuizJobTest.answer(test, "Grandmother", "Brother", "Amena");
        return test;
    }

    @Test
    public void takeTheGradesAssessmentAndSeeTheResult() {
        Activity test = takeTheAssessment(chooseTheSet(assessmentList()));

        Answer[] answers = new Repository<>(test, new Answer()).getAll("", Answer[].class);
        // There must be one Answer row for each of the three questions.
        assertEquals(3, answers.length);
        Set<String> sets = new HashSet<>();
        for (Answer answer : answers) {
            sets.add(answer.getAnswerSetId());
            assertEquals(2, answer.getQuestionSetId());
            // Each answer's response time must be below 30 for this quick run.
            assertTrue("seconds used " + answer.getResponseTime(), answer.getResponseTime() < 30);
        }
        // All three answers share one answer set id, so they form a single attempt.
        assertEquals(1, sets.size());
        Dialog result = AppRun.dialog();
        // Two of three correct is 66.67 percent, and the dialog shows 66.
        assertEquals("66", ((TextView) result.findViewById(R.id.MarksInPercentage)).getText().toString());
        assertEquals(3, ((RecyclerView) result.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void reviewPastAssessments() {
        Activity test = takeTheAssessment(chooseTheSet(assessmentList()));
        AppRun.tap(test, test.getString(R.string.thanks));
        Activity list = AppRun.next(test);
        AppRun.idle(300);
        RecyclerView rows = list.findViewById(R.id.mRecylerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The row must show the course, the percentage and the question count.
        assertTrue(AppRun.texts(rows).containsAll(Arrays.asList("English", "66", "3")));
        // Tapping the row by its course text opens the review dialog with the same marks.
        AppRun.tap(list, "English");
        assertEquals("66", ((TextView) AppRun.dialog().findViewById(R.id.Marks)).getText().toString());
    }

    @Test
    public void reviewAnAssessmentOnTheListsSecondPage() {
        // The shared helper opens the list from this Home button and reviews the oldest attempt,
        // which sits on the second page.
        Dialog result = QuizJobTest.oldestAttemptsQuestion(R.id.ViewAllAssessments);
        assertEquals("Grandmother", ((TextView) result.findViewById(R.id.CorrectAnswer)).getText().toString());
    }

    @Test
    public void aSecondAttemptAtTheSameSetIsRefused() {
        Activity test = takeTheAssessment(chooseTheSet(assessmentList()));
        AppRun.tap(test, test.getString(R.string.thanks));
        // chooseTheSet picks index 1 in each spinner, so this second choice is the same set as
        // before.
        Activity list = chooseTheSet(AppRun.next(test));
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView())
                .contains(list.getString(R.string.student_already_gave_assessment)));
        // No test screen was started, so the refusal happens before the assessment opens.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
