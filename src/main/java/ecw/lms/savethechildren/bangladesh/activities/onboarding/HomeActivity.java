/*
 * Builds the home screen of the learning app and acts as its hub. On creation it updates a launch
 * counter and stops music playback. It then builds a sliding side menu, registers broadcast
 * receivers, schedules background jobs once, and wires the click handlers that open the other
 * screens. Four AsyncTask loaders read from local repositories off the main thread, then update
 * the UI in onPostExecute: courses, the latest assessment, the latest assignment and popular
 * lessons. They run once from initUI and again whenever a "FetchData" broadcast targets "home".
 * Most navigation waits until the "AllData" preference is true.
 */
package ecw.lms.savethechildren.bangladesh.activities.onboarding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.DroidFileManager;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.MusicController;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.assessment.AssessmentListActivity;
import ecw.lms.savethechildren.bangladesh.activities.assignment.AssignmentBoardListActivity;
import ecw.lms.savethechildren.bangladesh.activities.assignment.MyAssignmentActivity;
import ecw.lms.savethechildren.bangladesh.activities.assignment.MyAssignmentListActivity;
import ecw.lms.savethechildren.bangladesh.activities.chat.WelcomeChatActivity;
import ecw.lms.savethechildren.bangladesh.activities.content.ContentBrowserActivity;
import ecw.lms.savethechildren.bangladesh.activities.course.AllCourseActivity;
import ecw.lms.savethechildren.bangladesh.activities.group.GroupMemberInfoActivity;
import ecw.lms.savethechildren.bangladesh.activities.history.LessonHistoryListActivity;
import ecw.lms.savethechildren.bangladesh.activities.irichecklist.IRIChecklistListActivity;
import ecw.lms.savethechildren.bangladesh.activities.meeting.MeetingListActivity;
import ecw.lms.savethechildren.bangladesh.activities.notice.NoticeBoardActivity;
import ecw.lms.savethechildren.bangladesh.activities.quiz.QuizActivity;
import ecw.lms.savethechildren.bangladesh.activities.quiz.QuizListActivity;
import ecw.lms.savethechildren.bangladesh.activities.settings.AccountActivity;
import ecw.lms.savethechildren.bangladesh.activities.settings.InternetUsagesActivity;
import ecw.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ecw.lms.savethechildren.bangladesh.activities.unit.UnitActivity;
import ecw.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ecw.lms.savethechildren.bangladesh.models.lms.assignment.AssignmentBoard;
import ecw.lms.savethechildren.bangladesh.models.lms.assignment.CustomAssignmentView;
import ecw.lms.savethechildren.bangladesh.models.lms.content.CustomPopularLesson;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.course.CourseCustomList;
import ecw.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.CustomAssessmentView;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ecw.lms.savethechildren.bangladesh.models.onboarding.NavDrawer;
import ecw.lms.savethechildren.bangladesh.models.push.Notice;
import ecw.lms.savethechildren.bangladesh.services.JobScheduleService;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;
import ecw.lms.savethechildren.bangladesh.utils.manager.LogoutManager;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeActivity extends BaseActivity {

    /**
     * Each repository is tied to one model type through the prototype instance passed in, and the
     * loaders query through these.
     */
    Repository<CourseInfo> repoCourse = new Repository(this, new CourseInfo());
    private Repository<Notice> repoNotice = new Repository(this, new Notice());
    Repository<Answer> repoAnswer = new Repository(this, new Answer());
    Repository<MetaInfo> repoMetaInfo = new Repository(this, new MetaInfo());
    Repository<QuestionSet> repoQuestionSet = new Repository(this, new QuestionSet());
    Repository<AssignmentBoard> repoAssignment = new Repository(this, new AssignmentBoard());

    DynamicDataLoad dynamicDataLoad;
    LogoutManager logoutManager;

    /**
     * The course loader replaces this list with a new one. The adapter is then handed whatever
     * list this field holds when onPostExecute runs.
     */
    ArrayList<CourseCustomList> regularCourseList = new ArrayList<>();
    ArrayList<CustomPopularLesson> popularLessonList = new ArrayList<>();
    LinkAdapter<CourseCustomList> regularAdapter;
    /**
     * navRecycler shows the side menu entries, regularCourseRecycler the course cards, and
     * popularLessonRecycler the lesson cards.
     */
    ItemList regularCourseRecycler, navRecycler, popularLessonRecycler;
    LinkAdapter<CustomPopularLesson> popularLessonAdapter;

    SlidingRootNav slidingRootNav;
    BroadcastHandler broadcastHandler;
    MusicController musicController;

    /**
     * The background and icon arrays are parallel and indexed by course position. LoadRegularList
     * limits its query to 4 rows, so indices 0 to 3 always stay inside both arrays.
     */
    private int[] regularCoursesBackground = {R.drawable.a_orange_gradient, R.drawable.a_purple_gradient, R.drawable.a_blue_gradient, R.drawable.a_green_gradient};
    private int[] regularCoursesIcon = {R.drawable.ic_english_icon, R.drawable.ic_math_icon, R.drawable.ic_bangla_icon, R.drawable.ic_lamp};


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_screen);

        super.register(HomeActivity.this, 0, 0, 0, 0, 0, 0, null);

        // Stops any music still playing when the home screen opens.
        musicController = MusicController.getInstance();
        musicController.stopMusic();

        // Counts how often this screen is created. A non-positive value restarts the count at 1,
        // so 0 becomes 1 and 3 becomes 4.
        if (dt.pref.getInt("AppViewCount") > 0) {

            dt.pref.set("AppViewCount", dt.pref.getInt("AppViewCount") + 1);

        } else {

            dt.pref.set("AppViewCount", 1);
        }

        badge = findViewById(R.id.badge);

        // The icon next to the badge opens the notice board.
        dt.ui.imageView.getRes(R.id.icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.activity.call(NoticeBoardActivity.class, "");
            }
        });

        updateBadge();

        dynamicDataLoad = new DynamicDataLoad(dt);

        logoutManager = new LogoutManager(dt);

        broadcastHandler = new BroadcastHandler();

        navRecycler = new ItemList(dt);
        popularLessonRecycler = new ItemList(dt);
        regularCourseRecycler = new ItemList(dt);

        // The menu starts closed, and withSavedState restores its open or closed state after
        // recreation. The content stays clickable while the menu is open.
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withToolbarMenuToggle(mToolbar)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(true)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.menu_left_drawer)
                .inject();

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String target, String key, String param, String data, boolean success, String message) {

                // Only broadcasts aimed at "home" are handled. "FetchData" reruns all four loaders
                // so the screen reflects newly stored data, and "Notification" only recounts
                // unseen notices.
                if (target.equals("home")) {

                    if (key.equals("FetchData")) {

                        new LoadRegularList().execute();
                        new LoadAssessment().execute();
                        new LoadAssignment().execute();
                        new LoadPopularLessons().execute();

                    } else if (key.equals("Notification")) {

                        updateBadge();
                    }
                }

            }
        });

        dt.broadcast.init("home", broadcastHandler);
        dt.broadcast.registerPublicReceiver(new String[]{
                "pushNotification",
                "android.net.wifi.STATE_CHANGE",
                "android.net.conn.CONNECTIVITY_CHANGE"
        });
        dt.broadcast.registerLocalReceiver(new String[]{
                "pushNotification",
                "FetchData",
                "SyncData"
        });

        // Schedules the 16-minute "Internet" job only when neither the preference nor an existing
        // scheduled job says it was set up. Setting the preference afterwards skips this block on
        // later launches.
        if (!dt.pref.getBoolean("Internet") && !dt.scheduler.isWorkScheduled("Internet")) {
            dt.scheduler.periodicJobMinute(JobScheduleService.class, 16, "Internet");
            dt.pref.set("Internet", true);
        }

        if (!dt.pref.getBoolean("BackgroundSyncAuto")) {
            // The isWorkScheduled check keeps a second 2-hour "BackgroundSyncData" job from being
            // queued when one already exists.
            if (!dt.scheduler.isWorkScheduled("BackgroundSyncData")) {
                dt.scheduler.periodicJobHourly(JobScheduleService.class, 2, "BackgroundSyncData");
            }
            dt.pref.set("BackgroundSyncData", true);
        }

        initUI();
    }

    /**
     * The greeting and date are fixed when the screen is created and are not refreshed while it
     * stays open.
     */
    private void initUI() {

        setGreetings();
        dt.ui.textView.set(R.id.DateTimeText, getDateTimeText());

        String fullName = dt.pref.getString("userFullName");
        // Shows only the last word of the full name as the short greeting name, so "A B C" becomes
        // "C". The length check matters for a name made only of spaces: " ".split(" ") returns an
        // empty array, and the name is then kept as it is.
        if (fullName.contains(" ")) {

            String[] username = fullName.split(" ");

            if (username.length > 0) {

                fullName = username[username.length - 1];
            }
        }

        dt.ui.textView.set(R.id.HomeUsername, fullName);
        dt.ui.textView.set(R.id.Username, dt.pref.getString("userFullName"));
        dt.ui.textView.set(R.id.Designation, dt.pref.getString("userDesignation"));

        // Builds the side-menu list before its click listener is attached.
        setDataAdapter();

        navRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj, int position) {

                // Menu items only work once the "AllData" preference is true; until then a
                // please-wait message is shown. The menu is closed in every case.
                if (dt.pref.getBoolean("AllData")) {

                    NavDrawer navDrawer = (NavDrawer) obj;

                    // Dispatch is by the entry's icon resource, so each entry built in
                    // setDataAdapter needs a distinct icon. An icon without a branch here does
                    // nothing but log the analytics event.
                    if (navDrawer.getIcon() == R.drawable.ic_action_account_balance) {

                        dt.activity.call(DashBoardActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_action_people_outline) {

                        dt.activity.call(GroupMemberInfoActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_radio_station) {

                        dt.activity.call(IRIChecklistListActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_profile) {

                        dt.activity.call(AccountActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_baseline_message) {

                        dt.activity.call(WelcomeChatActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_action_subscriptions) {

                        dt.activity.call(LessonHistoryListActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_action_ondemand_video) {

                        dt.activity.call(MeetingListActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_action_lightbulb_outline) {

                        dt.activity.call(QuizListActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_action_assignment) {

                        dt.activity.call(AssignmentBoardListActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_action_assignment_turned_in) {

                        dt.activity.call(MyAssignmentListActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_action_school) {

                        dt.activity.call(AssessmentListActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_action_data) {

                        dt.activity.call(InternetUsagesActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_action_settings) {

                        // Settings is the only menu entry opened with the leading false flag.
                        dt.activity.call(false, SettingsActivity.class, "");
                    } else if (navDrawer.getIcon() == R.drawable.ic_action_exit_to_app) {

                        // Logout asks for confirmation first. It then checks for unsynced data and
                        // deletes data only when none is found; otherwise it asks the user to sync
                        // first.
                        dt.alert.showWarning(dt.gStr(R.string.logout_warning_message));
                        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                            @Override
                            public void onAlertClick(boolean isCancel) {

                                if (!isCancel) {

                                    logoutManager.CheckNotSync(new LogoutManager.OnCheckComplete() {
                                        @Override
                                        public void onComplete(boolean isAvailable) {

                                            if (!isAvailable) {

                                                logoutManager.DeleteAllData(new LogoutManager.OnDeleteComplete() {
                                                    @Override
                                                    public void onComplete() {

                                                        // Preferences are cleared only after DeleteAllData
                                                        // reports completion. The splash screen is then
                                                        // opened with the true flag.
                                                        dt.pref.clear();

                                                        dt.msgInfo(dt.gStr(R.string.logout_done));

                                                        dt.activity.call(true, SplashActivity.class, "");
                                                    }
                                                });

                                            } else {

                                                dt.alert.showWarningWithOneButton(dt.gStr(R.string.sync_data));
                                            }

                                        }
                                    });

                                }
                            }
                        });
                    }

                    // The menu click is recorded for every handled item, including logout before
                    // the user confirms.
                    dt.analytics.registerEvent("menuClick", dt.analytics.setData("itemName", navDrawer.getTitle()));

                } else {

                    dt.msg(dt.gStr(R.string.please_wait));
                }

                slidingRootNav.closeMenu();
            }
        });

        // Each "view all" link goes through isReady, so it only logs and navigates once the
        // "AllData" preference is true.
        dt.ui.textView.getObject(R.id.ViewAllCourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReady()) {
                    dt.analytics.registerEvent("viewAllCourse", dt.analytics.setData("id", v.getId()));
                    dt.activity.call(AllCourseActivity.class, "");
                }
            }
        });

        dt.ui.textView.getObject(R.id.ViewAllQuizzes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReady()) {
                    dt.analytics.registerEvent("viewAllQuizzes", dt.analytics.setData("id", v.getId()));
                    dt.activity.call(QuizListActivity.class, "");
                }
            }
        });

        dt.ui.textView.getObject(R.id.ViewAllLive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReady()) {
                    dt.analytics.registerEvent("viewAllLive", dt.analytics.setData("id", v.getId()));
                    dt.activity.call(MeetingListActivity.class, "");
                }
            }
        });

        dt.ui.textView.getObject(R.id.ViewAllAssessments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReady()) {
                    dt.analytics.registerEvent("viewAllAssessments", dt.analytics.setData("id", v.getId()));
                    dt.activity.call(AssessmentListActivity.class, "");
                }
            }
        });

        dt.ui.textView.getObject(R.id.ViewMyAssignments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReady()) {
                    dt.analytics.registerEvent("viewMyAssignments", dt.analytics.setData("id", v.getId()));
                    dt.activity.call(MyAssignmentListActivity.class, "");
                }
            }
        });

        dt.ui.linearLayout.getRes(R.id.GoAssignment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The title's tag holds the assignment id set by LoadAssignment. Without a tag or
                // with an empty one, the assignment board list opens instead of a specific
                // assignment.
                if (dt.ui.textView.getObject(R.id.AssignmentTitle).getTag() != null) {

                    String assignmentId = dt.ui.textView.getTag(R.id.AssignmentTitle);

                    if (!TextUtils.isEmpty(assignmentId)) {

                        if (isReady()) {
                            dt.analytics.registerEvent("goAssignment", dt.analytics.setData("assignmentId", assignmentId));

                            // Passes "screen" = "home" and "id" = the assignment id as extras.
                            dt.activity.call(false, MyAssignmentActivity.class,
                                    "screen", "home", "id", assignmentId, "", "");
                        }
                    } else {

                        if (isReady()) {
                            dt.analytics.registerEvent("goAssignment", dt.analytics.setData("id", v.getId()));
                            dt.activity.call(AssignmentBoardListActivity.class, "");
                        }
                    }

                } else {

                    if (isReady()) {
                        dt.analytics.registerEvent("goAssignment", dt.analytics.setData("id", v.getId()));
                        dt.activity.call(AssignmentBoardListActivity.class, "");
                    }
                }

            }
        });

        dt.ui.linearLayout.getRes(R.id.PlayQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Quizzes need the question sets downloaded, which the "AllQuestion" preference
                // marks. Otherwise a dialog offers to open Settings to download them.
                if (dt.pref.getBoolean("AllQuestion")) {

                    if (isReady()) {
                        dt.analytics.registerEvent("playQuiz", dt.analytics.setData("id", v.getId()));
                        quizPopUp();
                    }

                } else {

                    if (isReady()) {
                        dt.etc.activityLaunchDialog(false, dt.gStr(R.string.download_questions_set_data), SettingsActivity.class);
                    }
                }
            }
        });

        dt.ui.imageView.getRes(R.id.DrwarButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The drawer button toggles the sliding menu between open and closed.
                if (slidingRootNav.isMenuClosed()) {

                    slidingRootNav.openMenu();

                } else {

                    slidingRootNav.closeMenu();
                }
            }
        });

        // The recyclers must be set up before the loaders run, because onPostExecute uses the
        // adapters captured here.
        initRegularRecycler();
        initPopularLesson();

        new LoadRegularList().execute();
        new LoadAssessment().execute();
        new LoadAssignment().execute();
        new LoadPopularLessons().execute();
    }

    /**
     * Scans the installed applications one by one and compares package names exactly. It returns
     * true on the first match and false when none match.
     */
    public boolean checkPackageExistence(String searchPackageName) {

        List<ApplicationInfo> listInfo = dt.c.getPackageManager().getInstalledApplications(0);

        for (ApplicationInfo info : listInfo) {

            if (info.packageName.equals(searchPackageName)) {
                return true;
            }
        }

        return false;
    }

    private String getDateTimeText() {

        // Formats the current time in the device's default locale. The format is abbreviated
        // month, day without a leading zero, four-digit year, then " || " and the abbreviated
        // weekday.
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("MMM d, yyyy || EEE");

        return df.format(new Date());
    }

    /**
     * Hours 0 to 11 give morning, 12 to 15 noon, 16 to 17 afternoon, 18 to 19 evening, and 20 to
     * 23 night. For example, hour 17 shows the afternoon greeting.
     */
    private void setGreetings() {

        Calendar calendar = Calendar.getInstance();
        int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        if (timeOfDay >= 0 && timeOfDay < 12) {

            dt.ui.textView.set(R.id.GreetingsText, dt.gStr(R.string.good_morning));

        } else if (timeOfDay >= 12 && timeOfDay < 16) {

            dt.ui.textView.set(R.id.GreetingsText, dt.gStr(R.string.good_noon));

        } else if (timeOfDay >= 16 && timeOfDay < 18) {

            dt.ui.textView.set(R.id.GreetingsText, dt.gStr(R.string.good_afternoon));

        } else if (timeOfDay >= 18 && timeOfDay < 20) {

            dt.ui.textView.set(R.id.GreetingsText, dt.gStr(R.string.good_evening));

        } else {

            dt.ui.textView.set(R.id.GreetingsText, dt.gStr(R.string.good_night));

        }
    }

    /**
     * Counts notices whose SeenStatus is not 1 and shows that count on the badge, or clears the
     * badge when there are none. If the query throws, the stack trace is printed and the badge
     * keeps its previous state.
     */
    private void updateBadge() {
        try {

            Notice[] data = repoNotice.getAll(" where SeenStatus != 1 ", Notice[].class);
            if (data.length > 0) {
                badge.setNumber(data.length);
            } else {
                badge.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicking a course card opens its units with the course id as the string extra, but only once
     * isReady passes.
     */
    private void initRegularRecycler() {

        regularCourseRecycler.set(R.id.mRecyclerViewTopCourse, regularCourseList,
                R.layout.adapter_recycler_style_top_course, 0, 1, false,
                0, 2, false, false);

        regularCourseRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj, int position) {

                CourseCustomList mCourse = (CourseCustomList) obj;

                if (isReady()) {
                    dt.analytics.registerEvent("regularCourse", dt.analytics.setData("regularCourseName", mCourse.getCourseName(), "regularCourseId", mCourse.getCourseId()));
                    dt.activity.call(false, UnitActivity.class, String.valueOf(mCourse.getCourseId()));
                }

            }
        });

        // Captures the adapter that LoadRegularList.onPostExecute fills, so this method must run
        // before that loader.
        regularAdapter = regularCourseRecycler.adapter;
    }

    private void initPopularLesson() {

        popularLessonRecycler.set(R.id.mRecyclerPopularLesson, popularLessonList,
                R.layout.adapter_recycler_style_popular_lesson, 0, 0, false,
                0, 1, false, false);

        popularLessonRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj, int position) {

                CustomPopularLesson mCPL = (CustomPopularLesson) obj;

                // A lesson opens only when getGPS returns a non-null value. The unit id and
                // content id are passed as extras, and nothing is shown otherwise.
                if (dt.tools.getGPS() != null) {
                    dt.activity.call(false, ContentBrowserActivity.class, "unitId",
                            String.valueOf(mCPL.getUnitId()), "contentId", String.valueOf(mCPL.getContentId()), "", "");
                }
            }
        });

        // Captures the adapter that LoadPopularLessons.onPostExecute fills.
        popularLessonAdapter = popularLessonRecycler.adapter;
    }

    /**
     * Builds the side-menu entries in display order. Each icon here must have a matching branch in
     * the navRecycler click listener.
     */
    private void setDataAdapter() {

        ArrayList<NavDrawer> navDrawer = new ArrayList<>();

        navDrawer.add(new NavDrawer(R.drawable.ic_action_account_balance, dt.gStr(R.string.dashboard)));
        navDrawer.add(new NavDrawer(R.drawable.ic_profile, dt.gStr(R.string.my_account)));
        navDrawer.add(new NavDrawer(R.drawable.ic_radio_station, dt.gStr(R.string.irichecklist)));
        navDrawer.add(new NavDrawer(R.drawable.ic_action_subscriptions, dt.gStr(R.string.learned_lesson)));
        navDrawer.add(new NavDrawer(R.drawable.ic_action_ondemand_video, dt.gStr(R.string.live_class)));
        navDrawer.add(new NavDrawer(R.drawable.ic_action_assignment, dt.gStr(R.string.assignment_board)));
        navDrawer.add(new NavDrawer(R.drawable.ic_action_assignment_turned_in, dt.gStr(R.string.my_assignment)));
        navDrawer.add(new NavDrawer(R.drawable.ic_action_lightbulb_outline, dt.gStr(R.string.quiz)));
        navDrawer.add(new NavDrawer(R.drawable.ic_action_school, dt.gStr(R.string.assessment)));

        // Two learning-circle entries appear only in "Group" login mode, between assessment and
        // internet usage.
        if (dt.pref.getString("LoginMode").equals("Group")) {

            navDrawer.add(new NavDrawer(R.drawable.ic_action_people_outline, dt.gStr(R.string.learning_circle)));
            navDrawer.add(new NavDrawer(R.drawable.ic_baseline_message, dt.gStr(R.string.learning_circle_chat)));
        }

        navDrawer.add(new NavDrawer(R.drawable.ic_action_data, dt.gStr(R.string.internet_usages)));
        navDrawer.add(new NavDrawer(R.drawable.ic_action_settings, dt.gStr(R.string.settings)));
        navDrawer.add(new NavDrawer(R.drawable.ic_action_exit_to_app, dt.gStr(R.string.logout)));

        navRecycler.set(R.id.list, navDrawer, R.layout.item_option, 0,
                1, false, 0,
                1, false, true);
    }

    /**
     * Quizzes are for students only: without a stored StudentId, a warning is shown and no dialog
     * opens.
     */
    private void quizPopUp() {

        if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {

            final PopupDialog popup = new PopupDialog(dt);
            View view = popup.popupDialogWithoutTitle(R.layout.dialog_quiz, true);
            // The dialog view is registered as the modal view, so the spinner, button and
            // validation calls that follow work on its widgets. It is reset to null before each
            // dismiss.
            dt.setModalView(view);

            int gradeId = dt.pref.getInt("GradeId");

            // Attaches the course-change listener before the course spinner is bound, so a change
            // of course rebinds the unit spinner with that course's units.
            setCascadeSpinnerUnit("");

            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getGradeWiseCourseSpinner(gradeId));

            // The unit spinner starts with the list for id 0, until a course is chosen.
            dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(0L));

            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // validateInput only requires the unit spinner to be non-empty. The result is
                    // read back through isValid on the next line.
                    validateInput();

                    if (dt.validation.isValid()) {

                        String unitSpinnerValue = dt.ui.spinner.getValue(R.id.UnitName);
                        String courseSpinnerValue = dt.ui.spinner.getValue(R.id.CourseName);

                        QuestionSet[] questionSets;

                        // A unit value of "0" selects every quiz set (SetTypeId 1) of the course.
                        // Any other value narrows the query to that unit as well.
                        if (dt.ui.spinner.getValue(R.id.UnitName).equals("0")) {

                            questionSets = repoQuestionSet.get(" SetTypeId = 1 and CourseId = "
                                    + Long.valueOf(courseSpinnerValue) + "", "", QuestionSet[].class);

                        } else {

                            questionSets = repoQuestionSet.get(" SetTypeId = 1 and CourseId = "
                                    + Long.valueOf(courseSpinnerValue) + " and UnitId = " + Long.valueOf(unitSpinnerValue), "", QuestionSet[].class);
                        }

                        final String studentId = dt.pref.getString("StudentId");

                        // A null result and an empty result both close the dialog and show the
                        // same no-questions warning. Only a non-empty result opens QuizActivity
                        // with the course, unit and student ids.
                        if (questionSets != null) {

                            if (questionSets.length > 0) {

                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                dt.activity.call(true, QuizActivity.class, "course", courseSpinnerValue, "unit",
                                        unitSpinnerValue, "student", studentId);

                            } else {

                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                            }
                        } else {

                            dt.setModalView(null);
                            popup.mPopupDialogNoTitle.dismiss();
                            dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                        }
                    }
                }
            });
        } else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
        }
    }

    /**
     * selectValue is handed to cascadeBind as the unit to select after rebinding; quizPopUp passes
     * an empty string.
     */
    private void setCascadeSpinnerUnit(final String selectValue) {

        dt.ui.spinner.onChange(R.id.CourseName, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l) {

                // Reads the chosen course id from the spinner and loads that course's units into
                // the unit spinner.
                SpinnerValue[] mSpinnerValue = dynamicDataLoad.getUnitSpinner(Long.valueOf(dt.ui.spinner.getValue(R.id.CourseName)));
                dt.ui.spinner.cascadeBind(R.id.UnitName, selectValue, mSpinnerValue);
            }

        });
    }

    /**
     * Registers the rule that the UnitName spinner must not be empty before the quiz is started.
     */
    private void validateInput() {
        dt.validation.setSpinnerIsNotEmpty(new String[]{"UnitName"});
    }

    @Override
    protected void onResume() {

        // Remove leftover export files from external storage
        File zipFile = dt.file.createFile(Environment.getExternalStorageDirectory(), "scibdECWLMS");
        File encryptedFile = dt.file.createFile(Environment.getExternalStorageDirectory(), "scibdECWLMS.encrypted");
        File downloadsZipFile = dt.file.createFile(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "scibdECWLMS.encrypted");

        // The deletion runs on every resume, before super.onResume, so these files never outlive a
        // return to this screen.
        dt.file.deleteFile(new File[]{zipFile, encryptedFile, downloadsZipFile});

        super.onResume();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // Only results for request code 777 that the user accepted, and that carry an Intent, are
        // processed.
        if (requestCode == 777 && resultCode == RESULT_OK) {

            if (data != null) {

                final Uri pathUri = data.getData();
                dt.tools.printLog("selection", "File Uri: " + pathUri.getPath());

                // The picked file is decrypted into a fixed file on external storage. Both the
                // picked file and the decrypted copy are deleted only when decryption reports
                // success.
                final File encryptedFile = dt.file.createFile(null, dt.file.getPath(pathUri));
                final File decryptedFile = dt.file.createFile(Environment.getExternalStorageDirectory(), "scibdECWLMS.decrypted");

                dt.file.onFileDecrypted(encryptedFile, decryptedFile, new DroidFileManager.onFileDecrypted() {
                    @Override
                    public void onDecrypt(boolean decrypted) {

                        if (decrypted) {

                            dt.file.deleteFile(new File[]{encryptedFile, decryptedFile});
                        }
                    }
                });

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back does not call super: the screen closes only after the user confirms the exit warning,
     * and a cancel keeps it open.
     */
    @Override
    public void onBackPressed() {

        dt.alert.showWarning(dt.gStr(R.string.exit_message));
        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCancel) {

                if (!isCancel) {

                    finish();
                }
            }
        });
    }

    /**
     * Gate used before navigation: it shows a please-wait message and returns false until the
     * "AllData" preference is true.
     */
    private boolean isReady() {

        if (!dt.pref.getBoolean("AllData")) {

            dt.msg(dt.gStr(R.string.please_wait));
            return false;
        }

        return true;
    }


    /**
     * Loads up to four courses for the course cards and assigns each one an icon and a background
     * by position.
     */
    public class LoadRegularList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... strings) {

            String whereClause = " ";

            // Student and Group logins see only courses of their stored grade; other login modes
            // see all courses.
            if (dt.pref.getString("LoginMode").equals("Student") || dt.pref.getString("LoginMode").equals("Group")) {

                whereClause = " WHERE CourseInfo.GradeId = " + dt.pref.getInt("GradeId") + "";
            }

            String preClause = " CourseInfo.CourseId, CourseInfo.CourseName ";

            if (dt.pref.getString("Language").equals("bn")) {

                // In Bengali mode the Bengali name is aliased as CourseName, so rows fill the same
                // field in either language.
                preClause = " CourseInfo.CourseId, CourseInfo.CourseNameBn CourseName ";
            }

            CourseCustomList[] mCourse = repoCourse.getAllWithPreClause(preClause, whereClause, " ORDER BY CourseInfo.CourseId ASC limit 4 ", CourseCustomList[].class);

            // When the query returns nothing, the previous list is kept, so a reload with no rows
            // leaves the old cards in place.
            if (mCourse != null && mCourse.length > 0) {
                regularCourseList = new ArrayList<>(Arrays.asList(mCourse));

                for (int i = 0; i < regularCourseList.size(); i++) {

                    // Position i gets the i-th icon and background, so the first course gets the
                    // first entry of each array.
                    regularCourseList.get(i).setCourseIcon(regularCoursesIcon[i]);
                    regularCourseList.get(i).setUiContainer(regularCoursesBackground[i]);
                }
            }

            return "done";
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread and hands the adapter the list built in doInBackground.
            regularAdapter.setItems(regularCourseList);
            regularAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches one graded assessment summary, from question sets with SetTypeId 2, to fill the
     * assessment card on the home screen.
     */
    public class LoadAssessment extends AsyncTask<String, Void, CustomAssessmentView[]> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected CustomAssessmentView[] doInBackground(String... strings) {

            CustomAssessmentView[] assessment = null;

            // Without the "AllContent" preference, no query runs and null is returned, which
            // onPostExecute ignores.
            if (dt.pref.getBoolean("AllContent")) {

                String preClause = " CourseInfo.CourseName AssessmentSubject, ";

                if (dt.pref.getString("Language").equals("bn")) {

                    preClause = " CourseInfo.CourseNameBn AssessmentSubject, ";
                }

                // Each correct answer is worth 10 marks. For example, 7 correct answers over 10
                // distinct questions give AssessmentMark 70 and AssessmentQuestion 10; a text answer (IsCorrect 3) counts nothing.
                preClause += "Answer.AnswerDate AssessmentDate, SUM(Answer.IsCorrect = 1)*10 AssessmentMark, COUNT(DISTINCT Answer.QuestionId) AssessmentQuestion";

                // Answers are grouped per student, course and question set, so each row summarizes
                // one attempt at one set. Ordering by AnswerId descending with limit 1 keeps a
                // single row.
                assessment = repoAnswer.getAllWithPreClause(preClause, " INNER JOIN CourseInfo on Answer.CourseId = CourseInfo.CourseId " +
                        " INNER JOIN QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                        " WHERE QuestionSet.SetTypeId = 2 " +
                        " GROUP BY Answer.StudentId, Answer.CourseId, Answer.QuestionSetId " +
                        " ORDER BY Answer.AnswerId DESC limit 1 ", "", CustomAssessmentView[].class);
            }

            return assessment;
        }

        @Override
        protected void onPostExecute(CustomAssessmentView[] mAssessmentView) {

            if (mAssessmentView != null && mAssessmentView.length > 0) {

                // The date field is reformatted in place before the model is mapped onto the UI.
                dt.tools.setFineFormatDate(mAssessmentView[0], new String[]{"AssessmentDate"});

                dt.mapper.UIFromModel(mAssessmentView[0]);
            }

        }
    }

    /**
     * Fetches the assignment with the newest creation date to fill the assignment card.
     */
    public class LoadAssignment extends AsyncTask<String, Void, CustomAssignmentView[]> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected CustomAssignmentView[] doInBackground(String... strings) {

            String preClause = " CourseInfo.CourseName AssignmentCourse, ";

            if (dt.pref.getString("Language").equals("bn")) {

                preClause = " CourseInfo.CourseNameBn AssignmentCourse, ";
            }

            // The column aliases are the names the rows are read back under: AssignmentCourse,
            // AssignmentId, AssignmentTitle and AssignmentDate.
            preClause += "AssignmentBoard.AssignmentId, AssignmentBoard.Title AssignmentTitle,  AssignmentBoard.LastSubmissionDate AssignmentDate ";

            // Only assignments whose course exists in CourseInfo are included, because of the
            // inner join. Grouping by AssignmentId gives one row per assignment before the newest
            // is taken.
            String where = " INNER JOIN CourseInfo on AssignmentBoard.CourseId = CourseInfo.CourseId "
                    + " GROUP BY AssignmentBoard.AssignmentId "
                    + " ORDER BY date(AssignmentBoard.CreateDateTime) DESC limit 1 ";

            return repoAssignment.getAllWithPreClause(preClause, where, "", CustomAssignmentView[].class);
        }

        @Override
        protected void onPostExecute(CustomAssignmentView[] mAssignmentView) {

            if (mAssignmentView != null && mAssignmentView.length > 0) {

                dt.tools.setFineFormatDate(mAssignmentView[0], new String[]{"AssignmentDate"});

                dt.mapper.UIFromModel(mAssignmentView[0]);

                // Stores the assignment id on the title view, where the GoAssignment click reads
                // it. No tag is set when no assignment is found.
                dt.ui.textView.setTag(R.id.AssignmentTitle, mAssignmentView[0].getAssignmentId());
            }
        }
    }

    /**
     * Lists lessons that have metadata, one row per content item. Each row carries its unit and
     * the number of distinct quiz sets (SetTypeId 1) in that unit as TotalQuiz.
     */
    private class LoadPopularLessons extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... strings) {

            CustomPopularLesson[] popularLessons = repoMetaInfo.getAllWithPreClause(" ContentInfo.ContentTitle, ContentInfo.ContentDescription, ContentInfo.ContentId, UnitInfo.UnitId, Count(DISTINCT QuestionSet.QuestionSetId) TotalQuiz ",
                    " INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId " +
                            " LEFT join UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId " +
                            " LEFT join QuestionSet on QuestionSet.UnitId = UnitInfo.UnitId " +
                            " where QuestionSet.SetTypeId = 1 ",
                    " GROUP BY MetaInfo.ContentId" +
                            " ORDER BY UnitInfo.UnitId ASC ", CustomPopularLesson[].class);

            // As with the course list, an empty result keeps the previous list instead of clearing
            // it.
            if (popularLessons != null && popularLessons.length > 0) {

                popularLessonList = new ArrayList<>(Arrays.asList(popularLessons));
            }

            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Hides the popular-lessons heading when the list is empty. Nothing here shows it
            // again on a later reload.
            if (popularLessonList.size() <= 0) {

                dt.ui.linearLayout.getRes(R.id.popularCoursesHeading).setVisibility(View.GONE);
            }

            // The adapter is updated even when empty, so the list area matches the current list.
            popularLessonAdapter.setItems(popularLessonList);
            popularLessonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * No options menu items are handled on this screen, so this hook does nothing.
     */
    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    /**
     * Returns 0 to the base class's menu-inflation hook.
     */
    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

}
