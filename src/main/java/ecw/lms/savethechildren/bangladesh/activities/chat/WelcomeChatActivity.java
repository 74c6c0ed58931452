/*
 * Prepares the chat account by starting the ConnectXmpp service to register an XMPP user, then
 * opens ChatActivity once a "signin" broadcast arrives. onCreate shows a progress dialog that
 * cannot be cancelled and calls signUp. The outcomes arrive as local broadcasts ("signin",
 * "connectionerror", "signuperror", "signinerror"), which are received only between onResume and
 * onPause. A conflict on sign-up switches to login, and other errors retry the same step. Every
 * fourth registration or login attempt gives up and opens HomeActivity. A second, system-level
 * receiver shows or hides a "no internet" snackbar as connectivity changes.
 */
package ecw.lms.savethechildren.bangladesh.activities.chat;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.activities.BaseActivity;

import com.google.android.material.snackbar.Snackbar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ecw.lms.savethechildren.bangladesh.models.login.LoginGroupInfo;
import ecw.lms.savethechildren.bangladesh.services.ConnectXmpp;
import ecw.lms.savethechildren.bangladesh.utils.chat.NetworkChecking;
import ecw.lms.savethechildren.bangladesh.utils.chat.PrefManager;

public class WelcomeChatActivity extends BaseActivity<LoginGroupInfo> {

    private static final String TAG = WelcomeChatActivity.class.getSimpleName();

    /**
     * Shown in onCreate, dismissed on a successful sign-in, and hidden when either retry counter
     * gives up.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Created in onCreate after signUp has already started the service, but registered only in
     * onResume, so broadcasts sent while paused are not handled here.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Holds the result of NetworkChecking.hasConnection from the most recent onResume.
     */
    boolean isWiFiConnected = false;
    /**
     * Starts true, so the first "lost" event shows the snackbar; the receiver acts only when the
     * state flips.
     */
    private boolean internetConnected = true;

    /**
     * Built by XmppRegistration from stored preferences and reused by XmppLogin and the sign-in
     * handler.
     */
    String userName;
    String password;

    RelativeLayout mainLayout;
    Handler handler;

    Snackbar snackbar;

    /**
     * Attempt counters for registration and login. They are never reset. Every
     * fourth call (4, 8, ...) gives up and goes to HomeActivity, so calls 5 to 7 would start the
     * service again.
     */
    int registrationCount=0;
    int loginCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dt.tools.printLog(TAG, "onCreate");
        setContentView(R.layout.activity_chat_welcome);
        super.register(this, 0, 0, 0, 0, 0, 0, null);


