/*
 * Lists a student's lesson browsing history ten rows at a time, with search, filter, upload and
 * download. onCreate builds the search panel, whose callbacks reset the inherited offset and
 * sqlStatement and reload. It then sets up the recycler and its adapter, starts the first load,
 * and attaches a scroll listener that advances offset by 10 and appends the next page. A broadcast
 * listener for the "LessonHistory" module reloads from the first page once a fetch or sync
 * finishes. Every load runs through LoadListAsyncTask, which builds the SQL from the stored
 * StudentId and the current filter, then either replaces or appends to visitListArray.
 */
package ecw.lms.savethechildren.bangladesh.activities.history;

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

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ecw.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ecw.lms.savethechildren.bangladesh.models.lms.content.CustomMetaInfoList;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ecw.lms.savethechildren.bangladesh.utils.filter.MetaDataSearchPanel;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class LessonHistoryListActivity extends BaseActivity<CustomMetaInfoList> {

    ArrayList<CustomMetaInfoList> visitListArray = new ArrayList<>();
    LinkAdapter<CustomMetaInfoList> recordListAdapter;
    Repository<MetaInfo> repo = new Repository<>(this, new MetaInfo());
    DynamicDataLoad dynamicDataLoad;
    MetaDataSearchPanel metaDataSearchPanel;
    boolean searching = false;
    BroadcastHandler broadcastHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_history_list);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        dynamicDataLoad = new DynamicDataLoad(dt);
        metaDataSearchPanel = new MetaDataSearchPanel(dt);
        broadcastHandler = new BroadcastHandler();
        // Search and filter both store their clause in sqlStatement and restart at offset 0, so
        // later scroll pages keep the same filter. Refresh clears the clause, so pages come from
        // the unfiltered query.
        metaDataSearchPanel.setPanelListener(new MetaDataSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sql) {
                searching = true;
                sqlStatement = sql;
                offset = 0;
                LoadList(false, sql);
            }

            @Override
            public void onFilterSearchClick(String sql) {
                searching = true;
                sqlStatement = sql;
                offset = 0;
                LoadList(false, sql);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                sqlStatement = "";
                offset = 0;
                LoadList(false, "");
            }
        });

        metaDataSearchPanel.initSearchPanel();

        // initUI must run before the ListManager call below, because InitRecycler is what assigns
        // recordListAdapter. Reversing the order would hand ListManager a null adapter.
        initUI();
        LoadList(false, "");

        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // Each scroll asks for the next page and reuses sqlStatement. Starting from offset
                // 0, the first scroll loads rows 11 to 20 with offset 10, and the second loads
                // rows 21 to 30.
                offset += 10;
                LoadList(true, sqlStatement);
            }
        });


        // The listener is set before init and registerLocalReceiver, so it is in place when
        // broadcasts for the three registered tasks arrive.
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String module, String task, String key, String packet, boolean success, String message) {
                if (module.equals("LessonHistory")) {
                    if (task.equals("FetchData")) {
                        if (success) {
                            // A successful FetchData marks its key true in preferences. It then
                            // deletes the FetchHistory rows whose TableName equals the simple
                            // class name of repo's model, which is MetaInfo.
                            dt.pref.set(key, true);
                            new Repository<FetchHistory>(dt.c, new FetchHistory()).removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                        }
                    }
                    if (success) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                    }

                    // Whatever the outcome, the list returns to the first page with no filter,
                    // which drops any active search.
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }
            }
        });
        dt.broadcast.init("LessonHistory", broadcastHandler);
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
            public void onClick(View v) {
                // Upload and Download both require a stored StudentId; without one, only a warning
                // is shown.
                if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                    dt.api.syncRecord("MetaInfo", "MetaInfo", new Class[]{MetaInfo.class}, new Class[]{}, new String[]{}, new String[]{});
                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }
            }
        });

        dt.ui.imageView.getRes(R.id.Download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                    String where = " StudentId = '" + dt.pref.getString("StudentId") + "' ";
                    // The fetch is limited to the current student's MetaInfo rows. It is also
                    // passed the count of local rows not yet synced, the number 10 and the
                    // learned-lesson label.
                    dt.api.fetch(repo.getNotSyncDataCount(), "MetaInfo", 10, R.string.learned_lesson, new SqlPacket("MetaInfo", "", where, "", false), new Repository[]{repo});
                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }
            }
        });


        InitRecycler();
    }

    /**
     * Binds the recycler to visitListArray and keeps the resulting adapter in recordListAdapter,
     * which ListManager and every later load rely on.
     */
    public void InitRecycler() {
        dt.ui.listView.itemList.set(
                R.id.mRecylerView,
                visitListArray,
                R.layout.adapter_recycler_style_lesson_history,
                R.id.deleteRec,
                1,
                false,
                0, 1, false, true);
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }


    private void LoadList(boolean isLoadMore, String sql) {
        new LoadListAsyncTask(sql, isLoadMore).execute();
    }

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


    /**
     * Each instance carries its own filter and load-more flag. The offset is not stored here; it
     * is read from the activity when the query runs.
     */
    private class LoadListAsyncTask extends AsyncTask<Void, Void, CustomMetaInfoList[]> {

        String sqlLine;
        boolean isLoadMore = false;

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
        protected CustomMetaInfoList[] doInBackground(Void... voids) {
            CustomMetaInfoList[] visits = new CustomMetaInfoList[]{};
            // The WHERE part depends on two inputs. With StudentId 'S1' and filter X, it becomes
            // WHERE MetaInfo.StudentId = 'S1' AND X. With no StudentId, the filter alone forms the
            // WHERE. With neither, no WHERE is added and every joined row qualifies.
            boolean empty = TextUtils.isEmpty(dt.pref.getString("StudentId"));
            // The LEFT JOIN on LoginGroupMemberInfo keeps history rows whose student has no member
            // row, leaving StudentName null. The other joins are inner, so rows missing their
            // content, unit or course are dropped.
            String defaultSql = "INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId LEFT JOIN LoginGroupMemberInfo on LoginGroupMemberInfo.StudentId = MetaInfo.StudentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId ";
            if (!empty) {
                defaultSql += " WHERE MetaInfo.StudentId = '" + dt.pref.getString("StudentId") + "' ";
                if (!TextUtils.isEmpty(sqlLine)) {
                    defaultSql += " AND " + sqlLine;
                }
            } else {
                if (!TextUtils.isEmpty(sqlLine)) {
                    defaultSql += " WHERE " + sqlLine;
                }
            }


            // When the inherited isLoading is true, the query is skipped and the empty array is
            // returned. That appends nothing on load-more, but replaces visitListArray with an
            // empty list on a fresh load.
            if (!isLoading) {
                // Progress is browse time as a whole percentage of content length: 45 of 60 gives
                // 0.75 × 100 = 75. The FLOAT casts keep integer division from yielding 0, and a
                // zero ContentDuration gives NULL in SQLite. Rows are grouped per MetaId, newest
                // BrowsingDate first, ten per query from the current offset.
                visits = repo.getAllWithPreClause(
                        " LoginGroupMemberInfo.StudentName, " +
                                "ContentInfo.ContentTitle, " +
                                "UnitInfo.UnitNo, " +
                                "CourseInfo.CourseName, " +
                                "MetaInfo.BrowsingDate, " +
                                "MetaInfo.BrowseDuration, " +
                                "CAST(((CAST(MetaInfo.BrowseDuration as FLOAT)/CAST(ContentInfo.ContentDuration as FLOAT)) * 100) as INTEGER) as Progress, " +
                                "MetaInfo.BrowsingTime, " +
                                "MetaInfo.Status ", defaultSql + " GROUP BY MetaInfo.MetaId  ORDER BY date(MetaInfo.BrowsingDate) DESC " + " limit " + 10 + " offset " + offset,
                        "",
                        CustomMetaInfoList[].class
                );
            }
            return visits;
        }

        @Override
        protected void onPostExecute(CustomMetaInfoList[] visits) {
            super.onPostExecute(visits);
            dt.alert.hideDialog(dt.alert.progress);
            if (visits != null) {
                // Load-more appends the page to the existing rows. A fresh load replaces the list
                // and reruns the no-record check on it.
                if (isLoadMore) {
                    visitListArray.addAll(new ArrayList<CustomMetaInfoList>(Arrays.asList(visits)));
                } else {
                    visitListArray.clear();
                    visitListArray = new ArrayList<>(Arrays.asList(visits));
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                }
                // visitListArray may now be a new object, so the adapter is handed it again before
                // the refresh. An empty list skips this step, and the adapter keeps its previous
                // items.
                if (visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }

                // isLoading is cleared only when the result is non-null.
                isLoading = false;
            }
        }
    }
}
