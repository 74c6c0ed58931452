/*
 * Drives the app under Robolectric the way the system and a user would. Two pieces of static state
 * are shared by every helper: one LMS server and a map holding an ActivityController for each open
 * screen. newServer and device reset them for each test, launch records each controller, and next,
 * close and closeAll move screens through their lifecycle using that map. All waiting goes through
 * run, which pumps the main looper in 25 ms steps against the wall clock so that background
 * threads also get real time. Text lookups walk the visible view tree, and the latest dialog is
 * searched before the screen.
 */
package ecw.lms.savethechildren.bangladesh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import base.library.droidTool.DroidTool;

import ecw.lms.savethechildren.bangladesh.activities.onboarding.SplashActivity;

import lms.LmsServer;

/**
 * Runs the app the way the system and a user would under Robolectric: the LMS stand-in on this
 * machine, granted permissions, a location fix, started screens followed, views found by text.
 */
public class AppRun {

    /** The device's ANDROID_ID, as a real device has one. */
    public static final String ANDROID_ID = "5f3c9a1e2b7d4c60";

    /**
     * Lives for the whole JVM; newServer replaces it and publishes its base URL as the system
     * property lms.base.url.
     */
    private static LmsServer server;
    /**
     * Keyed by activity instance. Only screens opened through launch appear here, so close and
     * closeAll ignore any other screen.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** The LMS stand-in the app talks to; started on first use. */
    public static LmsServer server() {
        // Starts the server on first use for callers, such as Start, that do not call newServer.
        if (server == null) newServer();
        return server;
    }

