/*
 * Provides the shared setup for every screen. onCreate builds the DroidTool, applies the chosen
 * language, builds SpinnerData and installs a process-wide crash handler; register then configures
 * the toolbar. Subclasses choose the options menu and handle its items through two abstract
 * methods, and permission results are forwarded to dt.permission. Saving follows a fixed order:
 * getCommonModelValues or getCommonDetailsValues keeps the loaded record's original stamps,
 * RecordsAddUpdate picks add or update by id, and setCommonModelValues stamps the model before it
 * is written. ListManager attaches endless-scroll paging, and its listener is set separately.
 */
package base.library.droidTool.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.DroidExceptionHandler;
import base.library.droidTool.model.UserLocation;
import base.library.droidTool.model.crash.CrashInfo;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.nex3z.notificationbadge.NotificationBadge;

import ecw.lms.savethechildren.bangladesh.handlers.ExceptionHandler;
import ecw.lms.savethechildren.bangladesh.models.utils.SpinnerData;

import java.util.HashMap;
import java.util.UUID;

/*
    Base of every screen. dt is ready once super.onCreate has run; register() only sets up the
    toolbar. T is the screen's model.
* */
public abstract class BaseActivity<T> extends AppCompatActivity {
    /**
     * Fields a record keeps when it is saved again (set by getCommonModelValues/
     * getCommonDetailsValues, written back by the set methods on update).
     */
    private static final String[] COMMON_FIELDS = {"DataCollectionDate", "DataCollectionTime", "UserId", "Latitude", "Longitude"};
    /**
     * Static, so the crash handler is chained only once, even though every screen's onCreate calls
     * installExceptionHandler.
     */
    private static boolean exceptionHandlerInstalled = false;
    /** The application of the latest screen, where a crash is recorded (each test has its own). */
    private static Context appContext;

    public DroidTool dt;
    protected Context mContext;
    /**
     * null unless register got a toolbar id.
     */
    protected Toolbar mToolbar;
    /**
     * Assigned by the screen that has one.
     */
    protected NotificationBadge badge;
    /**
     * Paging: rows already loaded, and the filter the next page reuses.
     */
    protected int offset = 0;
    protected boolean isLoading = false;
    protected String sqlStatement = "";
    /**
     * Free for the screen: 1 when a detail row was loaded for editing, 2 once it is changed.
     */
    protected int mDetailsDataStatus = 0;
    /**
     * The app's spinner lists, built after dt so their labels are in the chosen language.
     */
    protected SpinnerData SpinnerData;

    /**
     * Each screen instance has its own two maps, so a header record and its detail rows keep
     * separate stamps.
     */
    private HashMap<String, Object> commonModelValues = new HashMap<>();
    private HashMap<String, Object> commonDetailsValues = new HashMap<>();
    /**
     * ListManager's scroll listener reads this field when a scroll happens, so it may be set
     * before or after ListManager is called.
     */
    private onCustomListManagerCalled listManagerListener;

    protected abstract int onOptionsMenuInflate();

    protected abstract void onOptionsItemClick(MenuItem item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first. dt, mContext and SpinnerData are only usable by a subclass
        // after this method returns.
        super.onCreate(savedInstanceState);
        mContext = this;
        dt = new DroidTool(this);
        dt.languageSettings.configLanguage();
        SpinnerData = new SpinnerData();
        // Runs after dt exists. It also refreshes appContext on every screen creation, not only
        // the first.
        installExceptionHandler();

        // Read by the app but written nowhere else.
        dt.pref.set("screenHeight", getResources().getDisplayMetrics().heightPixels);
        // The device id is written only while the pref is empty, so later launches keep the first
        // value.
        if (TextUtils.isEmpty(dt.pref.getString("AppId")))
            dt.pref.set("AppId", dt.tools.getDeviceId());
    }

