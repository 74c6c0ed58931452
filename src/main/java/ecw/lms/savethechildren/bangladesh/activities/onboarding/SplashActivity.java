/*
 * Entry screen that starts the pulse animation, then decides whether to fetch data, play audio,
 * check for updates and request permissions before moving on. A logged-in user whose data is
 * neither downloading nor complete gets a local "FetchData" receiver and a full download; a
 * logged-out user gets the background audio instead. When online, the update lookup runs first and
 * only a true result goes on to the permission request; offline, the request runs at once. Only
 * granted permissions reach goToNext, which waits, ensures a language is set, then routes by the
 * "Login" and "OldUser" flags.
 */
package ecw.lms.savethechildren.bangladesh.activities.onboarding;

import android.Manifest;
import android.os.Bundle;
import android.view.MenuItem;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.AppUpdate;
import base.library.droidTool.dtlib.CheckPermission;
import base.library.droidTool.dtlib.LanguageSettings;
import base.library.droidTool.dtlib.MusicController;
import base.library.droidTool.dtlib.Threading;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ecw.lms.savethechildren.bangladesh.models.login.UserInfo;
import ecw.lms.savethechildren.bangladesh.utils.manager.DataDownloadManager;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class SplashActivity extends BaseActivity<UserInfo> {

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
    }

    /**
     * Given to the broadcast helper under the tag "splash", but only when a download is started
     * here.
     */
    BroadcastHandler broadcastHandler;
    /**
     * Only the logged-out branch creates this, so for a logged-in user it stays null and the
     * lifecycle guards skip it.
     */
    MusicController musicController;
    DataDownloadManager dataDownloadManager;

    /**
     * All five are requested together; if onChecked reports false, nothing here navigates and the
     * user stays on this screen.
     */
    String[] allPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        register(this, 0, 0,
                0, 0,
                0, 0, null);

        dataDownloadManager = new DataDownloadManager(dt);
        broadcastHandler = new BroadcastHandler();
        if (dt.pref.getBoolean("Login")) {
            // Download all data if it is neither downloading nor already downloaded
            if (!dt.pref.getBoolean("Downloading") && !dt.pref.getBoolean("AllData")) {
                // The receiver is registered before downloadAllData runs, so it is in place while
                // the download is under way.
                dt.broadcast.init("splash", broadcastHandler);
                dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
                dataDownloadManager.downloadAllData("");
            }
        } else {
            musicController = MusicController.getInstance();
            musicController.createMusic(dt, R.raw.chirping);
            musicController.playMusic();
        }

        PulsatorLayout pulsator = findViewById(R.id.splash_animation);
        pulsator.start();

        // Offline launches skip the update lookup entirely and go straight to the permission
        // request.
        if (dt.droidNet.hasConnection()) {
            // Checking any New Version Update
            dt.appUpdate.getUpdate(new AppUpdate.onGetUpdate() {
                @Override
                public void onResult(boolean result) {
                    // On a false result this branch only calls checkUpdate and does not request
                    // permissions or navigate.
                    if (!result) {
                        dt.appUpdate.checkUpdate(false, false);
                    } else {
                        dt.permission.initPermissionListener(allPermissions, new CheckPermission.permissionCheckListener() {
                            @Override
                            public void onChecked(boolean granted) {
                                if (granted) {
                                    // Waits 1000 ms before routing, which keeps the splash
                                    // animation on screen for about a second.
                                    goToNext(1000);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            dt.permission.initPermissionListener(allPermissions, new CheckPermission.permissionCheckListener() {
                @Override
                public void onChecked(boolean granted) {
                    if (granted) {
                        goToNext(1000);
                    }
                }
            });
        }
    }

    // Going for next activity after latency
    public void goToNext(int time) {
        // The listener's onResume is the delay callback, not the activity lifecycle method of the
        // same name.
        dt.threading.delay(time, new Threading.onDelayListener() {
            @Override
            public void onResume() {
                // The language picker is shown only while "LanguageSetup" is unset; both paths end
                // in login().
                if (dt.pref.getBoolean("LanguageSetup")) {
                    login();
                } else {
                    dt.languageSettings.setLanguage(new LanguageSettings.onSetLanguageListener() {
                        @Override
                        public void onSet() {
                            login();
                        }
                    });
                }
            }
        });
    }

    // Login
    private void login() {
        // Logged in with "OldUser" set goes to HomeActivity; logged in without it goes to
        // WelcomeActivity, which sets "OldUser" on its last slide; logged out goes to
        // LoginActivity.
        if (dt.pref.getBoolean("Login")) {
            if (dt.pref.getBoolean("OldUser")) {
                dt.activity.call(HomeActivity.class, "");
            } else {
                dt.activity.call(WelcomeActivity.class, "");
            }
        } else {
            dt.activity.call(LoginActivity.class, "");
        }
    }

    // Back Override
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Stop Music When Pause Activity
    @Override
    protected void onPause() {
        // Null-check needed because musicController is assigned only for logged-out users.
        if (musicController != null) {
            musicController.pauseMusic();
        }
        super.onPause();
    }

    // Resume Music when Resume Activity
    @Override
    protected void onResume() {
        super.onResume();
        if (musicController != null) {
            musicController.resumeMusic();
        }
    }


}
