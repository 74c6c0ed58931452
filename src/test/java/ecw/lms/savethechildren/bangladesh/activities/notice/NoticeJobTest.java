/*
 * Feeds data messages straight into the app's FCMService and checks what follows: a database row,
 * a system notification whose tap opens Home, and the count on Home's bell badge. Each test logs
 * in first, so that a Home screen exists to read the badge from, then pushes one or more messages
 * built by notice or by hand. The last test follows the bell to the notice board and checks that
 * opening one notice leaves none unseen and hides the badge.
 */
package ecw.lms.savethechildren.bangladesh.activities.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import com.nex3z.notificationbadge.NotificationBadge;

import org.junit.Test;
import org.robolectric.Robolectric;

import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ecw.lms.savethechildren.bangladesh.models.push.Notice;
import ecw.lms.savethechildren.bangladesh.services.FCMService;

/**
 * Notices: a push from Firebase is stored, notified and counted on Home's badge; the bell opens
 * the notice board, which lists the notices, shows one in its popup and marks them seen.
 */
public class NoticeJobTest extends AppTest {

    /** Firebase's service hands a data message to the app's FCMService. */
    private static void push(RemoteMessage.Builder message) {
        // Creates the service and calls onMessageReceived on the test thread instead of going
        // through Firebase delivery. The short idle lets any work it posts run.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(message.build());
        AppRun.idle(100);
    }

    private static RemoteMessage.Builder notice(String title, String message) {
        // The builder needs a target address. The data map carries the notice fields, with
        // ModelName Notice and SeenStatus 0 for an unseen notice.
        return new RemoteMessage.Builder("x@fcm.googleapis.com").addData("ModelName", "Notice")
                .addData("Title", title).addData("Message", message)
                .addData("MessageDate", "2026-12-01").addData("SeenStatus", "0");
    }

    /** The count on Home's bell as a user sees it; "" while the badge is hidden. */
    public static String badge(Activity home) {
        TextView count = ((NotificationBadge) home.findViewById(R.id.badge)).getTextView();
        // isShown is false when the badge or any of its ancestors is hidden, so a hidden badge
        // reads as "" whatever text it holds.
        return count.isShown() ? count.getText().toString() : "";
    }

    @Test
    public void pushIsStoredNotifiedAndCountedOnHome() {
        Activity home = AppRun.home("01700000001", "1234");
        push(notice("Holiday", "School is closed on Sunday."));

        Notice[] rows = new Repository<>(home, new Notice()).getAll("", Notice[].class);
        assertEquals(1, rows.length);
        assertEquals("School is closed on Sunday.", rows[0].getMessage());
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice's notification is found under id 1, and its content intent must target
        // HomeActivity.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("Holiday", shadowOf(shown).getContentTitle().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
        // One unseen notice shows as 1 on the Home screen that was already open.
        assertEquals("1", badge(home));
    }

    @Test
    public void eachShownPushOpensHomeWhenTapped() throws Exception {
        Activity home = AppRun.home("01700000001", "1234");
        push(notice("Holiday", "School is closed on Sunday."));
        // A Lesson message without MessageDate or SeenStatus still posts a notification. The loop
        // below finds it under id 0 and the notice under id 1.
        push(new RemoteMessage.Builder("x@fcm.googleapis.com").addData("ModelName", "Lesson")
                .addData("Title", "New lesson").addData("Message", "A new lesson is ready."));

        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : new int[]{1, 0}) {
            // Each pending intent, once sent, must start HomeActivity. getNextStartedActivity
            // takes the intent off the queue, so each pass checks its own.
            shadowOf(manager).getNotification(id).contentIntent.send();
            assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void messageWithoutDataIsIgnored() {
        Activity home = AppRun.home("01700000001", "1234");
        // A message with no data map stores nothing, posts no notification and leaves the badge
        // hidden.
        push(new RemoteMessage.Builder("x@fcm.googleapis.com"));

        assertEquals(0, new Repository<>(home, new Notice()).getAll("", Notice[].class).length);
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        assertEquals("", badge(home));
    }

    @Test
    public void noticeBoardListsShowsAndMarksNoticesSeen() {
        Activity home = AppRun.home("01700000001", "1234");
        push(notice("Holiday", "School is closed on Sunday."));
        push(notice("Exam", "The exam starts on Monday."));
        assertEquals("2", badge(home));

        home.findViewById(R.id.icon).performClick();
        Activity board = AppRun.next(home);
        assertTrue(board instanceof NoticeBoardActivity);
        RecyclerView list = board.findViewById(R.id.mRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The later push, Exam, is listed above the earlier Holiday, even though both carry the
        // same MessageDate.
        assertTrue(AppRun.texts(list).indexOf("Exam") < AppRun.texts(list).indexOf("Holiday"));

        AppRun.tap(board, "Holiday");
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("School is closed on Sunday."));
        // After one notice's popup opens, no row has SeenStatus other than 1, so both notices are
        // marked seen, not just the tapped one.
        assertEquals(0, new Repository<>(board, new Notice()).getAll(" where SeenStatus != 1 ", Notice[].class).length);

        AppRun.tap(board, board.getString(R.string.close));
        board.onBackPressed();
        // Going back leads to a Home activity again, picked up by AppRun.next, whose badge is
        // hidden now that nothing is unseen.
        assertEquals("", badge(AppRun.next(board)));
    }
}
