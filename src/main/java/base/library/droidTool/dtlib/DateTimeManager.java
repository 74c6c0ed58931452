/*
 * Binds date, time and month pickers to views, and converts date strings between stored and screen
 * forms. Every output goes through format with Locale.ENGLISH. Every reading goes through parse,
 * which picks the pattern from the string's shape and parses strictly, so an unreadable value
 * becomes null and each caller chooses its own fallback. The month picker reports to the listener
 * set with monthSetResponseListener, and only one that is set before the user picks hears the
 * date.
 */
package base.library.droidTool.dtlib;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import base.library.droidTool.DroidTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/*
    Dates and times as text. Stored dates are "yyyy-MM-dd" (what SQLite's date() reads); fields on
    screen show "dd-MM-yyyy". Every parse takes either form. English digits are used in every
    language, since the text also goes into SQL.
* */
public class DateTimeManager {
    public static final String SQL_DATE = "yyyy-MM-dd";
    public static final String FINE_DATE = "dd-MM-yyyy";
    /**
     * A 12-hour clock with an AM/PM marker. getCurrentTime and CompareTimeDifference must share
     * it, because the difference parses strings in exactly this form.
     */
    public static final String TIME = "hh:mm:ss a";

    DroidTool dt;
    /**
     * Only one listener is kept, and it serves every monthPicker on the screen; the TextView
     * argument tells them apart.
     */
    onMonthSetListener monthSetListener;

