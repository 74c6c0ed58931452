/*
 * Builds activity data in two ways, by watching a video lesson and answering its question through
 * the UI, and by inserting a browse record straight into the database. It then opens the dashboard
 * from Home's drawer and compares its count and time fields, which are read by view id through
 * text. The inserted record adds nothing to the PDF count or time.
 */
package ecw.lms.savethechildren.bangladesh.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.content.LessonJobTest;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;

/** The dashboard: counts and times from the lessons watched and the questions answered. */
@Config(qualifiers = "h1000dp")
public class DashBoardJobTest extends AppTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void watchedVideoAndAnsweredQuestionAreCounted() throws Exception {
        Activity lessons = LessonJobTest.lessons("English", "Greetings", "Hello song");
        LessonJobTest.answerTheVideoQuestion(lessons);
        Activity home = LessonJobTest.backHome(lessons);
        // another student on this device read the pdf lesson
        new Repository<>(home, new MetaInfo()).add(new MetaInfo("m-2001", "2001", 5003, "60000",
                "2024-01-11", "10:00:00", "2024-01-11 10:00:00", "23.81", "90.41", 0));

        home.findViewById(R.id.DrwarButton).performClick();
        AppRun.tap(home, home.getString(R.string.dashboard));
        Activity dashboard = AppRun.next(home);
        assertTrue(dashboard instanceof DashBoardActivity);
        // The video count is the wait target, and the other fields are read once it shows 1.
        AppRun.waitFor(() -> "1".equals(text(dashboard, R.id.VideoCount)), 5000);
        assertEquals("1", text(dashboard, R.id.TotalCourseCount));
        assertEquals("1", text(dashboard, R.id.VideoCount));
        assertEquals("1", text(dashboard, R.id.TotalQuizCount));
        // Time is shown as hh:mm:ss, and the watched video accounts for 2 to 9 seconds. The total
        // matches the video watch time because nothing else was counted.
        assertTrue(text(dashboard, R.id.TotalTimeSpent), text(dashboard, R.id.TotalTimeSpent).matches("00:00:0[2-9]"));
        assertEquals(text(dashboard, R.id.TotalTimeSpent), text(dashboard, R.id.VideoWatchTime));
        // Despite the inserted 60000 ms record, the PDF count stays 0 and its time stays 00:00:00.
        assertEquals("0", text(dashboard, R.id.PdfCount));
        assertEquals("00:00:00", text(dashboard, R.id.PdfWatchTime));
    }
}