    /**
     * Sets up the toolbar; every id or resource may be 0 for none. fontRes names a font family
     * ("sans-serif"). navigationIconRes also shows the back arrow, which calls onSupportNavigateUp.
     * extra is not used.
     */
    public void register(Activity activity, int toolbarId, int collapsingToolbarId, int titleRes, int fontRes, int colorRes, int navigationIconRes, Object extra) {
        // With no toolbar id nothing else is configured, even if a title, colour or icon was
        // given, and mToolbar stays null.
        if (toolbarId == 0)
            return;
        mToolbar = findViewById(toolbarId);
        setSupportActionBar(mToolbar);
        CollapsingToolbarLayout collapsingToolbar = collapsingToolbarId == 0 ? null : findViewById(collapsingToolbarId);

        if (navigationIconRes != 0) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(navigationIconRes);
        }
        if (titleRes != 0) {
            getSupportActionBar().setTitle(dt.gStr(titleRes));
            if (collapsingToolbar != null)
                collapsingToolbar.setTitle(dt.gStr(titleRes));
        }
        if (colorRes != 0) {
            // With a collapsing layout the colour becomes its content scrim, which is shown once
            // it collapses. Without one, the plain toolbar's background is painted instead.
            if (collapsingToolbar != null)
                collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, colorRes));
            else
                mToolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
        // A plain toolbar ignores fontRes. Typeface.create takes the family name read from the
        // string resource.
        if (fontRes != 0 && collapsingToolbar != null) {
            Typeface typeface = Typeface.create(dt.gStr(fontRes), Typeface.NORMAL);
            collapsingToolbar.setCollapsedTitleTypeface(typeface);
            collapsingToolbar.setExpandedTitleTypeface(typeface);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A 0 menu resource inflates nothing but still returns true, so an empty menu is used.
        if (onOptionsMenuInflate() != 0)
            getMenuInflater().inflate(onOptionsMenuInflate(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The subclass sees every item, including the up arrow, before default handling. The value
        // returned is super's, so the subclass cannot report the click as consumed.
        onOptionsItemClick(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes on to dt.permission, whatever the request code.
        dt.permission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public String getTransactionUUID() {
        // Returns a new random value on every call; a caller that needs one id per transaction
        // must keep it.
        return UUID.randomUUID().toString();
    }

    public void call(Class<?> target, String extra) {
        dt.activity.call(target, extra);
    }

    /*After a save: shows the message and goes to target, closing this screen*/
    public void callOnSuccess(Class<?> target, String message) {
        dt.msgSuccess(message);
        // The true flag is what closes this screen after target starts; no extra is passed.
        dt.activity.call(true, target, "");
    }

    /*An empty id adds a record, any other updates the record with that id*/
    public void RecordsAddUpdate(String masterRecordId, RecordOperation operation) {
        // A null id also counts as empty, so it leads to AddRecord.
        if (TextUtils.isEmpty(masterRecordId))
            operation.AddRecord();
        else
            operation.UpdateRecord(masterRecordId);
    }

    /**
     * Stamps a record before it is saved. A new one gets today's date and time, the user and the
     * location; an updated one keeps those of the loaded record (getCommonModelValues) and gets
     * ModifiedBy and ModificationDate. Either way Status 0 marks it as not yet sent. Fields the
     * model lacks are skipped.
     */
    public void setCommonModelValues(Object model, boolean isNew) {
        setCommonValues(model, isNew, commonModelValues);
    }

    /*Keeps the common values of a loaded record for its update*/
    public void getCommonModelValues(Object model) {
        getCommonValues(model, commonModelValues);
    }

    public void setCommonDetailsValues(Object detailModel, boolean isNew) {
        setCommonValues(detailModel, isNew, commonDetailsValues);
    }

    public void getCommonDetailsValues(Object detailModel) {
        getCommonValues(detailModel, commonDetailsValues);
        // Marks the detail row as loaded for editing; clearDetailsVariable resets the flag to 0.
        mDetailsDataStatus = 1;
    }

    /*Forgets the detail row kept by getCommonDetailsValues*/
    public void clearDetailsVariable() {
        commonDetailsValues.clear();
        mDetailsDataStatus = 0;
    }

    private void getCommonValues(Object model, HashMap<String, Object> kept) {
        // Cleared first, so fields that this model lacks do not keep values from an earlier
        // record.
        kept.clear();
        for (String name : COMMON_FIELDS) {
            try {
                // getField sees only public fields, including inherited ones. Non-public fields
                // are skipped in the same way as missing ones.
                kept.put(name, model.getClass().getField(name).get(model));
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // the model has no such field
            }
        }
    }

    private void setCommonValues(Object model, boolean isNew, HashMap<String, Object> kept) {
        // Location is read on every call, including updates that usually keep the stored values. A
        // null fix gives empty strings instead of failing.
        UserLocation location = dt.tools.getGPS();
        HashMap<String, Object> fresh = new HashMap<>();
        fresh.put("DataCollectionDate", dt.dateTime.getSqlCurrentDate());
        fresh.put("DataCollectionTime", dt.dateTime.getCurrentTime());
        fresh.put("UserId", dt.pref.getInt("UserId"));
        fresh.put("Latitude", location == null ? "" : String.valueOf(location.getLatitude()));
        fresh.put("Longitude", location == null ? "" : String.valueOf(location.getLongitude()));
        for (String name : COMMON_FIELDS) {
            // On update a kept value wins, but a null kept value falls back to the fresh one. For
            // example, updating without a prior getCommonModelValues stamps today's date, user and
            // location as if the record were new.
            Object value = !isNew && kept.get(name) != null ? kept.get(name) : fresh.get(name);
            dt.dynamic.setField(model, name, value);
        }
        if (!isNew) {
            dt.dynamic.setField(model, "ModifiedBy", dt.pref.getInt("UserId"));
            dt.dynamic.setField(model, "ModificationDate", dt.dateTime.getCurrentDateTime());
        }
        // Set last and on both paths, so an edited record that had been synced (Status 1 after
        // upload) is queued to be sent again.
        dt.dynamic.setField(model, "Status", 0);
    }

    /**
     * Endless scroll: once the list is scrolled to its end, the listener is told to load the next
     * page. It is told once per list length, so an empty page ends the paging. isLoading is
     * left to the screen.
     */
    public BaseActivity<T> ListManager(LinkAdapter adapter, RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Each listener keeps its own count of items at the last trigger. The starting value
            // of -1 lets the first trigger through whatever the count.
            int calledAtCount = -1;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
                // dy > 0 ignores upward scrolls and layout passes, and canScrollVertically(1)
                // returning false means the bottom has been reached. Example: with 20 rows the
                // listener fires once. If the next page brings 20 more, 40 differs from 20 and the
                // next bottom fires again. If it brings none, the count stays at calledAtCount and
                // no further call follows.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && count != calledAtCount && listManagerListener != null) {
                    calledAtCount = count;
                    listManagerListener.onScroll();
                }
            }
        });
        return this;
    }

    public void setListManagerListener(onCustomListManagerCalled listener) {
        listManagerListener = listener;
    }

    /**
     * Once per process: an uncaught exception is stored as a CrashInfo row (uploaded by the
     * app's "BackgroundSyncData" work), handed to the app's ExceptionHandler, then to the
     * handler that was there before.
     */
    private void installExceptionHandler() {
        // Updated before the once-only check, so the handler installed by the first screen records
        // crashes through the newest screen's application.
        appContext = getApplicationContext();
        if (exceptionHandlerInstalled)
            return;
        exceptionHandlerInstalled = true;
        final DroidExceptionHandler handler = new ExceptionHandler();
        // The handler found at install time is kept, so the crash still reaches it after being
        // recorded.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                // The whole recording path is guarded. A failure while storing or reporting is
                // only printed, and the chain still passes on to the previous handler.
                try {
                    DroidTool droidTool = new DroidTool(appContext);
                    CrashInfo crashInfo = new CrashInfo();
                    // String.valueOf turns a null message into the text "null" instead of failing.
                    crashInfo.setErrorMessage(String.valueOf(e.getMessage()));
                    crashInfo.setStackTrace(Log.getStackTraceString(e));
                    crashInfo.setUserName(droidTool.pref.getString("userName"));
                    crashInfo.setDataCollectionDate(droidTool.dateTime.getSqlCurrentDate());
                    crashInfo.setDataCollectionTime(droidTool.dateTime.getCurrentSqlTime());
                    new Repository<>(appContext, new CrashInfo()).add(crashInfo);
                    handler.uncaughtException(droidTool, t, e);
                } catch (Throwable reportError) {
                    reportError.printStackTrace();
                }
                if (previous != null)
                    previous.uncaughtException(t, e);
            }
        });
    }

    public interface onCustomListManagerCalled {
        void onScroll();
    }

    public interface RecordOperation {
        void AddRecord();

        void UpdateRecord(String masterRecordId);
    }
}
