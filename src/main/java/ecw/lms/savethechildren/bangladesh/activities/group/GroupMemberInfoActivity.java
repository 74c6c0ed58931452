/*
 * Shows the stored group's details and a list of its members with a member count. On create, the
 * layout is set and registered, the back button is wired, the first stored group row is mapped
 * onto the screen, and the member rows are read by a background task whose result fills the
 * recycler and the count text. The first no-record check runs on the still-empty member list.
 */
package ecw.lms.savethechildren.bangladesh.activities.group;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ecw.lms.savethechildren.bangladesh.models.login.LoginGroupInfo;
import ecw.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class GroupMemberInfoActivity extends BaseActivity {

    /**
     * Holds the member rows after a load; onPostExecute swaps in a new list built from the query
     * result rather than refilling this one.
     */
    ArrayList<LoginGroupMemberInfo> visitListArray = new ArrayList<>();
    Repository<LoginGroupMemberInfo> repoMemberInfo = new Repository<>(this, new LoginGroupMemberInfo());
    Repository<LoginGroupInfo> repoGroup = new Repository<>(this, new LoginGroupInfo());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_info);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        initUI();
    }

    private void initUI() {
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadGroupBasicDetails();

        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
        LoadList();
    }

    /**
     * Only the first returned row is mapped. With a null or empty result nothing is mapped, so the
     * group fields keep whatever the layout gives them.
     */
    private void loadGroupBasicDetails(){
        LoginGroupInfo[] groupInfoArray = repoGroup.getAll("", LoginGroupInfo[].class);
        if(groupInfoArray!=null && groupInfoArray.length>0){
            dt.mapper.UIFromModel(groupInfoArray[0]);
        }
    }

    private void LoadList() {
        new LoadListAsyncTask().execute();
    }



    /**
     * Back always opens HomeActivity and never calls the default handler, so this screen does not
     * simply pop back to whatever opened it.
     */
    @Override
    public void onBackPressed() {
        dt.activity.call(HomeActivity.class, "");
    }


    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }


    private class LoadListAsyncTask extends AsyncTask<Void, Void, LoginGroupMemberInfo[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        /**
         * The query runs off the main thread, and its result, which may be null, goes to
         * onPostExecute.
         */
        @Override
        protected LoginGroupMemberInfo[] doInBackground(Void... voids) {
            return repoMemberInfo.getAll("", LoginGroupMemberInfo[].class);
        }

        @Override
        protected void onPostExecute(LoginGroupMemberInfo[] visits) {
            super.onPostExecute(visits);
            dt.alert.hideDialog(dt.alert.progress);
            // A null result leaves the list and the count text unchanged. An empty array skips the
            // list update but still writes the count from the current list, for example 0 on a
            // first load.
            if (visits != null) {
                if (visits.length > 0) {
                    visitListArray.clear();
                    visitListArray = new ArrayList<>(Arrays.asList(visits));

                    if (visitListArray.size() > 0) {
                        // One member passes 1 as the eighth argument, and two or more pass 2. For
                        // example, 5 members take the else branch.
                        if(visitListArray.size()==1){
                            dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_group_member_info, R.id.deleteRec, 1, false, 0, 1, false, true);
                        }
                        else {
                            dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_group_member_info, R.id.deleteRec, 1, false, 0, 2, false, true);
                        }

                    }

                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);

                }
                dt.ui.textView.set(R.id.GroupMemberCount, dt.gStr(R.string.total_member)+" "+String.valueOf(visitListArray.size()));
            }
        }
    }
}
