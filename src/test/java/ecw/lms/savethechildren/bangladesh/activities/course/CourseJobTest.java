/*
 * Drives the app as the logged-in student through two screens in order: Home's view-all button
 * opens the course list, and tapping a course opens its unit list. Each step waits for one known
 * text before reading every visible text.
 */
package ecw.lms.savethechildren.bangladesh.activities.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import java.util.List;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.unit.UnitActivity;

/** Browse courses and units: Home's "view all" lists the grade's courses; a course lists its units with counts. */
public class CourseJobTest extends AppTest {

    @Test
    public void viewAllCoursesThenTheUnitsOfOne() {
        Activity home = AppRun.home("01700000001", "1234");
        home.findViewById(R.id.ViewAllCourse).performClick();
        Activity courses = AppRun.awaitNext(home, 3000);
        assertTrue(courses instanceof AllCourseActivity);
        // The "2 in total" label is the wait target. The texts read on the next line are only
        // complete once it appears.
        AppRun.waitFor(() -> AppRun.withText(courses.getWindow().getDecorView(), "2 in total") != null, 5000);
        List<String> shown = AppRun.texts(courses.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("English") && shown.contains("Mathematics") && shown.contains("(Grade 3)"));

        AppRun.tap(courses, "English");
        Activity units = AppRun.next(courses);
        assertTrue(units instanceof UnitActivity);
        AppRun.waitFor(() -> AppRun.withText(units.getWindow().getDecorView(), "Greetings") != null, 5000);
        shown = AppRun.texts(units.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("English", "2 in total", "Greetings", "My family")));
        // The header counts are read by view id, not from the text list, because a bare "3" or "1"
        // could match any other number on the screen.
        assertEquals("3", ((android.widget.TextView) units.findViewById(R.id.TotalLesson)).getText().toString());
        assertEquals("1", ((android.widget.TextView) units.findViewById(R.id.TotalQuiz)).getText().toString());
        assertTrue(shown.toString(), shown.contains("2 lessons"));
    }
}
