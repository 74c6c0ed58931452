/*
 * Sets up the list and send button in onCreate, then joins the room on a background thread. The
 * message listener hands each message to the UI thread, where it is added to messages and the
 * adapter is refreshed. muc is written by the joining thread and read by sendMessage on the UI
 * thread. Until the join succeeds, sendMessage does nothing.
 */
package ecw.lms.savethechildren.bangladesh.activities.chat;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import base.library.droidTool.activities.BaseActivity;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.config.Constants;
import ecw.lms.savethechildren.bangladesh.models.login.LoginGroupInfo;
import ecw.lms.savethechildren.bangladesh.services.ConnectXmpp;
import ecw.lms.savethechildren.bangladesh.utils.chat.PrefManager;

import java.util.ArrayList;

/**
 * The learning circle's room (pref "ChatRoomName") on the connection ConnectXmpp logged in. Shows
 * the room's messages as "nick: text" and sends what is typed in the box.
 */
public class ChatActivity extends BaseActivity<LoginGroupInfo> {

    private static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * Null until joinRoom gets the room, and set before the join finishes, so sendMessage checks
     * both null and isJoined.
     */
    MultiUserChat muc;
    /**
     * The adapter's backing list. It is changed only on the UI thread, followed by
     * notifyDataSetChanged.
     */
    ArrayList<String> messages = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        super.register(this, 0, 0, 0, 0, 0, 0, null);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        ((ListView) findViewById(R.id.mListView)).setAdapter(adapter);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // Joining waits for the server, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                joinRoom();
            }
        }).start();
    }

    /**
     * Joins room@conference.domain with the chat user name as nick. The server first sends the
     * room's recent history, which the listener shows like any new message.
     */
    private void joinRoom() {
        try {
            // The room address is the preference value plus "@conference." plus the service
            // domain: a room named circle1 becomes circle1@conference. followed by that domain.
            muc = MultiUserChatManager.getInstanceFor(ConnectXmpp.connection).getMultiUserChat(JidCreate.entityBareFrom(
                    dt.pref.getString(Constants.mChatRoomName) + "@conference." + ConnectXmpp.connection.getXMPPServiceDomain()));
            // The listener is added before join so the history sent during the join is shown too.
            muc.addMessageListener(new MessageListener() {
                @Override
                public void processMessage(final Message message) {
                    // The room's subject comes as a message without a body.
                    if (message.getBody() == null)
                        return;
                    // The listener may run off the main thread, and the list and adapter can only
                    // change there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // In a room the sender's nick is the resource part of the from
                            // address; if there is none, the line starts with ": ".
                            messages.add(message.getFrom().getResourceOrEmpty() + ": " + message.getBody());
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            muc.join(Resourcepart.from(PrefManager.getUserName(this)));
        } catch (Exception e) {
            // On failure the room stays unjoined, so later sends are dropped without a message to
            // the user.
            dt.tools.printLog(TAG, "join: " + e.getMessage());
        }
    }

    /**
     * The message is shown when the room sends it back.
     */
    private void sendMessage() {
        // The text is trimmed, so input that is only spaces counts as empty and is not sent.
        String text = dt.ui.editText.get(R.id.Message).trim();
        if (text.isEmpty() || muc == null || !muc.isJoined())
            return;
        try {
            muc.sendMessage(text);
            // The box is cleared only after sendMessage returns without an exception, so a failed
            // send keeps the typed text.
            dt.ui.editText.set(R.id.Message, "");
        } catch (Exception e) {
            dt.tools.printLog(TAG, "send: " + e.getMessage());
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {

    }
}
