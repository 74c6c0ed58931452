/*
 * Plays and reviews practice quizzes. quizPopup opens Home's Play-quiz dialog and sets its two
 * spinners by position. playQuiz saves it, waits for the three questions, and answers each through
 * answer, which fills whichever input kind the question shows and presses Next. The tests then
 * check the stored Answer rows, the result dialog and the quiz list's search and filter.
 * oldestAttemptsQuestion drives a learner with eleven attempts to the list's second page. answer
 * and oldestAttemptsQuestion are public so other classes can reuse them.
 */
package ecw.lms.savethechildren.bangladesh.activities.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;

/**
 * Practice quizzes: play one from Home's card (course English, unit Greetings: a radio, a checkbox
 * and a text question), see its result, then review it in the quiz list; a past quiz on the list's
 * second page shows its own answers.
 */
public class QuizJobTest extends AppTest {

    /** Home's "Play quiz" popup, with the course and unit chosen by position in their spinners. */
    static Dialog quizPopup(Activity home, int course, int unit) {
        // Each idle lets the dialog and the previous spinner's selection settle before the next
        // step.
        home.findViewById(R.id.PlayQuiz).performClick();
        AppRun.idle(200);
        Dialog popup = AppRun.dialog();
        ((Spinner) popup.findViewById(R.id.CourseName)).setSelection(course);
        AppRun.idle(200);
        ((Spinner) popup.findViewById(R.id.UnitName)).setSelection(unit);
        AppRun.idle(200);
        return popup;
    }

    /** Answers the radio and checkbox questions rightly and the text question freely: 2 of 3. */
    static Activity playQuiz(Activity home) {
        // Course position 1 with unit position 1; unit position 0 is refused, as
        // saveWithoutAUnitIsRefused shows.
        quizPopup(home, 1, 1).findViewById(R.id.btn_save).performClick();
        Activity quiz = AppRun.awaitNext(home, 3000);
        assertTrue(quiz instanceof QuizActivity);
        // Questions load asynchronously; answering starts once three are counted.
        AppRun.waitFor(() -> "3".equals(((TextView) quiz.findViewById(R.id.TotalQuestion)).getText().toString()), 5000);
        for (int i = 0; i < 3; i++) {
            // Lets more than a second pass, so the countdown must have moved. The integer bounds
            // accept 51 to 59 only.
            AppRun.idle(1100);
            int left = ((ArcProgress) quiz.findViewById(R.id.ProgressTime)).getProgress();
            assertTrue("timer " + left, left > 50 && left < 60);
            // The same three answers serve every question, because answer uses only the input kind
            // shown.
            answer(quiz, "Hello", "Good night", "Hello teacher");
        }
        return quiz;
    }

    /** Answers the question shown: the radio and the checkbox option named, or the text; then Next. */
    public static void answer(Activity screen, String radio, String box, String text) {
        // Inputs are matched by type and, for choices, by their visible label, not by id.
        LinearLayout answers = screen.findViewById(R.id.AnswerContainer);
        for (int c = 0; c < answers.getChildCount(); c++) {
            View child = answers.getChildAt(c);
            if (child instanceof EditText) ((EditText) child).setText(text);
            if (child instanceof CheckBox && box.equals(((CheckBox) child).getText().toString())) ((CheckBox) child).setChecked(true);
            // The radio option is looked up by its text inside the group.
            if (child instanceof RadioGroup) ((RadioButton) AppRun.withText(child, radio)).setChecked(true);
        }
        // Next is found by its label.
        AppRun.tap(screen, screen.getString(R.string.next));
    }

