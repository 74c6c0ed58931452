/*
 * Shows a paged list of meetings read from the local Meeting table and lets the user search it,
 * open or join a meeting, and sync or fetch meeting data. Each load runs on a background task that
 * queries ten rows at the inherited offset and then either replaces or extends visitListArray,
 * converting stored date-times for display. The search panel, the scroll listener and the sync
 * broadcast all drive loading by setting the inherited sqlStatement and offset fields before
 * calling LoadList. InitRecycler must run before the list manager is attached, because it is what
 * assigns recordListAdapter.
 */
package ecw.lms.savethechildren.bangladesh.activities.meeting;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.SweetAlert;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ecw.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.CustomMeetingList;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.Meeting;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.MeetingDetails;
import ecw.lms.savethechildren.bangladesh.utils.filter.MeetingSearchPanel;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;
import ecw.lms.savethechildren.bangladesh.utils.manager.MeetingManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.joda.time.LocalTime;

public class MeetingListActivity extends BaseActivity<CustomMeetingList> {

    /**
     * Backing list for the recycler adapter; a fresh load swaps in a new list, while a scroll load
     * appends to this one.
     */
    ArrayList<CustomMeetingList> visitListArray=new ArrayList<CustomMeetingList>();
    /**
     * Queries the Meeting table for the list, and its count of unsynced rows is passed to the
     * download call.
     */
    Repository<Meeting> repo = new Repository<Meeting>(this, new Meeting());
    Repository<MeetingDetails> repoDetails = new Repository<MeetingDetails>(this, new MeetingDetails());
    LinkAdapter<CustomMeetingList> recordListAdapter;
    BroadcastHandler broadcastHandler;
    DynamicDataLoad dynamicDataLoad;
    MeetingSearchPanel liveClassSearchPanel;
    boolean searching=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_list);

        register(this,0,0,0,0,0,0,null);

        broadcastHandler =new BroadcastHandler();
        dynamicDataLoad=new DynamicDataLoad(dt);

        liveClassSearchPanel=new MeetingSearchPanel(dt);

        // Every panel callback resets offset to zero and loads with add=false, so the list is
        // replaced rather than appended; search and filter keep the panel's clause in sqlStatement
        // so later scroll pages use the same filter.
        liveClassSearchPanel.setPanelListener(new MeetingSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sql) {
                searching=true;
                sqlStatement=sql;
                offset=0;
                LoadList(false,sql);
            }

            @Override
            public void onFilterSearchClick(String sql) {
                searching=true;
                sqlStatement=sql;
                offset=0;
                LoadList(false,sql);
            }

            @Override
            public void onRefreshClick() {
                searching=false;
                sqlStatement="";
                offset=0;
                LoadList(false,"");
            }
        });
        liveClassSearchPanel.initSearchPanel();

        initUI();
        // First page uses no filter, so the query has no WHERE clause.
        LoadList(false,"");

        // recordListAdapter is only set inside InitRecycler, so initUI has to have run before this
        // line.
        super.ListManager( recordListAdapter,  dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {

                // The step of 10 matches the query's limit of 10, so each scroll asks for the next
                // page, e.g. offsets 0, 10, 20, with the current filter kept.
                offset=offset+10;
                LoadList(true,sqlStatement);
            }
        });


        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String intent, String action, String keyIdentifier, String count, boolean success, String message) {
                // Only broadcasts tagged "meetingList" are handled; init and registerLocalReceiver
                // below subscribe this screen to the FetchData and SyncData actions.
                if(intent.equals("meetingList")){
                    if(action.equals("FetchData")&& success){
                        dt.pref.set(keyIdentifier, true);
                        // After a successful fetch, deletes FetchHistory rows whose TableName is
                        // the simple class name of the repo object, "Meeting".
                        new Repository<FetchHistory>(dt.c,new FetchHistory()).removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                    }

                    if(success) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    }
                    else{
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry),message);
                    }

                    // Whatever the outcome, the filter and offset are cleared and the first
                    // unfiltered page is reloaded so the list reflects the synced data.
                    sqlStatement="";
                    offset=0;

                    LoadList(false,"");
                }
            }
        });

        dt.broadcast.init("meetingList",broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData","SyncData"});
    }

    private void initUI() {
        // Adding meetings and uploading are only offered when the stored login mode is "Group";
        // any other mode hides both controls.
        if (dt.pref.getString("LoginMode").equals("Group")) {
            dt.ui.fab.get(R.id.add_new).setVisibility(View.VISIBLE);
            dt.ui.linearLayout.getRes(R.id.UploadLayout).setVisibility(View.VISIBLE);
        } else {
            dt.ui.fab.get(R.id.add_new).setVisibility(View.GONE);
            dt.ui.linearLayout.getRes(R.id.UploadLayout).setVisibility(View.GONE);
        }
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(v -> onBackPressed());
        dt.ui.imageView.getRes(R.id.Upload).setOnClickListener(view ->
                dt.api.syncRecord("Meeting",
                        dt.gStr(R.string.meeting),
                        new Class[]{Meeting.class}, new Class[]{}, new String[]{}, new String[]{}));
        // The download passes the current count of unsynced Meeting rows along with a packet for
        // the Meeting table and the repository to fill.
        dt.ui.imageView.getRes(R.id.Download).setOnClickListener(view ->
                dt.api.fetch(repo.getNotSyncDataCount(),
                        "Meeting",
                        10,
                        R.string.live_class,
                        new SqlPacket("Meeting", "", "", "", true),
                        new Repository[]{repo}
                ));
        InitRecycler();
    }

    /**
     * Binds visitListArray to the recycler view, shows the no-record message when it is empty, and
     * keeps the created adapter for later updates.
     */
    public void InitRecycler(){

        dt.ui.listView.itemList.set(
                R.id.mRecylerView,
                visitListArray,
                R.layout.adapter_recycler_style_live_class,
                R.id.deleteRec,
                1,
                false,
                0,
                1,
                false,
                true
        );
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener((item, pos) ->
                meetingInfoOrCall(item, pos)
        );
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    /**
     * Two chained dialogs: confirming the first opens MeetingActivity for the tapped meeting's id;
     * cancelling it asks whether to call the meeting, and confirming that joins it by list
     * position.
     */
    private void meetingInfoOrCall(Object item, int pos) {

        dt.alert.showWarning(dt.gStr(R.string.meeting_info), dt.gStr(R.string.meeting_info_question));
        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCancel) {
                if (!isCancel) {
                    dt.activity.call(MeetingActivity.class, ((CustomMeetingList) item).getMeetingId());
                } else {

                        dt.alert.showWarning(dt.gStr(R.string.call_meeting), dt.gStr(R.string.call_meeting_question));
                        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                            @Override
                            public void onAlertClick(boolean isCancel) {
                                if (!isCancel) {

                                    callMeeting(pos);

                                }
                            }
                        });

                }
            }
        });
    }

    private boolean checkStartDateTime(CustomMeetingList item) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date startMeetingDate = new Date(item.getStartDate());
        Date currentDate = new Date();
        if (currentDate.after(startMeetingDate)) {
            LocalTime now = LocalTime.parse(dt.dateTime.getCurrentTimeWithoutAmPm());
            LocalTime timeOne = LocalTime.parse(item.getStartTime().substring(0,5));

            if (now.isAfter(timeOne)) {
               return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * The position indexes visitListArray, so it must match the list the adapter is showing.
     */
    private void callMeeting(int pos) {
        dt.alert.showProgress(dt.gStr(R.string.logging_in));
        new MeetingManager<>(dt).callMeeting(visitListArray.get(pos).getMeetingId(), new MeetingManager.onJoinResponse() {
            @Override
            public void onResponse(boolean status, String response) {
                dt.alert.hideDialog(dt.alert.progress);
                // On success the response is used as the URL to open; on failure it is shown as
                // error detail.
                if (status) {
                    // Opens the link directly in Chrome when that package is installed, otherwise
                    // lets the user pick any browser through a chooser.
                    if (dt.tools.isPackageExisted("com.android.chrome")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage("com.android.chrome");
                        startActivity(intent);

                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        if (response != null)
                            browserIntent.setData(Uri.parse(response));
                        startActivity(Intent.createChooser(browserIntent, "Select Browser"));
                    }

                } else {

                    dt.msgError(dt.gStr(R.string.fetch_failed_text) + "\n " + response);
                }
            }
        });
    }

    public void addNewRecord(View view) {
        // An empty string is passed where opening an existing meeting passes its id.
        dt.activity.call(MeetingActivity.class, "");
    }



    /**
     * add=true appends the next page to the current list; add=false replaces the list with the
     * result.
     */
    private void LoadList(boolean add,String sqlStatement) {

        new LoadListAsyncTask(sqlStatement,add).execute();

    }

    /**
     * Shows a progress dialog while the query runs and hides it when results arrive, then splits
     * each row's date-times into display fields.
     */
    private class LoadListAsyncTask extends AsyncTask<Void, Void, CustomMeetingList[]> {

        String sqlLine;
        boolean add;
        public LoadListAsyncTask(String sql,boolean add) {
            sqlLine=sql;
            this.add=add;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }
        @Override
        protected CustomMeetingList[] doInBackground(Void... avoid) {
            CustomMeetingList[] objectArray = new CustomMeetingList[0];
            String where="";
            // A non-empty filter becomes a WHERE clause; an empty one leaves the query unfiltered.
            if(!TextUtils.isEmpty(sqlLine))
                where=" WHERE "+sqlLine;
            // While isLoading is set the query is skipped and an empty array comes back, which
            // onPostExecute still handles and uses to clear the flag.
            if(!isLoading) {
                // Groups rows by MeetingId so each meeting appears once, newest start date first,
                // ten rows per page from the current offset.
                objectArray = repo.getAllWithPreClause(" MeetingId, MeetingTitle, StartDateTime, EndDateTime, ScheduleDatetime ", where + " GROUP BY MeetingId " +
                        " ORDER BY date(StartDateTime) DESC " +
                        " limit 10 offset " + offset, "", CustomMeetingList[].class);
            }
            return  objectArray;
        }
        @Override
        protected void onPostExecute(CustomMeetingList[] result) {

            super.onPostExecute(result);
            dt.alert.hideDialog(dt.alert.progress);
            if(result!=null) {
                if(add){
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(result)));
                }else {
                    visitListArray.clear();
                    // A new list object is created here, which is why the adapter is handed
                    // visitListArray again below instead of relying on the old reference.
                    visitListArray = new ArrayList(Arrays.asList(result));
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                }

                if(visitListArray.size()>0){

                    // Every row, including rows already converted on earlier pages, is converted
                    // again; a row whose date-time cannot be split is logged and left without
                    // display fields.
                    for( int i=0;i<visitListArray.size();i++){
                        try {
                            String[] splittedStartDateTime = SqlToUiDateTime(visitListArray.get(i).StartDateTime);
                            String[] splittedEndDateTime = SqlToUiDateTime(visitListArray.get(i).EndDateTime);
                            visitListArray.get(i).setStartDate(splittedStartDateTime[0]);
                            visitListArray.get(i).setStartTime(splittedStartDateTime[1]);
                            visitListArray.get(i).setEndDate(splittedEndDateTime[0]);
                            visitListArray.get(i).setEndTime(splittedEndDateTime[1]);
                        } catch (Exception e) {
                            dt.tools.printLog("DateTimeError", e.getMessage());
                        }
                    }

                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();

                }
                isLoading=false;

            }
        }
    }

    /**
     * Splits an ISO-style value at 'T' into a date and a 12-hour time, e.g. a time part of
     * 14:05:00 gives hour 14, "pm", hour 2, "2:05 pm", then a leading zero gives "02:05 pm".
     */
    private String[] SqlToUiDateTime(String value) {
        String[] parts = value.split("T");
        String date = parts[0];
        String time = parts[1];

        // Parse the hour and minute as integers
        String[] timeParts = time.split(":");
        int hour = Integer.parseInt(timeParts[0]);
        int minute = Integer.parseInt(timeParts[1]);

        // Determine the AM/PM suffix
        String ampm = hour >= 12 ? "pm" : "am";

        // Convert the hour to a 12-hour format
        hour = hour > 12 ? hour % 12 : hour;

        // Format the resulting time string
        String formattedTime = hour + ":" + (minute < 10 ? "0" + minute : minute) + " " + ampm;

        String[] formattedTimeSplit=formattedTime.split(":");
        int hourUpdate=Integer.parseInt(formattedTimeSplit[0]);
        // Midnight shows as 12, e.g. 00:30 becomes "0:30 am" and then "12:30 am"; the second split
        // part still holds the minutes and suffix, so rejoining keeps both.
        if(hourUpdate==0){
            formattedTimeSplit[0]="12";
            formattedTime=formattedTimeSplit[0]+":"+formattedTimeSplit[1];
        }

        // Single-digit hours are padded to two digits, so "9:15 am" becomes "09:15 am"; "12" is
        // not padded.
        if(Integer.parseInt(formattedTimeSplit[0])<10){
            formattedTime="0"+formattedTime;
        }
        // Only the date part goes through the shared date formatter; the time is returned as built
        // here.
        date = dt.dateTime.fineFormatDateFromString(date);
        return new String[]{date, formattedTime};
    }

    @Override
    public void onBackPressed(){
        dt.activity.call(HomeActivity.class, "");
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {

    }

}
