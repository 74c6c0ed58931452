/*
 * Runs the group chat flow twice with the same preferences, so the second pass meets the account
 * the first one created. In each pass the test acts as the system for ConnectXmpp: it builds and
 * starts every service intent the welcome screen issues and records the intent's code extra, until
 * the welcome screen starts ChatActivity. The pass then waits for the room to be joined, sends a
 * line and waits for it to appear on screen.
 */
package ecw.lms.savethechildren.bangladesh.activities.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import base.library.droidTool.DroidTool;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.services.ConnectXmpp;

/**
 * Job 28, group chat, against the local prosody (stubs/prosody/start.sh): the first run registers
 * a new member, the second finds the account taken and logs in; each reaches the room, sends a
 * message and sees it come back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @Test
    public void registersThenLogsInAndChats() {
        // Point the connection at a server on this machine; these must be set before the welcome
        // screen starts the service.
        System.setProperty("xmpp.host", "127.0.0.1");
        System.setProperty("xmpp.domain", "localhost");
        Application app = RuntimeEnvironment.getApplication();
        DroidTool dt = new DroidTool(app);
        // What a Group login leaves (LoginManager)
        dt.pref.set("LoginMode", "Group");
        dt.pref.set("userFullName", "Chat Tester");
        // A time-based number gives each test run a fresh account, so the first pass really
        // registers.
        dt.pref.set("Mobile", "01" + System.currentTimeMillis());
        dt.pref.set("Password", "secret");
        dt.pref.set("ChatRoomName", "shapla-circle");

        // Expected code sequences: the first pass starts the service once with "4", the second
        // with "4" then "0"; only their order is checked.
        for (List<String> codes : Arrays.asList(Arrays.asList("4"), Arrays.asList("4", "0"))) {
            ActivityController<WelcomeChatActivity> controller = Robolectric.buildActivity(WelcomeChatActivity.class).setup();
            WelcomeChatActivity welcome = controller.get();
            List<String> started = new ArrayList<>();
            // Runs each ConnectXmpp start as the system would, until the chat screen is opened.
            assertTrue(AppRun.waitFor(() -> {
                Intent service = shadowOf(app).getNextStartedService();
                if (service != null) {
                    started.add(service.getStringExtra("code"));
                    // startCommand(0, 1) delivers the intent as one fresh start with no flags.
                    Robolectric.buildService(ConnectXmpp.class, service).create().startCommand(0, 1);
                }
                // The polling ends once the welcome screen has started an activity; peek leaves
                // that intent for AppRun.next.
                return shadowOf(welcome).peekNextStartedActivity() != null;
            }, 20000));
            assertEquals(codes, started);

            ChatActivity chat = (ChatActivity) AppRun.next(welcome);
            // The welcome screen finished itself: the system ends it.
            assertTrue(welcome.isFinishing());
            controller.pause().stop().destroy();
            // muc stays null until the room is set up and joining completes asynchronously, so
            // both are polled.
            assertTrue(AppRun.waitFor(() -> chat.muc != null && chat.muc.isJoined(), 10000));
            String text = "hello from run " + codes.size();
            ((EditText) chat.findViewById(R.id.Message)).setText(text);
            chat.findViewById(R.id.btnSend).performClick();
            // Messages are expected as "nick: text", with the nick built from "chat-tester_" and
            // the stored Mobile.
            String nick = "chat-tester_" + dt.pref.getString("Mobile");
            assertTrue(AppRun.waitFor(() -> AppRun.texts(chat.getWindow().getDecorView()).contains(nick + ": " + text), 10000));
        }
    }
}