    @Test
    public void playAQuizFromHomeAndSeeTheResult() {
        Activity home = AppRun.home("01700000001", "1234");
        Activity quiz = playQuiz(home);

        Answer[] answers = new Repository<>(quiz, new Answer()).getAll("", Answer[].class);
        // Three rows, one per question, all with status 0, the student's id, and under 30 s each.
        assertEquals(3, answers.length);
        Set<String> sets = new HashSet<>();
        for (Answer answer : answers) {
            sets.add(answer.getAnswerSetId());
            assertEquals(0, answer.getStatus());
            assertEquals("1001", answer.getStudentId());
            assertTrue("seconds used " + answer.getResponseTime(), answer.getResponseTime() < 30);
        }
        // A single answer-set id shows the three answers belong to one attempt.
        assertEquals(1, sets.size());

        Dialog result = AppRun.dialog();
        // 2 right of 3 is 66.67 percent, shown as 66, so the percentage is truncated, not rounded.
        assertEquals("66", ((TextView) result.findViewById(R.id.MarksInPercentage)).getText().toString());
        assertEquals(quiz.getString(R.string.excellent), ((TextView) result.findViewById(R.id.RewardText)).getText().toString());
        RecyclerView list = result.findViewById(R.id.mRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // Tapping the row numbered "1" opens the details of the first question.
        AppRun.tap(quiz, "1");
        assertEquals(View.VISIBLE, result.findViewById(R.id.QuestionDetailsLayout).getVisibility());
        assertTrue(((TextView) result.findViewById(R.id.CorrectAnswer)).getText().length() > 0);
        assertTrue(((TextView) result.findViewById(R.id.GivenAnswer)).getText().length() > 0);

        AppRun.tap(quiz, quiz.getString(R.string.thanks));
        // Thanks leads to the quiz list.
        assertTrue(AppRun.next(quiz) instanceof QuizListActivity);
    }

    @Test
    public void saveWithoutAUnitIsRefused() {
        Activity home = AppRun.home("01700000001", "1234");
        quizPopup(home, 1, 0).findViewById(R.id.btn_save).performClick();
        AppRun.idle(200);
        // The refusal is a toast; nothing starts and the popup stays open.
        assertEquals(home.getString(R.string.validation_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(AppRun.dialog());
    }

    /**
     * Sets the search date text and presses search; the idle lets the list refresh.
     */
    private static void search(Activity list, String date) {
        ((EditText) list.findViewById(R.id.SearchDate)).setText(date);
        list.findViewById(R.id.searchButton).performClick();
        AppRun.idle(300);
    }

    /**
     * An empty result shows the no-data message.
     */
    private static boolean empty(Activity list) {
        return list.findViewById(R.id.mNoDataMessage).getVisibility() == View.VISIBLE;
    }

    @Test
    public void reviewPastQuizzes() {
        Activity quiz = playQuiz(AppRun.home("01700000001", "1234"));
        AppRun.tap(quiz, quiz.getString(R.string.thanks));
        Activity list = AppRun.next(quiz);
        AppRun.idle(300);
        RecyclerView rows = list.findViewById(R.id.mRecylerView);
        // The list holds only the attempt just played, showing its course, its 66 and its 3
        // questions.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(AppRun.texts(rows).containsAll(java.util.Arrays.asList("English", "66", "3")));

        // A date with no attempt empties the list; today's date in the app's SQL date format shows
        // the attempt again.
        search(list, "2020-01-01");
        assertTrue(empty(list));
        search(list, new DroidTool(list).dateTime.getSqlCurrentDate());
        assertTrue(!empty(list));

        list.findViewById(R.id.filterButton).performClick();
        AppRun.idle(200);
        Dialog filter = AppRun.dialog();
        ((Spinner) filter.findViewById(R.id.CourseName)).setSelection(2);
        AppRun.idle(200);
        filter.findViewById(R.id.btn_search).performClick();
        AppRun.idle(300);
        assertTrue(empty(list));
        // Refresh restores the full list before its English row is tapped.
        list.findViewById(R.id.refreshButton).performClick();
        AppRun.idle(300);

        AppRun.tap(list, "English");
        Dialog result = AppRun.dialog();
        assertEquals("66", ((TextView) result.findViewById(R.id.Marks)).getText().toString());
        assertEquals(3, ((RecyclerView) result.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    /**
     * Opens the list with Home's link for a learner with eleven past attempts, scrolls to the second
     * page, taps the oldest attempt and its question; returns the result popup.
     */
    public static Dialog oldestAttemptsQuestion(int link) {
        Activity home = AppRun.home("01700000004", "1234");
        home.findViewById(link).performClick();
        Activity list = AppRun.awaitNext(home, 3000);
        AppRun.idle(300);
        RecyclerView rows = list.findViewById(R.id.mRecylerView);
        // The first page holds 10 of the eleven attempts.
        assertEquals(10, rows.getAdapter().getItemCount());
        // Scrolling far past the end loads the next page; scrollToPosition(10) then binds the
        // eleventh row so its date can be tapped.
        rows.scrollBy(0, 10000);
        AppRun.idle(300);
        rows.scrollToPosition(10);
        AppRun.idle(100);
        AppRun.tap(list, "2024-03-01");
        Dialog result = AppRun.dialog();
        // That attempt scored 0.
        assertEquals("0", ((TextView) result.findViewById(R.id.Marks)).getText().toString());
        // Opens the details of the question numbered "1" in the result popup.
        AppRun.tap(list, "1");
        return result;
    }

    @Test
    public void reviewAQuizOnTheListsSecondPage() {
        Dialog result = oldestAttemptsQuestion(R.id.ViewAllQuizzes);
        // The first question's right answer and the answer given, which differ, matching the 0
        // mark.
        assertEquals("Hello", ((TextView) result.findViewById(R.id.CorrectAnswer)).getText().toString());
        assertEquals("Table", ((TextView) result.findViewById(R.id.GivenAnswer)).getText().toString());
    }

    @Test
    public void searchWithAnEmptyDateAsksForIt() {
        Activity home = AppRun.home("01700000001", "1234");
        home.findViewById(R.id.ViewAllQuizzes).performClick();
        Activity list = AppRun.awaitNext(home, 3000);
        // An empty date is refused with a toast asking for one.
        search(list, "");
        assertEquals(list.getString(R.string.quiz_date_search), ShadowToast.getTextOfLatestToast());
    }
}
