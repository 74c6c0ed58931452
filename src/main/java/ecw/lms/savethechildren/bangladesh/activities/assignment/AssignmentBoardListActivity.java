/*
 * Shows a paged list of assignment board entries joined with their course names, read from the
 * local database ten rows at a time and ordered by last submission date, latest first. Search
 * panel callbacks and scroll paging all feed a shared where-clause and offset into LoadList.
 * LoadList starts a LoadListAsyncTask, which queries on a background thread and refreshes the
 * adapter on the UI thread. A broadcast listener for the "AssignmentBoard" route handles the end
 * of a fetch by showing a result alert and reloading from the first page. Tapping a row opens
 * MyAssignmentActivity with that assignment's id.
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
import ecw.lms.savethechildren.bangladesh.models.lms.assignment.AssignmentBoard;
import ecw.lms.savethechildren.bangladesh.models.lms.assignment.AssignmentCustomList;
import ecw.lms.savethechildren.bangladesh.utils.filter.AssignmentSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class AssignmentBoardListActivity extends BaseActivity<AssignmentCustomList>{

	/**
	 * Backing list for the adapter: a fresh load replaces it with a new list, and a load-more
	 * appends to it.
	 */
	ArrayList<AssignmentCustomList> visitListArray = new ArrayList<>();
	/**
	 * Repository over AssignmentBoard, used for the list query and also passed to the download
	 * fetch.
	 */
	Repository<AssignmentBoard> repo = new Repository<>(this,new AssignmentBoard());

	LinkAdapter<AssignmentCustomList> recordListAdapter;

	AssignmentSearchPanel assignmentSearchPanel;
	BroadcastHandler broadcastHandler;

	/**
	 * Set true by the search and filter callbacks and false by refresh.
	 */
	boolean searching = false;
	String language = "en";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assignment_board_list);
		super.register(this, 0, 0, 0, 0, 0, 0, null);

		// Replaces the "en" default; the value "bn" switches the list query to the Bangla course
		// name column.
		language = dt.pref.getString("Language");

		assignmentSearchPanel = new AssignmentSearchPanel(dt);
		broadcastHandler = new BroadcastHandler();
		assignmentSearchPanel.setPanelListener(new AssignmentSearchPanel.searchPanelListener() {
			@Override
			public void onSearchClick(String whereCondition) {
				// Each search resets offset to 0 so filtered results start at the first page. The
				// clause kept in sqlStatement is reused by later scroll paging.
				searching = true;
				sqlStatement = whereCondition;
				offset = 0;
				LoadList(false, sqlStatement);
			}

			@Override
			public void onFilterSearchClick(String whereCondition) {
				searching = true;
				sqlStatement = whereCondition;
				offset = 0;
				LoadList(false, sqlStatement);
			}

			@Override
			public void onRefreshClick() {
				// Refresh clears the where-clause, so the query falls back to the plain join.
				searching = false;
				sqlStatement = "";
				offset = 0;
				LoadList(false, sqlStatement);
			}
		});

		assignmentSearchPanel.initSearchPanel("AssignmentBoard", "LastSubmissionDate");
		// initUI must run before ListManager because InitRecycler is what assigns
		// recordListAdapter.
		initUI();
		LoadList(false, "");
		super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
			@Override
			public void onScroll() {
				// Advances by the same page size as the LIMIT 10 in the query, so offsets go 0,
				// 10, 20. A load-more appends instead of replacing.
				offset = offset + 10;
				LoadList(true, sqlStatement);
			}
		});

		dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
			@Override
			public void onReceive(String route, String operation, String tableName, String extra, boolean success, String msg) {
				if(route.equals("AssignmentBoard")) {
					if (operation.equals("FetchData") && success) {
						// On a successful fetch the preference keyed by the table name is set to
						// true. The FetchHistory rows for this table are then deleted, matched on
						// the model's simple class name, "AssignmentBoard".
						dt.pref.set(tableName, true);
						/*cleaning up the fetch history table*/
						Repository<FetchHistory> repository = new Repository<>(dt.c, new FetchHistory());
						repository.removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
					}

					if (success) {
						dt.alert.showSuccess(dt.gStr(R.string.great), msg, dt.gStr(R.string.thanks));
					} else {
						dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), msg);
					}

					// Whether the fetch succeeded or failed, any filter is dropped and the list
					// reloads from offset 0.
					sqlStatement = "";
					offset = 0;
					LoadList(false, "");
				}
			}
		});

		// Registers the route with the handler and listens for local "FetchData" broadcasts, which
		// reach the listener above.
		dt.broadcast.init("AssignmentBoard", broadcastHandler);
		dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
	}

	private void initUI(){
		dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		dt.ui.imageView.getRes(R.id.Download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Outside "User" login mode the download is limited to the stored grade; for
				// example, GradeId 3 gives " GradeId = 3 ". In "User" mode the condition is empty.
				String gradeWisePerson = " GradeId = "+dt.pref.getInt("GradeId")+" ";
				if(dt.pref.getString("LoginMode").equals("User")){
					gradeWisePerson = "";
				}
				// Passes the unsynced row count, the grade condition inside an SqlPacket for
				// AssignmentBoard, and repo.
				dt.api.fetch(repo.getNotSyncDataCount(), "AssignmentBoard", 10, R.string.assignment, new SqlPacket("AssignmentBoard", "", gradeWisePerson, "", false), new Repository[]{repo});
			}
		});
		InitRecycler();

	}

	public void InitRecycler() {
		dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_style_assignment_board, R.id.deleteRec, 1, false, 0, 1, false, true);
		dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray,R.id.mRecylerView, R.id.mNoDataMessage);

		dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
			@Override
			public void onItemRowClick(Object object, int position) {
				AssignmentCustomList item = (AssignmentCustomList) object;
				String assignmentId = String.valueOf(item.getAssignmentId());

				dt.activity.call(false, MyAssignmentActivity.class,"screen","board", "id",assignmentId,"","");
			}
		});

		// Captured after set() so the scroll manager and the async task can push new items into
		// it.
		recordListAdapter = dt.ui.listView.itemList.adapter;
	}

	private void LoadList(boolean isLoadMore, String sqlLine){
		// The task captures sqlLine and isLoadMore, but it reads offset from the activity field
		// when it runs.
		new LoadListAsyncTask(sqlLine,isLoadMore).execute();
	}

	@Override
	protected int onOptionsMenuInflate() {
		return 0;
	}

	@Override
	protected void onOptionsItemClick(MenuItem item) {

	}

	@Override
	public void onBackPressed() {
		// Back always goes to HomeActivity rather than using the default back behaviour.
		dt.activity.call(HomeActivity.class ,"");
	}

	// Methods for AsyncTask to Load Records
	private class LoadListAsyncTask extends AsyncTask<Void, Void, AssignmentCustomList[]> {

		String sqlLine;
		boolean isLoadMore;

		public LoadListAsyncTask(String sqlLine, boolean loadMore) {
			this.sqlLine = sqlLine;
			this.isLoadMore = loadMore;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dt.alert.showProgress(dt.gStr(R.string.loading));
		}

		@Override
		protected AssignmentCustomList[] doInBackground(Void... voids) {
			AssignmentCustomList[] result = null;
			// With no where-clause only the join is used. With one, " WHERE " and the clause are
			// appended; for example, "Status = 1" yields "... CourseInfo.CourseId  WHERE Status =
			// 1".
			String rawQuery = !TextUtils.isEmpty(sqlLine)? " INNER JOIN CourseInfo on AssignmentBoard.CourseId = " +
                    "CourseInfo.CourseId  WHERE " + sqlLine : " INNER JOIN CourseInfo on AssignmentBoard.CourseId = " +
					"CourseInfo.CourseId ";
			// The Bangla variant aliases CourseNameBn as CourseName, so AssignmentCustomList maps
			// both languages through the same field.
			String property = language.equals("bn")?" AssignmentBoard.AssignmentId, CourseInfo.CourseNameBn as CourseName, AssignmentBoard.Title,  AssignmentBoard.LastSubmissionDate, AssignmentBoard.TotalMarks, AssignmentBoard.Status " :
					" AssignmentBoard.AssignmentId, CourseInfo.CourseName, AssignmentBoard.Title,  AssignmentBoard.LastSubmissionDate, AssignmentBoard.TotalMarks, AssignmentBoard.Status ";
			// While isLoading is true no query runs, the result stays null, and onPostExecute
			// leaves the list untouched. GROUP BY keeps one row per AssignmentId even if the join
			// returns more.
			if(!isLoading){
				result = repo.getAllWithPreClause(property, rawQuery+" GROUP BY AssignmentBoard.AssignmentId  ORDER BY DATE(AssignmentBoard.LastSubmissionDate) DESC  limit 10 offset "+offset, "", AssignmentCustomList[].class);
			}
			return result;
		}

		@Override
		protected void onPostExecute(AssignmentCustomList[] assignments) {
			super.onPostExecute(assignments);
			dt.alert.hideDialog(dt.alert.progress);

			// A null result skips all updates, including resetting isLoading.
			if (assignments != null) {
				if(isLoadMore){
					visitListArray.addAll(new ArrayList<AssignmentCustomList>(Arrays.asList(assignments)));
				}else{
					visitListArray.clear();
					visitListArray = new ArrayList<>(Arrays.asList(assignments));
					// The no-record message is re-evaluated only on fresh loads.
					dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray,R.id.mRecylerView, R.id.mNoDataMessage);
				}
				// An empty result is not pushed to the adapter.
				if(visitListArray.size() > 0){
					recordListAdapter.setItems(visitListArray);
					recordListAdapter.notifyDataSetChanged();
				}
				isLoading = false;
			}
		}
	}

	// End of the LoadList methods for AsyncTask
}
