/*
 * Settings screen for language, push-token registration, app updates, database backup, question
 * and content downloads, and the hourly background sync. UpdateUI reads record counts from seven
 * repositories off the UI thread and writes them into two summary texts. It runs at start and
 * again whenever a "FetchData" local broadcast arrives under the "settings" key. Before each
 * download the matching counter on the shared BroadcastHandler is reset. The "BackgroundSyncData"
 * preference decides both the sync label and what the sync toggle does.
 */
package ecw.lms.savethechildren.bangladesh.activities.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.AppUpdate;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.LanguageSettings;
import base.library.droidTool.dtlib.Messaging;
import base.library.droidTool.dtlib.SweetAlert;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ecw.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ecw.lms.savethechildren.bangladesh.models.lms.comment.Comments;
import ecw.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.grade.GradeInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ecw.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;
import ecw.lms.savethechildren.bangladesh.models.login.UserInfo;
import ecw.lms.savethechildren.bangladesh.services.JobScheduleService;
import ecw.lms.savethechildren.bangladesh.utils.manager.DataDownloadManager;

import java.io.IOException;
import java.util.HashMap;

/*
* Purpose : To show all type of data settings information
* Settings such as changing language, app update, data download and background sync are found in this page.
*/

public class SettingsActivity extends BaseActivity<UserInfo> {

    /**
     * Maps stored language codes to display names. A code missing from the map gives null to the
     * language text.
     */
    public HashMap<String, String> languageMap = new HashMap<>();
    BroadcastHandler broadcastHandler;

    Repository<GradeInfo> repoGradeInfo = new Repository<>(this, new GradeInfo());
    Repository<CourseInfo> repoCourseInfo = new Repository<>(this, new CourseInfo());
    Repository<UnitInfo> repoUnitInfo = new Repository<>(this, new UnitInfo());
    Repository<ContentInfo> repoContentInfo = new Repository<>(this, new ContentInfo());
    Repository<Comments> repoComments = new Repository<>(this, new Comments());
    Repository<QuestionSet> repoQuestionSet = new Repository<>(this, new QuestionSet());
    Repository<Question> repoQuestions = new Repository<>(this, new Question());

