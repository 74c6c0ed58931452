/*
 * Lists IRI checklist records ten at a time and lets the user search, page, upload, download and
 * open them. LoadList starts LoadListAsyncTask, which queries the repository using the WHERE text
 * in sqlStatement and the inherited offset. A load-more call appends the results to
 * visitListArray; any other call replaces it. Search panel callbacks and broadcasts reset offset
 * to 0, and scrolling adds 10 to it. A successful fetch broadcast sets the preference flag that
 * addNewRecord checks before opening the form.
 */
package ecw.lms.savethechildren.bangladesh.activities.irichecklist;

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
import base.library.droidTool.dtlib.ItemList;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ecw.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ecw.lms.savethechildren.bangladesh.models.irichecklist.IRIChecklist;
import ecw.lms.savethechildren.bangladesh.utils.filter.IRIChecklistSearchPanel;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class IRIChecklistListActivity extends BaseActivity<IRIChecklist> {
    
    DynamicDataLoad dynamicDataLoad;
    BroadcastHandler broadcastHandler;
    IRIChecklistSearchPanel iriChecklistSearchPanel;
    /**
     * Rows backing the list: replaced with a new list on a fresh load and appended to on
     * load-more.
     */
    ArrayList<IRIChecklist> visitListArray = new ArrayList<>();
    /**
     * Assigned at the end of InitRecycler, so initUI must run before ListManager receives it.
     */
    LinkAdapter<IRIChecklist> recordListAdapter;
    Repository<IRIChecklist> repo = new Repository<IRIChecklist>(this, new IRIChecklist());
    boolean searching = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_r_i_checklist_list);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        dynamicDataLoad = new DynamicDataLoad(this.dt);
        broadcastHandler = new BroadcastHandler();

        iriChecklistSearchPanel = new IRIChecklistSearchPanel(this.dt);
        iriChecklistSearchPanel.setPanelListener(new IRIChecklistSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sql) {
                // Setting offset to 0 restarts paging at the first page, and keeping the filter in
                // sqlStatement lets later scroll loads use the same filter.
                searching = true;
                sqlStatement = sql;
                offset = 0;
                LoadList(false, sql);
            }

            @Override
            public void onFilterSearchClick(String filterParam) {
                searching = true;
                sqlStatement = filterParam;
                offset = 0;
                LoadList(false, filterParam);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                sqlStatement = "";
                offset = 0;
                // Refresh clears the filter, so the first page of all records is shown again.
                LoadList(false, "");
            }
        });
        iriChecklistSearchPanel.initSearchPanel();

        // initUI must come before ListManager, because ListManager is handed recordListAdapter,
        // which InitRecycler sets.
        initUI();
        LoadList(false, "");
        super.ListManager(this.recordListAdapter, this.dt.ui.listView.itemList.recyclerView)
                .setListManagerListener(new onCustomListManagerCalled() {
                    @Override
                    public void onScroll() {
                        // Each scroll moves one page of 10. From offset 0 it goes to 10 and then
                        // to 20, matching the query's limit of 10.
                        offset = offset + 10;
                        LoadList(true, sqlStatement);
                    }
                });

        this.dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastType, String action, String tableName, String count, boolean success, String message) {
                // Only broadcasts tagged IRIChecklistList are handled; any other type is ignored.
                if (broadcastType.equals("IRIChecklistList")) {
                    if (action.equals("FetchData")) {
                        if (success) {
                            // A successful fetch sets a preference flag named by tableName.
                            // addNewRecord only opens the form once the "IRIChecklist" flag is
                            // true.
                            dt.pref.set(tableName, true);
                            Repository<FetchHistory> repositoryFetch = new Repository<FetchHistory>(dt.c, new FetchHistory());
                            // Removes the FetchHistory rows whose TableName is the model's simple
                            // class name, IRIChecklist.
                            repositoryFetch.removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                        }
                    }

                    if (success) {
                        dt.alert.showSuccess(
                                dt.gStr(R.string.great),
                                message,
                                dt.gStr(R.string.thanks)
                        );
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                    }
                    // Every handled broadcast, success or failure, reloads the first page without
                    // a filter, so an active search is dropped.
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }
            }
        });
        // The broadcast is set up under the IRIChecklistList tag before the local receiver starts
        // listening for fetch, sync and background sync actions.
        this.dt.broadcast.init("IRIChecklistList", broadcastHandler);
        this.dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "SyncData", "BackgroundSyncData"});
    }

    private void initUI() {
        this.dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.dt.ui.imageView.getRes(R.id.Upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uploads IRIChecklist records. The empty arrays pass no further classes or
                // strings to syncRecord.
                dt.api.syncRecord("IRIChecklist",
                        dt.gStr(R.string.irichecklist),
                        new Class[]{IRIChecklist.class},
                        new Class[]{},
                        new String[]{},
                        new String[]{}
                );
            }
        });

        this.dt.ui.imageView.getRes(R.id.Download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String studentId = dt.pref.getString("StudentId");
                // Fetching is allowed only when a StudentId preference is stored; otherwise the
                // user gets a warning and nothing is requested.
                if (!TextUtils.isEmpty(studentId)) {
                    dt.api.fetch(repo.getNotSyncDataCount(),
                            "IRIChecklist",
                            10,
                            R.string.irichecklist,
                            new SqlPacket("IRIChecklist", "", " ", "", false),
                            new Repository[]{repo});
                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }
            }
        });
        InitRecycler();
    }

    public void InitRecycler() {
        this.dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_style_iri_checklist,
                R.id.deleteRec, 1, false, 0, 1, false, true);
        this.dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);

        this.dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object object, int position) {
                // The row's ChecklistId becomes the form's extra, which makes the form load that
                // record.
                dt.activity.call(IRIChecklistActivity.class, ((IRIChecklist) object).getChecklistId());
            }
        });

        this.dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {
                // Only rows with status 0 can be swiped away; returning false keeps any other row
                // in place.
                if (visitListArray.get(position).getStatus() == 0) {
                    // This removes the row only from the list shown on screen; the repository is
                    // not changed here.
                    visitListArray.remove(position);
                    recordListAdapter.setItems(visitListArray);
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                    return true;
                }
                return false;
            }
        });
        // The list helper creates the adapter inside set(), so the reference is read afterwards.
        recordListAdapter = this.dt.ui.listView.itemList.adapter;
    }

    private void LoadList(boolean isLoadMore, String sql) {
        LoadListAsyncTask loadListAsyncTask = new LoadListAsyncTask(sql, isLoadMore);
        loadListAsyncTask.execute();
    }

    private class LoadListAsyncTask extends AsyncTask<Void, Void, IRIChecklist[]> {
        String sqlLine;
        boolean isLoadMore;

        public LoadListAsyncTask(String sqlLine, boolean isLoadMore) {
            this.sqlLine = sqlLine;
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected IRIChecklist[] doInBackground(Void... voids) {
            String sql;
            if (!TextUtils.isEmpty(sqlLine)) {
                // A non-empty filter becomes the WHERE clause; an empty one adds nothing, so every
                // record is queried.
                sql = "   WHERE " + sqlLine;
            } else {
                sql = "  ";
            }

            // While the inherited isLoading is true, no query runs and null is returned.
            // Otherwise, for example, offset 20 produces "limit 10 offset 20", the 21st to 30th
            // rows, newest report date first.
            if (!isLoading)
                return repo.getAllWithPreClause(" * ", sql +
                                " GROUP BY IRIChecklist.ChecklistId " +
                                " ORDER BY DATE(IRIChecklist.ReportDate) DESC " +
                                " limit " + 10 + " offset " + offset,
                        "", IRIChecklist[].class);
            else
                return null;
        }

        @Override
        protected void onPostExecute(IRIChecklist[] iriChecklist) {
            super.onPostExecute(iriChecklist);
            // The progress dialog closes whether or not a query ran.
            dt.alert.hideDialog(dt.alert.progress);
            // A null result skips both the list update and the reset of isLoading.
            if (iriChecklist != null) {
                if (isLoadMore) {
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(iriChecklist)));
                } else {
                    visitListArray.clear();
                    // A fresh load replaces the list object itself, and the adapter is given the
                    // new list below.
                    visitListArray = new ArrayList<>(Arrays.asList(iriChecklist));
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                }
                // The adapter is updated only when the list has rows; an empty fresh load relies
                // on the no-record message shown above.
                if (visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
                isLoading = false;
            }
        }
    }

    public void addNewRecord(View view) {
        // Without a GPS result nothing happens, and no message is shown from this code.
        if (dt.tools.getGPS() != null) {
            // This flag is set to true by a successful FetchData broadcast, so a record can be
            // added only after data has been fetched.
            if (dt.pref.getBoolean("IRIChecklist")) {
                dt.activity.call(IRIChecklistActivity.class, "");
            } else {
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the list always opens the home screen.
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