        //for status bar
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        // One tint colour is applied to both the status bar and the navigation bar.
        tintManager.setTintColor(Color.parseColor("#08427a"));

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // mainLayout must be found first because the snackbar is anchored to it; onResume also
        // needs the snackbar to exist.
        initSnackBar();


        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.getting_ready));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancellable, so the dialog stays until sign-in succeeds or a counter reaches a
        // multiple of 4.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        signUp();

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is always one of the four filters registered in onResume.
                if (intent.getAction().equals("signin")) {

                    mProgressDialog.dismiss();
                    // Only a successful sign-in stores the logged-in flag and the credentials that
                    // worked.
                    PrefManager.setUserLoggedData(WelcomeChatActivity.this,"Yes");

                    // XmppRegistration already lowercases userName, so calling toLowerCase here
                    // changes nothing on that path.
                    PrefManager.setUserName(WelcomeChatActivity.this,userName.toLowerCase());
                    PrefManager.setUserPassword(WelcomeChatActivity.this,password);


                    handler = new Handler();

                    // After 500 ms this opens ChatActivity and finishes, so Back does not return
                    // to this screen, then applies the slide animation.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dt.tools.printLog(TAG, "startNewActivity");
                            Intent starterIntent = new Intent(WelcomeChatActivity.this, ChatActivity.class);
                            startActivity(starterIntent);
                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        }
                    }, 500);
                    dt.tools.printLog("xmpp: ", "successfully Logged in ");



                } else if (intent.getAction().equals("connectionerror")) {
                    // A connection error counts as a failed registration and adds to
                    // registrationCount.
                    XmppRegistration();

                } else if (intent.getAction().equals("signuperror")) {
                    // The error text comes in the "action" extra. Only this exact conflict string
                    // is taken to mean the account already exists, which leads to a login; any
                    // other text retries registration.
                    String error = intent.getStringExtra("action");
                    if (error.equals("XMPPError: conflict - cancel")) {
                        XmppLogin();
                    } else {
                        XmppRegistration();
                    }

                } else if (intent.getAction().equals("signinerror")) {
                    // A failed sign-in retries login, adding to loginCount.
                    XmppLogin();
                }

            }
        };

    }


    public void signUp() {
        dt.tools.printLog(TAG, "signUp");
            // signUp always begins with registration; login is reached only through the broadcast
            // handlers.
            XmppRegistration();
        }



    public void XmppLogin(){
        loginCount++;
        dt.tools.printLog("xmpp: ", "Login count: " + loginCount );
        // With loginCount 1, 2 or 3 the service is started; at 4 the attempt gives up and opens
        // HomeActivity, but this activity is not finished.
        if(loginCount%4==0){
            dt.tools.printLog("xmpp: ", "Login time out" );
            mProgressDialog.hide();

            dt.msgError("Group chat load failed");
            dt.activity.call(HomeActivity.class,"");

        }
        else {

            try {
                // Extra "code" is "0" for login requests here and "4" for registration.
                Intent intent = new Intent(getBaseContext(), ConnectXmpp.class);
                // Relies on userName being set by an earlier XmppRegistration call.
                intent.putExtra("user", userName.toLowerCase());
                intent.putExtra("pwd", password);
                intent.putExtra("code", "0");
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
                dt.tools.printLog("xmpp: ", "UI:: Login Error: " + e.getMessage());
                // Retries at once on exception. The counter bounds the recursion, which ends when
                // loginCount next reaches a multiple of 4.
                XmppLogin();
            }
        }

    }
    public void XmppRegistration(){
        registrationCount++;
        dt.tools.printLog("xmpp: ", "Registration count: " + registrationCount );
        // The same every-fourth rule as login. For example, counts 1 to 3 start the service and
        // count 4 shows "Group chat load failed".
        if(registrationCount%4==0){
            dt.tools.printLog("xmpp: ", "Registration time out" );
            mProgressDialog.hide();

            dt.msgError("Group chat load failed");
            dt.activity.call(HomeActivity.class,"");

        }
        else {
            try {
                // Each space becomes a hyphen, and the result is lowercased and joined to the
                // mobile number with "_". For example, "Ab Cd" and "0123" give "ab-cd_0123".
                // toUpperCase().toLowerCase() leaves the mobile number lowercased.
                userName = dt.pref.getString("userFullName").replace(" ","-").toLowerCase() + "_" + dt.pref.getString("Mobile").toUpperCase().toLowerCase();
                password = dt.pref.getString("Password");

                Intent intent = new Intent(getBaseContext(), ConnectXmpp.class);
                intent.putExtra("user", userName);
                intent.putExtra("pwd", password);
                intent.putExtra("code", "4");
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
                dt.tools.printLog("xmpp: ", "UI:: Registration Error: " + e.getMessage());
                // Retries at once. If counts 1, 2 and 3 all throw, the recursion stops at 4
                // through the give-up branch.
                XmppRegistration();
            }
        }

    }

    /**
     * @desc build the no internet Snackbar
     */
    public void initSnackBar() {
        // The Retry action opens the system Wi-Fi settings rather than retrying anything itself.
        snackbar = Snackbar
                .make(mainLayout, getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        // Indefinite duration replaces LENGTH_LONG, so the snackbar stays until the receiver or
        // onResume dismisses it.
        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);

    }



    /**
     * listener for internet connection changes
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String connectivityMsg = NetworkChecking.getConnectivityStatusString(context);
            // Only "Wifi enabled" and "Mobile data enabled" (compared ignoring case) count as
            // connected; any other status string counts as lost.
            connectivityMsg = (connectivityMsg.equalsIgnoreCase("Wifi enabled") || connectivityMsg
                    .equalsIgnoreCase("Mobile data enabled")) ? "Internet Connected"
                    : "Lost Internet Connection";
            if (connectivityMsg.equalsIgnoreCase("Lost Internet Connection")) {
                if (internetConnected) {
                    if (!snackbar.isShown()) {
                        snackbar.show();
                    }
                    dt.tools.printLog("xmpp: ", "connectivity1:: "+connectivityMsg);
                    internetConnected = false;
                }
            } else {
                if (!internetConnected) {
                    if (snackbar.isShown()) {
                        snackbar.dismiss();
                    }
                    dt.tools.printLog("xmpp: ", "connectivity2:: "+connectivityMsg);
                    internetConnected = true;
                }
            }
        }
    };

    /**
     * @desc register the internet listener
     */
    private void registerInternetCheckReceiver() {
        IntentFilter internetFilter = new IntentFilter();
        internetFilter.addAction("android.net.wifi.STATE_CHANGE");
        internetFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered in onResume and unregistered in onPause; keeping these paired gives exactly
        // one registration while the activity is resumed.
        registerReceiver(broadcastReceiver, internetFilter);
    }

    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity instead of the default back behaviour.
        dt.activity.call(HomeActivity.class,"");

    }


    @Override
    protected void onResume() {
        super.onResume();
        registerInternetCheckReceiver();
        // Sets the snackbar from the current connection but leaves internetConnected unchanged, so
        // the receiver's edge detection keeps its previous state.
        if (NetworkChecking.hasConnection(this)) {
            isWiFiConnected = true;
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
        } else {
            isWiFiConnected = false;
            snackbar.show();
        }

        // The same receiver is registered under four filters; the single unregister call in
        // onPause removes all of them.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("signin"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("connectionerror"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("signuperror"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("signinerror"));

    }


    @Override
    protected void onPause() {
        unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {

    }
}