    DataDownloadManager dataDownloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_lms);
        super.register(SettingsActivity.this, 0, 0, 0, 0, 0, 0, null);

        // The download manager shares the same dt helper as this screen.
        dataDownloadManager = new DataDownloadManager(dt);

        // This one handler is given to dt.broadcast.init, and its counters are reset by the
        // download buttons.
        broadcastHandler = new BroadcastHandler();

        // Must run before initUI, which looks up the language name in languageMap.
        setupLanguage();

        initUI();
        initListener();

        new UpdateUI().execute();

        // The listener is attached before init and registerLocalReceiver, so a broadcast arriving
        // right after registration is already handled.
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String key, String action, String param, String data, boolean success, String message) {

                if (key.equals("settings")) {
                    if (action.equals("FetchData")) {
                        new UpdateUI().execute();
                    }
                }
            }
        });

        dt.broadcast.init("settings", broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
    }

    private void setupLanguage() {
        languageMap.clear();

        languageMap.put("bn", "Bengali");
        languageMap.put("en", "English");
    }

    private void initUI() {
        String lang = dt.pref.getString("Language");

        // A null or empty "Language" preference shows "English", while "bn" shows "Bengali".
        if(lang != null) {
            if(!TextUtils.isEmpty(lang))
                dt.ui.textView.set(R.id.app_language, languageMap.get(lang));
            else
            dt.ui.textView.set(R.id.app_language, "English");
        }else{
            dt.ui.textView.set(R.id.app_language, "English");
        }

        // The label offers start while sync is off and stop while it is on. It matches the
        // branches of the toggle listener.
        if(!dt.pref.getBoolean("BackgroundSyncData")) {
            dt.ui.textView.set(R.id.background_sync_text, dt.gStr(R.string.start_option));
        }else{
            dt.ui.textView.set(R.id.background_sync_text, dt.gStr(R.string.stop_option));
        }
    }

    /**
     * Counts are joined in a fixed order: grade, course, unit, content, comments, question set,
     * questions. UpdateUI reads indexes 0 to 6 in that same order. It is called from
     * doInBackground, so the counting stays off the UI thread.
     */
    private String getDataCounts() {
        return repoGradeInfo.getAllDataCount() + "," + repoCourseInfo.getAllDataCount() + "," + repoUnitInfo.getAllDataCount() + ","
                + repoContentInfo.getAllDataCount() + "," + repoComments.getAllDataCount() + "," + repoQuestionSet.getAllDataCount() + "," + repoQuestions.getAllDataCount();
    }

    private void initListener() {

        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dt.ui.linearLayout.getRes(R.id.language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.languageSettings.setLanguage(new LanguageSettings.onSetLanguageListener() {
                    @Override
                    public void onSet() {
                        // Once the language is set, HomeActivity is opened so the app is shown
                        // with the new language.
                        dt.activity.call(true, HomeActivity.class, "");
                    }
                });
            }
        });

        dt.ui.linearLayout.getRes(R.id.token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.messaging.push.getOnDemandToken(new Messaging.tokenListener() {
                    @Override
                    public void onGetToken(String token) {
                        // Registration uses the "UserId" and "AppId" preferences with the token
                        // read back from getToken, not the token argument of the callback.
                        dt.messaging.push.register(dt.pref.getInt("UserId"), dt.pref.getString("AppId"), dt.messaging.push.getToken());
                    }
                });
            }
        });

        dt.ui.linearLayout.getRes(R.id.getAppUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update check runs only with a connection. The progress dialog is hidden when
                // a result arrives, whether or not an update exists, and checkUpdate runs after
                // that.
                if (dt.droidNet.hasConnection()) {
                    dt.alert.showProgress(dt.gStr(R.string.getting_ready));
                    dt.appUpdate.getUpdate(new AppUpdate.onGetUpdate() {
                        @Override
                        public void onResult(boolean exist) {
                            dt.alert.hideDialog(dt.alert.progress);
                            dt.appUpdate.checkUpdate(true, true);
                        }
                    });
                } else {
                    dt.droidNet.internetErrorDialog();
                }
            }
        });

        dt.ui.linearLayout.getRes(R.id.dataExport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the shared dt.alert. The listener is attached right after the warning is
                // shown and fires with cancel false only on confirmation.
                dt.alert.showWarning(dt.gStr(R.string.data_backup_message));
                dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                    @Override
                    public void onAlertClick(boolean cancel) {
                        if (!cancel) {
                            // A failed backup is printed as a stack trace and told to the user.
                            try {
                                dt.dbBackup.setBackUp();
                            } catch (IOException e) {
                                e.printStackTrace();
                                dt.msgError(dt.gStr(R.string.sorry) + "\n " + e.getMessage());
                            }
                        }
                    }
                });
            }
        });

        dt.ui.linearLayout.getRes(R.id.question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dt.droidNet.hasConnection()) {
                    // A separate SweetAlert is built on each click, so this confirmation does not
                    // share a listener with dt.alert.
                    SweetAlert alert = new SweetAlert(dt);
                    alert.showWarning(dt.gStr(R.string.fetch_warning_text));

                    alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean cancel) {
                            if(!cancel) {
                                // Resets the question counter so the handler counts this download
                                // from zero.
                                broadcastHandler.questionCount = 0;
                                dataDownloadManager.downloadQuestionData("");
                            }
                        }
                    });
                } else {
                    dt.droidNet.internetErrorDialog();
                }
            }
        });

        dt.ui.linearLayout.getRes(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dt.droidNet.hasConnection()) {
                    SweetAlert alert = new SweetAlert(dt);
                    alert.showWarning(dt.gStr(R.string.fetch_warning_text));

                    alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean cancel) {
                            if(!cancel) {
                                // Resets the content counter before this download, as the question
                                // button does for questions.
                                broadcastHandler.contentCount = 0;
                                dataDownloadManager.downloadContentData("");
                            }
                        }
                    });
                } else {
                    dt.droidNet.internetErrorDialog();
                }
            }
        });

        dt.ui.linearLayout.getRes(R.id.background_sync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!dt.pref.getBoolean("BackgroundSyncData")) {
                    // Schedules an hourly periodic job under the tag "BackgroundSyncData" and sets
                    // both preferences true. The tag is the same one checked and cancelled in the
                    // other branch.
                    dt.scheduler.periodicJobHourly(JobScheduleService.class, 2, "BackgroundSyncData");
                    dt.pref.set("BackgroundSyncAuto", true);
                    dt.pref.set("BackgroundSyncData", true);
                    dt.ui.textView.set(R.id.background_sync_text, dt.gStr(R.string.stop_option));
                }else {
                    // Cancels only when work with that tag is scheduled. Both branches set
                    // "BackgroundSyncAuto" to true, and only "BackgroundSyncData" differs.
                    if (dt.scheduler.isWorkScheduled("BackgroundSyncData"))
                        dt.scheduler.cancelJob("BackgroundSyncData");

                    dt.pref.set("BackgroundSyncData", false);
                    dt.pref.set("BackgroundSyncAuto", true);
                    dt.ui.textView.set(R.id.background_sync_text, dt.gStr(R.string.start_option));
                }
            }
        });

    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {

    }
    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    /**
     * Reads all seven counts in the background and writes them into the two summary texts on the
     * UI thread.
     */
    public class UpdateUI extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            return getDataCounts();
        }

        @Override
        protected void onPostExecute(String results) {
            // Expects exactly seven comma-separated counts in the order built by getDataCounts.
            // Fewer parts would throw on indexing.
            String[] countsList = results.split(",");
            // The first five counts go into the content summary and the last two into the question
            // summary.
            dt.ui.textView.set(R.id.content_downloaded, countsList[0] + " " + dt.gStr(R.string.grade_title) + ", " + countsList[1] + " " + dt.gStr(R.string.course) + ", " + countsList[2] + " " + dt.gStr(R.string.unit_title) + ", " + countsList[3] + " " + dt.gStr(R.string.lesson) + ", " + countsList[4] + " " + dt.gStr(R.string.comments) + ", " + dt.gStr(R.string.settings_Downloaded));
            dt.ui.textView.set(R.id.question_downloaded, countsList[5] + " " + dt.gStr(R.string.question_set) + ", " + countsList[6] + " " + dt.gStr(R.string.questions_Downloaded));
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the other settings screens, back here uses the default behaviour and returns to
        // the previous screen.
        super.onBackPressed();
    }
}
