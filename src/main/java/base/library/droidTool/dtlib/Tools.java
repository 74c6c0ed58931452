/*
 * Groups unrelated helpers: logging, last known location, device and random ids, drawables,
 * installed-package checks, clearing and counting model tables through Repository, reformatting
 * named String date fields in place, and this app's network traffic. Traffic tracking combines
 * TrafficStats counters, which restart at boot, with a preference that holds the last reading and
 * an InternetDataUsages table that holds daily and monthly totals.
 */
package base.library.droidTool.dtlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.TrafficStats;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;
import base.library.droidTool.model.UserLocation;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.UUID;

public class Tools {
    DroidTool dt;

    public Tools(DroidTool dt) {
        this.dt = dt;
    }

    public void printLog(String tag, String msg) {
        // String.valueOf turns a null message into "null" so Log always gets text.
        Log.d(tag, String.valueOf(msg));
    }

    public void printErrorLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /*The object as JSON*/
    public void printJson(String tag, Object o) {
        // A new Gson is made on each call, with its default settings, so null fields are left out
        // of the output.
        Log.d(tag, new Gson().toJson(o));
    }

    /**
     * The last known location of the GPS provider, else of the network provider. null when
     * neither has one or location access is not granted.
     */
    @SuppressLint("MissingPermission")
    public UserLocation getGPS() {
        try {
            LocationManager locationManager = (LocationManager) dt.c.getSystemService(Context.LOCATION_SERVICE);
            // This is the last fix a provider stored, which may be old; nothing here asks for a
            // new fix. GPS is tried first.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null)
                return new UserLocation(location.getLatitude(), location.getLongitude());
        } catch (SecurityException | IllegalArgumentException e) {
            // SecurityException covers missing location permission and IllegalArgumentException an
            // unknown provider; both end in null.
            e.printStackTrace();
        }
        return null;
    }

