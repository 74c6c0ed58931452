package ecw.lms.savethechildren.bangladesh.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.content.LessonJobTest;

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

        home.findViewById(R.id.DrwarButton).performClick();
        AppRun.tap(home, home.getString(R.string.dashboard));
        Activity dashboard = AppRun.next(home);
        assertTrue(dashboard instanceof DashBoardActivity);
        AppRun.waitFor(() -> "1".equals(text(dashboard, R.id.VideoCount)), 5000);
        assertEquals("1", text(dashboard, R.id.TotalCourseCount));
        assertEquals("1", text(dashboard, R.id.VideoCount));
        assertEquals("1", text(dashboard, R.id.TotalQuizCount));
        assertTrue(text(dashboard, R.id.TotalTimeSpent), text(dashboard, R.id.TotalTimeSpent).matches("00:00:0[2-9]"));
        assertEquals(text(dashboard, R.id.TotalTimeSpent), text(dashboard, R.id.VideoWatchTime));
    }
}
