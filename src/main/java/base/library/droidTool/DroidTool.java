/*
 * Builds one object that passes itself to every helper, so each helper reaches the shared Context
 * and its sibling helpers through it. The constructor stores the Context in two places: on this
 * instance, and in a static slot that getStr reads. It then creates the helpers in a fixed order.
 * The class also offers string lookups and reads the intent extras written by activity.call. Its
 * toasts are moved to the main thread when they are called from another thread.
 */
package base.library.droidTool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import base.library.droidTool.dtlib.ActivityHelper;
import base.library.droidTool.dtlib.Analytics;
import base.library.droidTool.dtlib.ApiCall;
import base.library.droidTool.dtlib.AppUpdate;
import base.library.droidTool.dtlib.BackgroundSync;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.CheckPermission;
import base.library.droidTool.dtlib.DateTimeManager;
import base.library.droidTool.dtlib.DbBackup;
import base.library.droidTool.dtlib.DroidFileManager;
import base.library.droidTool.dtlib.DroidNet;
import base.library.droidTool.dtlib.DroidNotification;
import base.library.droidTool.dtlib.Dynamic;
import base.library.droidTool.dtlib.Etc;
import base.library.droidTool.dtlib.LanguageSettings;
import base.library.droidTool.dtlib.Mapper;
import base.library.droidTool.dtlib.Messaging;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.Pref;
import base.library.droidTool.dtlib.Scheduler;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Threading;
import base.library.droidTool.dtlib.Tools;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.dtlib.Validation;

/*
    Entry point of the library: one object holding every helper. Building it is cheap (no views,
    dialogs or handlers), so services and workers build their own with any Context, on any thread.
* */
public class DroidTool {
    /**
     * Context of the last DroidTool built, for getStr. An activity's own context, so its language
     * setting applies.
     */
    private static Context mStaticContext;

    /**
     * The Activity itself when built by an activity; several helpers cast it.
     */
    public Context c;
    /**
     * While set, view lookups by id search this view (a dialog's) instead of the activity.
     */
    public View modalView;

    public Pref pref;
    public Ux ui;
    public SweetAlert alert;
    public ApiCall api;
    public Mapper mapper;
    public Tools tools;
    public DateTimeManager dateTime;
    public BroadcastManager broadcast;
    public DroidNet droidNet;
    public Validation validation;
    public ActivityHelper activity;
    public Analytics analytics;
    public Scheduler scheduler;
    public DroidFileManager file;
    public Messaging messaging;
    public DroidNotification notification;
    public CheckPermission permission;
    public Threading threading;
    public LanguageSettings languageSettings;
    public AppUpdate appUpdate;
    public Dynamic dynamic;
    public PopupDialog popup;
    public Etc etc;
    public DbBackup dbBackup;
    public BackgroundSync backgroundSync;

    public DroidTool(Context c) {
        this.c = c;
        // Every construction overwrites this, including short-lived instances built by ApiClient,
        // by the crash handler, and by services or workers. getStr therefore follows whichever
        // DroidTool was built most recently.
        mStaticContext = c;

        // Each helper receives this object before construction has finished. A helper that read a
        // sibling field inside its own constructor would see null for every helper assigned later
        // in this list.
        pref = new Pref(this);
        ui = new Ux(this);
        alert = new SweetAlert(this);
        api = new ApiCall(this);
        mapper = new Mapper(this);
        tools = new Tools(this);
        dateTime = new DateTimeManager(this);
        broadcast = new BroadcastManager(this);
        droidNet = new DroidNet(this);
        validation = new Validation(this);
        activity = new ActivityHelper(this);
        analytics = new Analytics(this);
        scheduler = new Scheduler(this);
        file = new DroidFileManager(this);
        messaging = new Messaging(this);
        notification = new DroidNotification(this);
        permission = new CheckPermission(this);
        threading = new Threading(this);
        languageSettings = new LanguageSettings(this);
        appUpdate = new AppUpdate(this);
        dynamic = new Dynamic(this);
        popup = new PopupDialog(this);
        etc = new Etc(this);
        dbBackup = new DbBackup(this);
        backgroundSync = new BackgroundSync(this);
    }

    /*String resource through the context of the last DroidTool built*/
    public static String getStr(int stringRes) {
        // Throws NullPointerException if no DroidTool has been built in this process yet, because
        // mStaticContext starts out null.
        return mStaticContext.getString(stringRes);
    }

    public String gStr(int stringRes) {
        // Uses this instance's own context, unlike getStr, so later constructions elsewhere do not
        // change which context answers.
        return c.getString(stringRes);
    }

    /**
     * null returns lookups to the activity.
     */
    public void setModalView(View v) {
        modalView = v;
    }

    /*The single extra written by activity.call(cls, value); "" when there is none*/
    public String extra() {
        return extra(ActivityHelper.EXTRA);
    }

    /*A named extra written by activity.call; "" when there is none*/
    public String extra(String key) {
        // A Context that is not an Activity, such as a service or the application, has no intent
        // and also yields "". Callers never receive null from either extra method.
        if (c instanceof Activity && ((Activity) c).getIntent() != null) {
            String value = ((Activity) c).getIntent().getStringExtra(key);
            return value == null ? "" : value;
        }
        return "";
    }

    // Toasts. They may be called from callbacks off the main thread, so they are posted there.
    public void msg(String message) {
        // msgInfo, msgSuccess and msgWarning behave exactly like msg. Only msgError uses the long
        // duration.
        toast(message, Toast.LENGTH_SHORT);
    }

    public void msgError(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public void msgInfo(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public void msgSuccess(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public void msgWarning(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    private void toast(final String message, final int length) {
        // On the main thread the toast is shown at once. On any other thread, a new Handler bound
        // to the main looper posts it there, because Toast.makeText needs a looper on the thread
        // that calls it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(c, message, length).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The message and length are captured as finals, so the posted toast shows
                    // exactly what was passed even if the caller continues.
                    Toast.makeText(c, message, length).show();
                }
            });
        }
    }
}
