/*
 * Checks that the learning-circle drawer item depends on the login. The group account's drawer
 * leads to the member screen with its count and names, while the student account's drawer has no
 * such item. Both tests start from AppRun.home with a different phone and PIN pair.
 */
package ecw.lms.savethechildren.bangladesh.activities.group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;

/** The learning circle's members, from Home's drawer: only a group login has the item. */
public class GroupMemberJobTest extends AppTest {

    @Test
    public void groupLoginSeesItsCircleAndMembers() {
        Activity home = AppRun.home("01700000002", "5678");
        AppRun.drawer(home, home.getString(R.string.learning_circle));
        Activity circle = AppRun.next(home);

        assertTrue(circle instanceof GroupMemberInfoActivity);
        // The member-count label is the resource text, a space and the number, so the wait
        // compares the whole joined string. The result of waitFor is asserted, so a timeout fails
        // here instead of at a later check.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(circle.getWindow().getDecorView())
                .contains(circle.getString(R.string.total_member) + " 2"), 5000));
        List<String> shown = AppRun.texts(circle.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Karim Uddin") && shown.contains("Rina Begum"));
        assertTrue(shown.toString(), shown.contains("Shapla learning circle"));
    }

    @Test
    public void studentDrawerHasNoLearningCircle() {
        Activity home = AppRun.home("01700000001", "1234");
        home.findViewById(R.id.DrwarButton).performClick();
        AppRun.idle(300);
        RecyclerView list = home.findViewById(R.id.list);
        List<String> items = AppRun.texts(list);
        // Texts are read once at the top of the drawer and again after scrolling to the last item,
        // so items lower down are also collected. The joined list may hold duplicates, which
        // containsAll and contains ignore.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.idle(300);
        items.addAll(AppRun.texts(list));
        assertTrue(items.toString(), items.containsAll(List.of(home.getString(R.string.assessment), home.getString(R.string.internet_usages))));
        assertFalse(items.toString(), items.contains(home.getString(R.string.learning_circle)));
    }
}
