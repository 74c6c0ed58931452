/*
 * Shows the app's internet data usage: a month picker, a circular gauge, today's usage in MB and a
 * list of daily records. onCreate and every month pick start LoadInternetDataUsagesList. It seeds
 * one record when the table is empty and loads that month's records newest first. It then chains
 * AdditionalDataLoad to fill the gauge and today's figure. The year-month text is matched as a
 * LIKE prefix on DataCollectionDate, and today's SQL date selects the single record used for
 * today's usage.
 */
package ecw.lms.savethechildren.bangladesh.activities.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.DateTimeManager;
import base.library.droidTool.model.InternetDataUsages;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
* Purpose : To show data usages
*/

public class InternetUsagesActivity extends BaseActivity<InternetDataUsages> {
    CircularProgressIndicator circularProgress;
    Repository<InternetDataUsages> repo = new Repository<>(this, new InternetDataUsages());

    ArrayList<InternetDataUsages> visitListArray = new ArrayList<>();
    LinkAdapter<InternetDataUsages> recordListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_usages);
        super.register(InternetUsagesActivity.this, 0, 0, 0, 0, 0, 0, null);

        initUI();
        initListener();
        // The year-month prefix selects the month's list and gauge value. The current date is
        // passed separately for today's figure.
        String monthY = dt.dateTime.getCurrentYear() + "-" + dt.dateTime.getCurrentMonthOnly();

        String currentDate = dt.dateTime.getSqlCurrentDate();

        new LoadInternetDataUsagesList(monthY, currentDate).execute();
    }

    private void initUI() {

        dt.dateTime.monthPicker(R.id.month_picker);

        circularProgress = findViewById(R.id.today_data);

        // Usage values are in MB, as the notes in setFirstData say. So 1000 MB fills the ring, and
        // a monthly total of 250 fills a quarter of it.
        circularProgress.setMaxProgress(1000f);

        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initRecycler();
    }

    private void initListener() {
        dt.dateTime.monthSetResponseListener(new DateTimeManager.onMonthSetListener() {
            @Override
            public void onMonthSet(String date, TextView response) {
                // The picked date is split on "-" and only its first two parts are kept, so any
                // day picked within a month gives the same prefix. Today's figure still uses the
                // current date, not the picked month.
                String[] dateData = date.split("-");

                String monthY = dateData[0] + "-" + dateData[1];

                new LoadInternetDataUsagesList(monthY, dt.dateTime.getSqlCurrentDate()).execute();
            }
        });
    }

    public void initRecycler() {
        // The adapter is kept in recordListAdapter so later loads can swap in new items.
        dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_style_internet_usages, R.id.deleteRec, 1, false, 0, 1, false, true);
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    private void setFirstData() {
        // Builds one seed record whose today and total usage both equal the app's current usage,
        // stamped with the current date, time and the "UserId" preference. It is called from
        // doInBackground, off the UI thread.
        InternetDataUsages record = new InternetDataUsages();

        record.setTodayAppDataUsages(dt.tools.getAppDataUsages()); // mb
        record.setTotalAppDataUsages(dt.tools.getAppDataUsages()); // mb
        record.setDataCollectionDate(dt.dateTime.getSqlCurrentDate());
        record.setDataCollectionTime(dt.dateTime.getCurrentSqlTime());
        record.setUserId(dt.pref.getInt("UserId"));

        repo.add(record);
    }

    public class LoadInternetDataUsagesList extends AsyncTask<String, Void, InternetDataUsages[]>{
        String currentMonth = "";
        String currentDate = "";

        public LoadInternetDataUsagesList(String m, String d) {
            currentMonth = m;
            currentDate = d;
        }

        @Override
        protected void onPreExecute() { }

        @Override
        protected InternetDataUsages[] doInBackground(String... strings) {

            InternetDataUsages[] recordLst = repo.getAll("", "", InternetDataUsages[].class);

            // Seeds only when the query returns a non-null, empty array. A null result skips
            // seeding.
            if(recordLst != null && recordLst.length < 1){
                setFirstData();
            }

            // At most 31 records for the month, newest date first, which is one row per day of the
            // longest month.
            return repo.getAll("WHERE DataCollectionDate like '" + currentMonth + "%'", "ORDER BY date(DataCollectionDate) DESC limit 31", InternetDataUsages[].class);
        }

        @Override
        protected void onPostExecute(InternetDataUsages[] usages) {
           if(usages != null){
               visitListArray.clear();
               // The field is replaced by a new list. The adapter receives it only when it is
               // non-empty, so an empty month shows the no-record message while the adapter keeps
               // its earlier items.
               visitListArray = new ArrayList<>(Arrays.asList(usages));
               dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
               if(visitListArray.size() > 0){
                  recordListAdapter.setItems(visitListArray);
                  recordListAdapter.notifyDataSetChanged();
               }
               // The month and date become strings[0] and strings[1] of AdditionalDataLoad. They
               // run only when the list query returned non-null.
               new AdditionalDataLoad().execute(currentMonth, currentDate);
           }else{
               // On a null result the gauge and today's text are not updated.
               dt.msgInfo(dt.gStr(R.string.no_data));
           }
        }
    }

    public class AdditionalDataLoad extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // The newest record of the month supplies the month total that drives the gauge.
            InternetDataUsages[] recordLst = repo.getAll("where DataCollectionDate like '" + strings[0] + "%'", " ORDER BY date(DataCollectionDate) DESC LIMIT 1", InternetDataUsages[].class);

            // Both values default to "0" when no record is found.
            String mValue = "0";

            String tValue = "0";

            if(recordLst != null && recordLst.length > 0){
                mValue = recordLst[0].getTotalAppDataUsages();
            }

            InternetDataUsages[] todayList = repo.getAll("where DataCollectionDate = '" + strings[1] + "'", "", InternetDataUsages[].class);

            if(todayList != null && todayList.length > 0){
                tValue = todayList[0].getTodayAppDataUsages();
            }

            // The two values are joined with "-" for onPostExecute to split. For example,
            // "512.5-20.3" splits into 512.5 for the gauge and 20.3 for today.
            return mValue + "-" + tValue;
        }

        @Override
        protected void onPostExecute(String usages) {
            String[] value = usages.split("-");

            if(!TextUtils.isEmpty(value[0])) {
                circularProgress.setCurrentProgress(Double.parseDouble(value[0]));
            }
            if(!TextUtils.isEmpty(value[1])) {
                // Going through Float.parseFloat means "20" is shown as "20.0 MB".
                dt.ui.textView.set(R.id.todayUsage, Float.parseFloat(value[1]) + " MB");
            }
        }
    }

    @Override
    public void onBackPressed() {
        dt.activity.call(HomeActivity.class, "");
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {

    }
    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
}
