/*
 * Runs chat sign-up and sign-in as a started service. onStartCommand reads the credentials and
 * request code from the intent and hands them to connect on a new thread, which keeps network
 * calls off the main thread. connect replaces the shared static connection, registers an account
 * when asked, and then logs in. Each path ends in one local broadcast sent through send, and that
 * broadcast is the only way a listener learns the outcome.
 */
package ecw.lms.savethechildren.bangladesh.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.parts.Localpart;

import ecw.lms.savethechildren.bangladesh.config.Constants;
import ecw.lms.savethechildren.bangladesh.utils.chat.LocalBinder;

/**
 * Connects to the chat server off the main thread: "code" "4" registers "user"/"pwd" and then
 * logs in, "0" only logs in. Replies with the local broadcasts "signin", "connectionerror",
 * "signuperror" (extra "action" = "XMPPError: condition - type") and "signinerror".
 * The server is the system property "xmpp.host" (default Constants.XMPP_HOST), port 5222, and its
 * domain "xmpp.domain" (default the host).
 */
public class ConnectXmpp extends Service {

    /**
     * The last connection, kept for ChatActivity. A new start replaces it.
     */
    public static XMPPTCPConnection connection;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding only hands back a LocalBinder that wraps this instance; a connection is made
        // only when the service is started.
        return new LocalBinder<>(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extras are read on the calling thread before the worker starts. Any of them may be
        // null, and a null code skips registration.
        final String user = intent.getStringExtra("user");
        final String pwd = intent.getStringExtra("pwd");
        final String code = intent.getStringExtra("code");
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(user, pwd, code);
            }
        }).start();
        // Not sticky, so the system does not restart the service after the process is killed; each
        // request needs a new start.
        return START_NOT_STICKY;
    }

    private void connect(String user, String pwd, String code) {
        // Any earlier session is dropped first, so a new request does not leave the previous
        // connection open beside it.
        if (connection != null)
            connection.disconnect();
        try {
            // System properties can override the host and the domain. The domain falls back to the
            // host, so setting only xmpp.host points both at one server.
            String host = System.getProperty("xmpp.host", Constants.XMPP_HOST);
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(System.getProperty("xmpp.domain", host))
                    .setHostAddressByNameOrIp(host)
                    .setPort(5222)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .build());
            // Any failure while building or connecting, such as a host that cannot be resolved,
            // becomes a connectionerror broadcast with no detail and ends the request.
            connection.connect();
        } catch (Exception e) {
            send("connectionerror", null);
            return;
        }

        // Registration runs first only for the exact string 4; any other code, including null,
        // goes straight to login.
        if ("4".equals(code)) {
            try {
                AccountManager accountManager = AccountManager.getInstance(connection);
                // This lets the account manager send the registration over the plain connection
                // configured above; without the flag, Smack's AccountManager refuses to do so.
                accountManager.sensitiveOperationOverInsecureConnection(true);
                accountManager.createAccount(Localpart.from(user), pwd);
            } catch (XMPPException.XMPPErrorException e) {
                // A refusal from the server is reported as condition and type, for example
                // XMPPError: conflict - cancel for a name that is already taken. A failed
                // registration never reaches login.
                StanzaError error = e.getStanzaError();
                send("signuperror", "XMPPError: " + error.getCondition() + " - " + error.getType());
                return;
            } catch (Exception e) {
                // Other failures, such as a user name that Localpart rejects, report the exception
                // message. String.valueOf turns a null message into the text null, so the extra is
                // still present.
                send("signuperror", String.valueOf(e.getMessage()));
                return;
            }
        }

        try {
            // Login uses the same connection. Every failure here, whether a wrong password or a
            // dropped link, gives the same signinerror with no detail.
            connection.login(user, pwd);
            send("signin", null);
        } catch (Exception e) {
            send("signinerror", null);
        }
    }

    private void send(String action, String error) {
        // The intent action is the outcome name itself, and any detail travels under the extra key
        // action. A receiver must register for each outcome name separately.
        Intent intent = new Intent(action);
        if (error != null)
            intent.putExtra("action", error);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
