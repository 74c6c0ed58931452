/*
 * Shows the login screen with background audio from MusicController, checks that both fields are
 * filled and, when a connection exists, sends the credentials through LoginManager. The response
 * callback stores the outcome under the "Login" preference, which SplashActivity and
 * WelcomeActivity read later to pick a screen, and opens WelcomeActivity on success. The audio is
 * paused and resumed along with the activity's lifecycle.
 */
package ecw.lms.savethechildren.bangladesh.activities.onboarding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.MusicController;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.login.LoginStudentInfo;
import ecw.lms.savethechildren.bangladesh.utils.manager.LoginManager;

public class LoginActivity extends BaseActivity<LoginStudentInfo> {

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
    }

    /**
     * Stays null until onCreate assigns it, which is why onPause and onResume check it before use.
     */
    MusicController musicController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        register(this, 0, 0,
                0, 0,
                0, 0, null);

        musicController = MusicController.getInstance();
        musicController.createMusic(dt, R.raw.chirping);
        musicController.playMusic();

        findViewById(R.id.mLoginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goLogin();
            }
        });
    }


    // Login
    public void goLogin() {
        // The rules are set again on every tap, just before isValid reads them.
        configureValidation();

        // An invalid form stops here; this method takes no further action for it.
        if (dt.validation.isValid()) {
            if (dt.droidNet.hasConnection()) {
                authLogin();
            } else {
                dt.droidNet.internetErrorDialog();
            }
        }
    }

    // Validation
    private void configureValidation() {
        // The keys match the Username and Password view ids that authLogin reads, and both fields
        // share the same error string.
        String[] keys = {"Username", "Password"};
        String[] values = new String[]{dt.gStr(R.string.validation_error),
                dt.gStr(R.string.validation_error)};
        dt.validation.setEditTextIsNotEmpty(keys, values);
    }

    // Api Auth Login
    private void authLogin() {

        final String username = dt.ui.editText.get(R.id.Username);
        final String password = dt.ui.editText.get(R.id.Password);

        // The local message is shown when either trimmed value is empty; every other case goes
        // on to the request.
        if (TextUtils.isEmpty(username.trim()) || TextUtils.isEmpty(password.trim())) {
            dt.msgError("Please input correct username and password!");
        } else {
            // The dialog stays up until the callback hides it, which both branches of the callback
            // do first.
            dt.alert.showProgress(dt.gStr(R.string.logging_in));

            new LoginManager<>(dt).callLogin(username, password, new LoginManager.onLoginResponse() {
                @Override
                public void onResponse(boolean response, String message) {
                    dt.alert.hideDialog(dt.alert.progress);
                    if (response) {
                        // A failed attempt writes false, so an earlier success cannot stay stored
                        // after a later rejection.
                        dt.pref.set("Login", true);
                        dt.msgSuccess(dt.gStr(R.string.login_success));

                        dt.activity.call(WelcomeActivity.class, "");
                    } else {
                        dt.pref.set("Login", false);
                        // The server's message goes on its own line below the localized failure
                        // text.
                        dt.msgError(dt.gStr(R.string.login_failed) + "\n " + message);
                    }
                }
            });
        }
    }

    // back override
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Stop Music When Pause Activity
    @Override
    protected void onPause() {
        if (musicController != null) {
            musicController.pauseMusic();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (musicController != null) {
            musicController.resumeMusic();
        }
    }
}