    public DateTimeManager(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Turns the EditText into a date field: a tap opens a date dialog and the picked date is
     * written in screen form. noFutureDate limits it to today; maxDate and minDate ("" for none)
     * limit it too. defaultDate ("" for none) is shown at once; hintRes 0 keeps the layout's
     * hint.
     */
    public void datePicker(int editTextId, boolean noFutureDate, String maxDate, String minDate, String defaultDate, int hintRes) {
        // dt.ui.find must return an EditText for this id, or the cast throws ClassCastException.
        datePicker((EditText) dt.ui.find(editTextId), noFutureDate, maxDate, minDate, defaultDate, hintRes);
    }

    /*As above, with the field looked up in root*/
    public void datePicker(View root, int editTextId, boolean noFutureDate, String maxDate, String minDate, String defaultDate, int hintRes) {
        datePicker((EditText) root.findViewById(editTextId), noFutureDate, maxDate, minDate, defaultDate, hintRes);
    }

    private void datePicker(final EditText editText, final boolean noFutureDate, final String maxDate, final String minDate, String defaultDate, int hintRes) {
        if (hintRes != 0)
            editText.setHint(hintRes);
        // defaultDate may be in either form. A stored yyyy-MM-dd value is shown as dd-MM-yyyy, and
        // text that is not a date is shown unchanged.
        if (!TextUtils.isEmpty(defaultDate))
            editText.setText(fineFormatDateFromString(defaultDate));
        // The keyboard never opens; the dialog is the only way to enter a date.
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the field's current date when it parses, and on today
                // otherwise.
                Calendar calendar = Calendar.getInstance();
                Date shown = parse(editText.getText().toString());
                if (shown != null)
                    calendar.setTime(shown);
                DatePickerDialog dialog = new DatePickerDialog(dt.c, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        // set leaves the current time of day in picked; only the day part reaches
                        // the text.
                        picked.set(year, month, dayOfMonth);
                        editText.setText(format(FINE_DATE, picked.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // noFutureDate takes precedence: maxDate is ignored when it is true. An empty or
                // unreadable limit parses to null and is not applied.
                Date max = noFutureDate ? new Date() : parse(maxDate);
                Date min = parse(minDate);
                if (max != null)
                    dialog.getDatePicker().setMaxDate(max.getTime());
                if (min != null)
                    dialog.getDatePicker().setMinDate(min.getTime());
                dialog.show();
            }
        });
    }

    /**
     * A tap opens a time dialog; the time is written as "hh:mm am" / "hh:mm pm". twelveHour picks
     * the dialog's clock. maxTime and minTime are not applied (the dialog has no limits);
     * defaultTime ("" for none) is shown at once.
     */
    public void timePicker(int editTextId, final boolean twelveHour, String maxTime, String minTime, String defaultTime) {
        final EditText editText = (EditText) dt.ui.find(editTextId);
        if (!TextUtils.isEmpty(defaultTime))
            editText.setText(defaultTime);
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens on the current time, not on the time already in the
                // field.
                Calendar calendar = Calendar.getInstance();
                new TimePickerDialog(dt.c, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        picked.set(Calendar.MINUTE, minute);
                        // Written with hh:mm a in English and lowercased, so hour 14, minute 5
                        // gives "02:05 pm". The dialog's clock is 24-hour when twelveHour is
                        // false, because the last argument is is24HourView.
                        editText.setText(format("hh:mm a", picked.getTime()).toLowerCase(Locale.ENGLISH));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), !twelveHour).show();
            }
        });
    }

    /**
     * The TextView shows a month ("MMM yyyy", the current one first); a tap opens a date dialog
     * and reports the picked date as "yyyy-MM-dd" to the listener of monthSetResponseListener.
     */
    public void monthPicker(int viewId) {
        final TextView textView = (TextView) dt.ui.find(viewId);
        // Shows the current month at once, while the dialog still opens on today's date.
        textView.setText(format("MMM yyyy", new Date()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(dt.c, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(year, month, dayOfMonth);
                        // The picked day is kept in the reported date rather than reset to the
                        // first, so day 17 of month 3 is reported as yyyy-03-17.
                        textView.setText(format("MMM yyyy", picked.getTime()));
                        if (monthSetListener != null)
                            monthSetListener.onMonthSet(format(SQL_DATE, picked.getTime()), textView);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    public void monthSetResponseListener(onMonthSetListener listener) {
        monthSetListener = listener;
    }

    /*"yyyy-MM-dd"; "" for an empty or unreadable date*/
    public String sqliteDateFromString(String date) {
        Date d = parse(date);
        return d == null ? "" : format(SQL_DATE, d);
    }

    /*"dd-MM-yyyy"; a value that is not a date comes back unchanged*/
    public String fineFormatDateFromString(String date) {
        Date d = parse(date);
        return d == null ? date : format(FINE_DATE, d);
    }

    /*Called as (to, from): true when from is on or before to*/
    public boolean dateSmallerThanOrEqualAnotherDate(String to, String from) {
        Date dTo = parse(to);
        Date dFrom = parse(from);
        // An unreadable date on either side gives false. Equal dates give true, because the test
        // is only that from is not after to.
        return dTo != null && dFrom != null && !dFrom.after(dTo);
    }

    /*Milliseconds from start to stop, both from getCurrentTime; a stop past midnight counts as the next day*/
    public long CompareTimeDifference(String stop, String start) {
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat(TIME, Locale.ENGLISH);
            // Both times parse onto the same epoch day, so the raw difference stays within one
            // day. For example, start 11:00:00 PM and stop 01:00:00 AM give -22 hours; adding 24
            // hours makes 2 hours, or 7200000 ms.
            long difference = timeFormat.parse(stop).getTime() - timeFormat.parse(start).getTime();
            return difference < 0 ? difference + 24 * 60 * 60 * 1000 : difference;
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /*Today as "yyyy-MM-dd", the form in which it is stored*/
    public String getCurrentDate() {
        return format(SQL_DATE, new Date());
    }

    public String getSqlCurrentDate() {
        // Returns the same string as getCurrentDate.
        return format(SQL_DATE, new Date());
    }

    /*"hh:mm:ss AM"*/
    public String getCurrentTime() {
        return format(TIME, new Date());
    }

    /*"yyyy-MM-dd HH:mm:ss"*/
    public String getCurrentDateTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /*"HH:mm:ss"*/
    public String getCurrentSqlTime() {
        return format("HH:mm:ss", new Date());
    }

    /*"HH:mm"*/
    public String getCurrentTimeWithoutAmPm() {
        return format("HH:mm", new Date());
    }

    /*The first day of this month, "yyyy-MM-01"*/
    public String getCurrentMonth() {
        return format("yyyy-MM-01", new Date());
    }

    /*"yyyy"*/
    public String getCurrentYear() {
        return format("yyyy", new Date());
    }

    /*"MM", two digits*/
    public String getCurrentMonthOnly() {
        return format("MM", new Date());
    }

    /*The weekday's name in the device language*/
    public String getTodayName() {
        // Unlike the other getters, this uses the device locale, so its text may not be in English
        // digits or names.
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
    }

    private String format(String pattern, Date date) {
        // SimpleDateFormat is not thread-safe, so a new one is made per call. Locale.ENGLISH keeps
        // Western digits and English AM/PM markers.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /*A date in either form, followed by anything (a time); null when it is neither*/
    private Date parse(String date) {
        if (date == null)
            return null;
        // A string starting with four digits and a dash uses SQL_DATE, and one starting with two
        // digits and a dash uses FINE_DATE. Anything else returns null before any parsing.
        String pattern = date.matches("^\\d{4}-\\d{2}-\\d{2}.*") ? SQL_DATE : date.matches("^\\d{2}-\\d{2}-\\d{4}.*") ? FINE_DATE : null;
        if (pattern == null)
            return null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // Strict parsing rejects impossible days such as 31-02, which a lenient parser would
            // roll over into March.
            dateFormat.setLenient(false);
            // Only the first ten characters are parsed, so a trailing time is dropped; the regex
            // has already ensured that ten are there.
            return dateFormat.parse(date.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }

    public interface onMonthSetListener {
        void onMonthSet(String date, TextView response);
    }
}
