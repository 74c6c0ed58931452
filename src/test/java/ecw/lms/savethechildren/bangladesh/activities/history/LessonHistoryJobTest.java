/*
 * Plays an audio lesson to leave a browse record, then checks the learned-lesson history screen
 * reached from Home's drawer. The stored MetaInfo row supplies the played milliseconds that the
 * list's percentage is computed from. The date search is tried first with a date that has no
 * record and then with today's date. The class runs on a screen 1000dp high.
 */
package ecw.lms.savethechildren.bangladesh.activities.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.content.LessonJobTest;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;

/** Learned lessons: the lessons browsed, listed from the drawer, and searched by date. */
@Config(qualifiers = "h1000dp")
public class LessonHistoryJobTest extends AppTest {

    @Test
    public void browsedLessonIsListedAndFoundByItsDate() throws Exception {
        Activity lessons = LessonJobTest.lessons("English", "Greetings", "Greetings audio");
        AppRun.tap(lessons, "Greetings audio");
        LessonJobTest.prepared((VideoView) lessons.findViewById(R.id.AudioPlayer), 15000);
        AppRun.idle(100); // it plays on a little
        Activity home = LessonJobTest.backHome(lessons);

        home.findViewById(R.id.DrwarButton).performClick();
        AppRun.tap(home, home.getString(R.string.learned_lesson));
        Activity history = AppRun.next(home);
        assertTrue(history instanceof LessonHistoryListActivity);
        View list = history.findViewById(R.id.mRecylerView);
        AppRun.waitFor(() -> AppRun.withText(list, "Greetings audio") != null, 5000);
        List<String> shown = AppRun.texts(list);
        // the share played of the lesson's 30 s: 50 at 15 s, more where the position was read a
        // little later on the background thread
        int played = Integer.parseInt(new Repository<>(history, new MetaInfo()).getAll("", MetaInfo[].class)[0].getBrowseDuration());
        assertTrue(String.valueOf(played), played >= 15000);
        // The list shows the played share as a whole percent of the 30000 ms lesson: 15000 * 100 /
        // 30000 = 50. Integer division drops any fraction, so 15450 ms gives 1545000 / 30000 = 51.
        assertTrue(shown.toString(), shown.containsAll(List.of("Greetings audio", "English", String.valueOf(played * 100 / 30000))));

        ((EditText) history.findViewById(R.id.SearchDate)).setText("2020-01-01");
        history.findViewById(R.id.searchButton).performClick();
        // Waits until the list is no longer VISIBLE, then checks that the empty-result message
        // took its place for a past date that has no records.
        AppRun.waitFor(() -> list.getVisibility() != View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, history.findViewById(R.id.mNoDataMessage).getVisibility());

        ((EditText) history.findViewById(R.id.SearchDate)).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // Today's date is formatted yyyy-MM-dd like the typed past date. The wait needs the list
        // visible again and the row bound before the final check.
        history.findViewById(R.id.searchButton).performClick();
        AppRun.waitFor(() -> list.getVisibility() == View.VISIBLE && AppRun.withText(list, "Greetings audio") != null, 5000);
        assertTrue(AppRun.withText(list, "Greetings audio") != null);
    }
}