    /*Settings.Secure.ANDROID_ID; "" when there is none*/
    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        String id = Settings.Secure.getString(dt.c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getUniqueId() {
        // A new random UUID on every call, not tied to the device.
        return UUID.randomUUID().toString();
    }

    public Drawable getImage(int drawableRes) {
        return ContextCompat.getDrawable(dt.c, drawableRes);
    }

    public boolean isPackageExisted(String packageName) {
        try {
            // Flags of 0 ask only for basic package info; the answer depends only on whether the
            // package manager knows the name.
            dt.c.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*Empties the tables of the given models*/
    public void removeMultiRepo(Class<?>[] modelClasses) {
        for (Class<?> modelClass : modelClasses)
            repository(modelClass).removeAll("");
    }

    /*Rows in the tables of the given models, added up*/
    public int repoCount(Class[] modelClasses) {
        int count = 0;
        // Each class gets its own Repository, built from a fresh instance.
        for (Class<?> modelClass : modelClasses)
            count += repository(modelClass).getAllDataCount();
        return count;
    }

    /*Rewrites the named String date fields from "yyyy-MM-dd" to the screen form*/
    public void setFineFormatDate(Object model, String... fieldNames) {
        for (String name : fieldNames) {
            String value = getString(model, name);
            // null and empty values are skipped, and so are fields that are missing or not of type
            // String.
            if (!TextUtils.isEmpty(value))
                dt.dynamic.setField(model, name, dt.dateTime.fineFormatDateFromString(value));
        }
    }

    /*Rewrites the named String date fields from the screen form to "yyyy-MM-dd"*/
    public void setSqlDate(Object model, String... fieldNames) {
        for (String name : fieldNames) {
            String value = getString(model, name);
            if (!TextUtils.isEmpty(value))
                dt.dynamic.setField(model, name, dt.dateTime.sqliteDateFromString(value));
        }
    }

    /*This app's traffic since the device started, in MB ("12.34")*/
    public String getAppDataUsages() {
        // Example: 12,939,428 bytes / 1,048,576 = 12.34. Locale.ENGLISH keeps the dot as the
        // decimal mark whatever the device language.
        return String.format(Locale.ENGLISH, "%.2f", appBytes() / (1024f * 1024f));
    }

    /**
     * Adds the traffic since the last call to today's InternetDataUsages row, made when missing:
     * TodayAppDataUsages is today's usage and TotalAppDataUsages the month's, both in MB. The
     * last reading is kept in pref "AppDataUsages" (else today's stored usage); a lower reading
     * means the device restarted.
     */
    public void saveInternetUsagesHistory() {
        // Counters since boot, in MB.
        float current = appBytes() / (1024f * 1024f);

        Repository<InternetDataUsages> repo = new Repository<>(dt.c, new InternetDataUsages());
        String today = dt.dateTime.getSqlCurrentDate();
        // Newest first: the first row of this month holds the month's running total.
        InternetDataUsages todayRow = null, monthRow = null;
        for (InternetDataUsages row : repo.getAll("", "ORDER BY date(DataCollectionDate) DESC", InternetDataUsages[].class)) {
            if (todayRow == null && today.equals(row.getDataCollectionDate()))
                todayRow = row;
            // today.substring(0, 7) is the year and month of a yyyy-MM-dd date. With no row yet
            // this month, the month total starts again from zero.
            if (monthRow == null && row.getDataCollectionDate() != null && row.getDataCollectionDate().startsWith(today.substring(0, 7)))
                monthRow = row;
        }
        float todayUsage = todayRow != null ? number(todayRow.getTodayAppDataUsages()) : 0;
        float monthUsage = monthRow != null ? number(monthRow.getTotalAppDataUsages()) : 0;
        // With no reading of its own yet, it starts from the one the usage screen stored for today.
        float last = !TextUtils.isEmpty(dt.pref.getString("AppDataUsages")) ? Float.parseFloat(dt.pref.getString("AppDataUsages")) : todayUsage;
        // Example: last 25.50 and current 30.00 add 4.50. After a restart the counters fall, for
        // example current 2.00 below last 25.50, and the whole 2.00 counted since boot is added.
        float added = current >= last ? current - last : current;
        // Stored before the row is written, so the next call measures from this reading.
        dt.pref.set("AppDataUsages", String.format(Locale.ENGLISH, "%.2f", current));

        InternetDataUsages record = todayRow != null ? todayRow : new InternetDataUsages();
        // Example: today 10.00 and month 100.00 with 4.50 added become 14.50 and 104.50.
        record.setTodayAppDataUsages(String.format(Locale.ENGLISH, "%.2f", todayUsage + added));
        record.setTotalAppDataUsages(String.format(Locale.ENGLISH, "%.2f", monthUsage + added));
        record.setDataCollectionDate(today);
        record.setDataCollectionTime(dt.dateTime.getCurrentSqlTime());
        record.setUserId(dt.pref.getInt("UserId"));
        if (todayRow != null)
            repo.update(record, "DataCollectionDate = ?", new String[]{today});
        else
            repo.add(record);
    }

    /*Received and sent bytes of this app; 0 where the device does not count them*/
    private long appBytes() {
        int uid = dt.c.getApplicationInfo().uid;
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        // TrafficStats returns a negative value (UNSUPPORTED) where counting is unavailable;
        // clamping each counter to 0 keeps it from lowering the sum.
        return Math.max(rx, 0) + Math.max(tx, 0);
    }

    private float number(String value) {
        try {
            // null and text that is not a number both count as 0.
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private Repository<Object> repository(Class<?> modelClass) {
        try {
            // newInstance needs an accessible no-argument constructor; if it fails, the error is
            // rethrown unchecked.
            return new Repository<>(dt.c, modelClass.newInstance());
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    /*A String field by name, inherited ones too; null when there is none*/
    private String getString(Object model, String name) {
        for (Class<?> type = model.getClass(); type != null; type = type.getSuperclass()) {
            try {
                // The first class that declares the name wins, so a subclass field hides one of
                // the same name in its superclass; if that field is not a String the result is
                // null, with no further search.
                Field field = type.getDeclaredField(name);
                // Lets private fields be read.
                field.setAccessible(true);
                Object value = field.get(model);
                return value instanceof String ? (String) value : null;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