    /** A freshly seeded LMS stand-in, so that no test sees what another uploaded. */
    public static void newServer() {
        try {
            if (server != null) server.stop();
            // Port 0 lets the system pick a free port, and baseUrl reports the port actually
            // bound.
            server = LmsServer.start(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Published only after the new server has started, so the property always names a running
        // server.
        System.setProperty("lms.base.url", server.baseUrl());
    }

    /** What a user grants on the permission prompt, the device's id and a location fix. */
    public static void device() {
        Application app = RuntimeEnvironment.getApplication();
        // Controllers left from a previous test are forgotten here without being destroyed;
        // closeAll is what ends them.
        controllers.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Written into the secure settings so that reading ANDROID_ID returns this fixed value in
        // every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.81);
        location.setLongitude(90.41);
        // The location is stamped with the current time and set for both the GPS and network
        // providers, so a last-known lookup on either returns it.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // WorkManager as the app's provider starts it on a device, once per test application
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        // a new process: FileProvider keeps the storage roots of the application it first served
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // WorkManager.initialize throws when an instance already exists. The default instance and
        // delegate are cleared first so that each test's application gets a fresh one.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the screen is fully shown
        // before the idle lets its startup tasks run.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.put(controller.get(), controller);
        idle(50);
        return controller.get();
    }

    /**
     * Opens the screen that {@code from} started, as the system would: {@code from} is stopped,
     * and destroyed when it has finished. Null when nothing was started.
     */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent without a component cannot be launched here. It still counts as nothing
        // started, and it has already been taken off the queue.
        if (intent == null || intent.getComponent() == null) return null;
        Activity next;
        try {
            // The new screen is launched before from is closed, so the old screen stops only once
            // the next one is up.
            next = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        close(from);
        return next;
    }

    /** Stops the screen, and destroys it when it has finished. */
    public static void close(Activity screen) {
        ActivityController<?> controller = controllers.get(screen);
        // A screen not opened through launch, or one already destroyed, is left alone, so calling
        // close twice does no harm.
        if (controller == null || screen.isDestroyed()) return;
        // A screen that has not finished stays in the map, stopped, so closeAll can still destroy
        // it later.
        if (!screen.isFinishing()) {
            controller.pause().stop();
        } else {
            controller.pause().stop().destroy();
            controllers.remove(screen);
        }
        idle(50);
    }

    /** Logs in from the launcher on a first run, choosing English; returns Welcome. */
    public static Activity welcome(String user, String password) {
        Activity splash = launch(SplashActivity.class);
        // Gives the splash screen time to show its language dialog, which choose expects to be the
        // latest dialog.
        idle(1500);
        choose("English");
        // Waits up to 9000 ms of wall time (three times 3000) for the login screen, then closes
        // the splash.
        Activity login = awaitNext(splash, 3000);
        ((EditText) login.findViewById(R.id.Username)).setText(user);
        ((EditText) login.findViewById(R.id.Password)).setText(password);
        login.findViewById(R.id.mLoginBtn).performClick();
        // Login goes through the LMS server, which is why this wait is longer than the others.
        return awaitNext(login, 10000);
    }

    /** Logs in on a first run, waits for the first download, walks the welcome tour and returns Home. */
    public static Activity home(String user, String password) {
        Activity welcome = welcome(user, password);
        DroidTool dt = new DroidTool(welcome);
        // The AllData preference is the signal that the first download has finished; the 30
        // seconds given stretch to up to 90 in run.
        if (!waitFor(() -> dt.pref.getBoolean("AllData"), 30000)) throw new AssertionError("no first download");
        // Eight Next taps step through the welcome tour until it starts Home, with an idle after
        // each to let the page change.
        for (int i = 0; i < 8; i++) {
            welcome.findViewById(R.id.btn_next).performClick();
            idle(50);
        }
        return awaitNext(welcome, 3000);
    }

    /** Waits for the next screen {@code from} starts, then opens it. */
    public static Activity awaitNext(Activity from, long timeoutMs) {
        final Intent[] started = new Intent[1];
        // Only peeks, so the intent stays queued for next to consume. The result of waitFor is
        // ignored, and a timeout shows up as next returning null.
        waitFor(() -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null, timeoutMs);
        return next(from);
    }

    /** Lets the main looper, delayed tasks and background threads run for {@code ms}. */
    public static void idle(long ms) {
        // A condition that never holds makes run pump for the whole period.
        run(() -> false, ms);
    }

    /**
     * Runs the main looper (advancing its clock) until the condition holds; false on timeout. The
     * timeout is stretched threefold, so that a busy machine does not fail a job that is only slow.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // For example, waitFor(c, 3000) keeps trying for up to 9000 ms of wall time.
        return run(condition, 3 * timeoutMs);
    }

    private static boolean run(BooleanSupplier condition, long timeoutMs) {
        // The deadline uses wall-clock time, while each idleFor advances the looper's own clock by
        // 25 ms, so delayed posts fire sooner than they would in real time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            // The condition is checked after every pump, so a condition that already holds returns
            // after a single 25 ms step.
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                // The looper clock does not drive background threads; this short real sleep gives
                // them time to progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as if it had timed out.
                return false;
            }
        }
    }

    /** The dialog shown last, while it shows; else null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps the last dialog even after it is dismissed, so isShowing is what
        // tells a live dialog from a closed one.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Picks an item of the list in the dialog shown last, as a tap on it does. */
    public static void choose(String item) {
        // The latest showing dialog must be an AppCompat AlertDialog that shows a list.
        ListView list = ((AlertDialog) dialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched exactly by their text. The adapter builds a real row view so that
            // the click listener receives one.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                idle(50);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Taps the visible view with this text (or the row holding it), on the screen or in the dialog shown last. */
    public static void tap(Activity screen, String text) {
        // The dialog is searched first, so text that appears both in a dialog and on the screen
        // behind it resolves to the dialog.
        View view = dialog() != null ? withText(dialog().getWindow().getDecorView(), text) : null;
        if (view == null) view = withText(screen.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        // a list row takes the tap on the row, not on its text
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle(50);
    }

    /**
     * Waits until the app has stopped talking to the LMS stand-in and the main looper is empty, so
     * that no reply of one test reaches the next.
     */
    public static void settle() {
        // The app counts as settled after a 400 ms idle in which the server received no new
        // request. A 30 second cap fails any test whose app never goes quiet.
        long end = System.currentTimeMillis() + 30000;
        int before;
        do {
            // received is the server's running count of requests, so equal counts across one idle
            // mean no request arrived during it.
            before = server().received();
            idle(400);
            if (System.currentTimeMillis() > end) throw new AssertionError("the app does not settle");
        } while (before != server().received());
    }

    /** Ends every screen still open, as the system does when the app's process ends. */
    public static void closeAll() {
        for (ActivityController<?> controller : controllers.values()) {
            Activity screen = controller.get();
            if (screen.isDestroyed()) continue;
            // The state is read once, so a resumed screen gets pause, stop and destroy in turn,
            // and a screen that is only created gets destroy alone.
            Lifecycle.State state = ((LifecycleOwner) screen).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop();
            controller.destroy();
        }
        controllers.clear();
        idle(50);
    }

    /** Every visible text under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view cuts off its whole subtree, so no text beneath it is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the others are trimmed, so the list holds only text a
            // user can read.
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The visible view whose text is {@code text}, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matching is exact against the trimmed text. The search is depth first, so the first
        // match in layout order wins.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks the spinner entry that shows {@code label} (or starts with it), as a tap on it does. */
    public static void select(android.widget.Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // This is a prefix match on the entry's text, so the first entry that starts with
            // label is chosen.
            if (String.valueOf(spinner.getAdapter().getItem(i)).startsWith(label)) {
                // setSelection changes the choice, and the idle lets the spinner's selection
                // listener run on the looper.
                spinner.setSelection(i);
                idle(100);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** Waits for a showing dialog, not only the latest one, to show {@code text}, then taps it there. */
    public static void tapShowing(String text, long timeoutMs) {
        final View[] found = new View[1];
        boolean shown = waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Searches from the newest dialog backwards and stops at the first showing dialog that
            // holds the text, so a newer dialog wins over one beneath it.
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
                if (dialogs.get(i).isShowing()) found[0] = withText(dialogs.get(i).getWindow().getDecorView(), text);
            }
            return found[0] != null;
        }, timeoutMs);
        if (!shown) throw new AssertionError("no dialog shows " + text);
        found[0].performClick();
        idle(50);
    }

    /** Opens Home's drawer and taps the item with this title, scrolling the list down to it as a user does. */
    public static void drawer(Activity home, String item) {
        home.findViewById(R.id.DrwarButton).performClick();
        idle(300);
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.list);
        if (withText(list, item) == null) {
            // When the item is not laid out yet, the list jumps to its last position and lays out
            // again before the tap.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(300);
        }
        tap(home, item);
    }
}
