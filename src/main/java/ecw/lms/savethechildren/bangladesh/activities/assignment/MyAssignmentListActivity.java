/*
 * Shows a paged list of assignment submissions read from the local database, joined with their
 * assignment board and course rows. onCreate wires a search panel, scroll paging and a broadcast
 * listener. Each of these resets or advances the inherited offset and sqlStatement and then calls
 * LoadList, which runs LoadListAsyncTask off the main thread. The task fetches ten rows at the
 * current offset and either appends them to visitListArray or replaces it, then hands the list to
 * recordListAdapter. The upload and download buttons pass sync and fetch work to dt.api, and the
 * broadcasts that work sends back trigger a reload from the first page.
 */
package ecw.lms.savethechildren.bangladesh.activities.assignment;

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
import ecw.lms.savethechildren.bangladesh.models.lms.assignment.AssignmentCustomList;
import ecw.lms.savethechildren.bangladesh.models.lms.assignment.AssignmentSubmission;
import ecw.lms.savethechildren.bangladesh.utils.filter.AssignmentSearchPanel;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class MyAssignmentListActivity extends BaseActivity<AssignmentCustomList> {
    /**
     * Backing list for the recycler. A fresh load replaces it with a new instance, so the adapter
     * only sees new rows through setItems in onPostExecute.
     */
    ArrayList<AssignmentCustomList> visitListArray = new ArrayList<>();
    Repository<AssignmentSubmission> repo = new Repository<>(MyAssignmentListActivity.this, new AssignmentSubmission());
    LinkAdapter<AssignmentCustomList> recordListAdapter;
    DynamicDataLoad dynamicDataLoad;
    AssignmentSearchPanel assignmentSearchPanel;
    BroadcastHandler broadcastHandler;
    boolean searching = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assignment_list);
        super.register(MyAssignmentListActivity.this, 0, 0, 0, 0, 0, 0, null);
        dynamicDataLoad = new DynamicDataLoad(dt);
        assignmentSearchPanel = new AssignmentSearchPanel(dt);
        broadcastHandler = new BroadcastHandler();
        assignmentSearchPanel.setPanelListener(new AssignmentSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqlLine) {
                // Each search starts again at offset 0 and stores its clause in sqlStatement, so
                // later scroll pages keep the same filter.
                searching = true;
                sqlStatement = sqlLine;
                offset = 0;
                LoadList(false, sqlLine);
            }

            @Override
            public void onFilterSearchClick(String filterList) {
                searching = true;
                sqlStatement = filterList;
                offset = 0;
                LoadList(false, filterList);
            }

            @Override
            public void onRefreshClick() {
                // Refresh drops the filter, so the next query has no WHERE clause.
                searching = false;
                sqlStatement = "";
                offset = 0;
                LoadList(false, "");
            }
        });

        assignmentSearchPanel.initSearchPanel("AssignmentSubmission", "SubmissionDate");
        // initUI must run before LoadList and ListManager, because InitRecycler assigns
        // recordListAdapter, which both of them use.
        initUI();
        LoadList(false, "");
        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new BaseActivity.onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // Advances by the same page size as "limit 10" in the query. For example, the
                // third scroll gives offset 30, which loads rows 31 to 40.
                offset = offset + 10;
                LoadList(true, sqlStatement);
            }
        });

        // Broadcast Manager
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String cls, String methodType, String tableName, String tagName, boolean success, String cMsg) {
                // Only broadcasts tagged "quizList" are handled, the same name passed to
                // dt.broadcast.init below.
                if (cls.equals("quizList")) {
                    if (methodType.equals("FetchData") && success) {
                        // After a successful fetch, the table is flagged in prefs. FetchHistory
                        // rows whose TableName equals repo.object's simple class name,
                        // "AssignmentSubmission", are then removed.
                        dt.pref.set(tableName, true);
                        Repository<FetchHistory> repository = new Repository<>(dt.c, new FetchHistory());
                        repository.removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                    }

                    if (success) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), cMsg, dt.gStr(R.string.thanks));
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), cMsg);
                    }

                    // Success and failure alike clear the filter and reload the first page, so the
                    // list reflects whatever the sync wrote.
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }
            }
        });
        dt.broadcast.init("quizList", broadcastHandler);
        // Three method types are registered, but only a successful "FetchData" updates prefs and
        // FetchHistory.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "SyncData", "BackgroundSyncData"});
    }

    private void initUI() {
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dt.ui.imageView.getRes(R.id.Upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.api.syncRecord("AssignmentSubmission", dt.gStr(R.string.my_assignment), new Class[]{AssignmentSubmission.class}, new Class[]{}, new String[]{}, new String[]{});
            }
        });

        dt.ui.imageView.getRes(R.id.Download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download is limited to the StudentId stored in prefs, and that value is
                // concatenated into the SQL text.
                String sqlLine = " StudentId = '" + dt.pref.getString("StudentId") + "' ";
                // Passes the count of not-yet-synced local rows and a page size of 10, with repo
                // as the repository to fill.
                dt.api.fetch(repo.getNotSyncDataCount(), "AssignmentSubmission", 10, R.string.my_assignment, new SqlPacket("AssignmentSubmission", "", sqlLine, "", false), new Repository[]{repo});
            }
        });

        InitRecycler();
    }

    public void InitRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_style_my_assignment, R.id.deleteRec, 1, false, 0, 1, false, true);
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);

        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object objClicked, final int currentPos) {
                AssignmentCustomList assignmentCustomList = (AssignmentCustomList) objClicked;
                // Opens MyAssignmentActivity in "submission" mode, keyed by the clicked row's
                // submission id.
                dt.activity.call(false, MyAssignmentActivity.class, "screen", "submission", "id", assignmentCustomList.getSubmissionId(), "", "");
            }
        });

        // The adapter is created inside itemList.set, so it can only be captured after that call.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    private void LoadList(boolean isLoadMore, String sqlLine) {
        new LoadListAsyncTask(sqlLine, isLoadMore).execute();
    }

    private class LoadListAsyncTask extends AsyncTask<Void, Void, AssignmentCustomList[]> {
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
        protected AssignmentCustomList[] doInBackground(Void... voids) {
            AssignmentCustomList[] assignmentCustomListAray = null;
            String sqlClause = "";
            String cols = "";

            // An empty sqlLine means no WHERE clause. A filter such as " Status = 1 " becomes "...
            // CourseInfo.CourseId WHERE Status = 1 ".
            if (!TextUtils.isEmpty(sqlLine)) {
                sqlClause = " INNER JOIN AssignmentBoard on AssignmentBoard.AssignmentId = AssignmentSubmission.AssignmentId  INNER JOIN CourseInfo on AssignmentBoard.CourseId = CourseInfo.CourseId  WHERE " + sqlLine;
            } else {
                sqlClause = " INNER JOIN AssignmentBoard on AssignmentBoard.AssignmentId = AssignmentSubmission.AssignmentId  INNER JOIN CourseInfo on AssignmentBoard.CourseId = CourseInfo.CourseId ";
            }

            // For Bangla, CourseNameBn is aliased to CourseName, so AssignmentCustomList receives
            // the same column name in either language.
            if (dt.pref.getString("Language").equals("bn")) {
                cols = " AssignmentSubmission.SubmissionId, " +
                        "AssignmentSubmission.AssignmentId, " +
                        "CourseInfo.CourseNameBn CourseName, " +
                        "AssignmentBoard.Title, " +
                        " AssignmentBoard.LastSubmissionDate, " +
                        "AssignmentSubmission.SubmissionDate, " +
                        "AssignmentBoard.TotalMarks, " +
                        "AssignmentSubmission.Status ";
            } else {
                cols = " AssignmentSubmission.SubmissionId, " +
                        "AssignmentSubmission.AssignmentId, " +
                        "CourseInfo.CourseName, " +
                        "AssignmentBoard.Title, " +
                        " AssignmentBoard.LastSubmissionDate, " +
                        "AssignmentSubmission.SubmissionDate, " +
                        "AssignmentBoard.TotalMarks, " +
                        "AssignmentSubmission.Status ";
            }

            // isLoading is inherited. When it is set, the task returns null and onPostExecute
            // leaves the list and the flag unchanged.
            if (!isLoading) {
                // GROUP BY SubmissionId collapses duplicate rows produced by the joins. Rows come
                // newest first by submission date, ten at a time from offset.
                assignmentCustomListAray = repo.getAllWithPreClause(cols, sqlClause + " GROUP BY AssignmentSubmission.SubmissionId  ORDER BY DATE(AssignmentSubmission.SubmissionDate) DESC  limit 10 offset " + offset, "", AssignmentCustomList[].class);
            } else {
                return null;
            }

            return assignmentCustomListAray;
        }

        @Override
        protected void onPostExecute(AssignmentCustomList[] assignmentCustomList) {
            super.onPostExecute(assignmentCustomList);
            // The progress dialog is hidden even when the result is null.
            dt.alert.hideDialog(dt.alert.progress);
            if (assignmentCustomList != null) {
                if (isLoadMore) {
                    // Load-more appends the page after the existing rows.
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(assignmentCustomList)));
                } else {
                    // A fresh load replaces the list and toggles the no-record message, which
                    // shows when the query returned zero rows.
                    visitListArray.clear();
                    visitListArray = new ArrayList<AssignmentCustomList>(Arrays.asList(assignmentCustomList));
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                }

                // Only a non-empty list is pushed to the adapter. An empty fresh result relies on
                // the no-record message instead of clearing the adapter.
                if (visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
                // The flag is reset only when a result arrived.
                isLoading = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity instead of simply finishing this screen.
        dt.activity.call(HomeActivity.class, "");
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }
}
