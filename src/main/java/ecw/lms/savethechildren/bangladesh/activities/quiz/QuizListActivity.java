/*
 * Shows a paged list of the student's past quiz attempts, one row per answer set, with a
 * percentage score computed in SQL, and lets the student start a new quiz, upload answers or
 * download them. onCreate wires the search panel, the recycler with scroll paging, and a local
 * broadcast listener. Every reload goes through LoadList, which runs LoadListAsyncTask off the
 * main thread using the shared sqlStatement and offset fields. Tapping a row opens a result popup
 * built from that set's Answer rows, and tapping a question there fills in its title, correct
 * option and given option. New quizzes start from a course and unit picker that checks local
 * question sets before launching QuizActivity.
 */
package ecw.lms.savethechildren.bangladesh.activities.quiz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ecw.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ecw.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.AnswerList;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.CustomAnswerDetails;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.ExamResult;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Options;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ecw.lms.savethechildren.bangladesh.utils.filter.QuizSearchPanel;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * sqlStatement, offset and isLoading are not declared here, so they come from BaseActivity; the
 * search callbacks, the scroll listener and the load task all read and write them.
 */
public class QuizListActivity extends BaseActivity<AnswerList> {

    DynamicDataLoad dynamicDataLoad;
    QuizSearchPanel quizSearchPanel;

    /**
     * Backing list for the quiz recycler: a fresh load replaces it, while a load-more appends the
     * next page to it.
     */
    ArrayList<AnswerList> visitListArray =new ArrayList<>();
    LinkAdapter<AnswerList>recordListAdapter;
    BroadcastHandler broadcastHandler;

    /**
     * repo over Answer drives the list query, the result popup and the download's unsynced count;
     * the other repositories serve the quiz picker and the answer details.
     */
    Repository<Answer> repo = new Repository<>(this,new Answer());
    Repository<QuestionSet> repoQuestionSet = new Repository<>(this,new QuestionSet());
    Repository<Question> repoQuestion = new Repository<>(this,new Question());
    Repository<Options> repoOptions = new Repository<>(this,new Options());
    
    boolean searching = false; //for searching

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_list);
        super.register(this,0, 0, 0, 0, 0,0,null);

        dynamicDataLoad= new DynamicDataLoad(dt);
        quizSearchPanel = new QuizSearchPanel(dt);
        broadcastHandler = new BroadcastHandler();
        quizSearchPanel.setPanelListener(new QuizSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String strSql) {
                // Search and filter both restart paging at offset 0 and store the panel's
                // condition, which LoadListAsyncTask appends after the fixed WHERE clause with
                // AND.
                searching=true;
                sqlStatement = strSql;
                offset=0;
                LoadList(false,strSql);
            }

            @Override
            public void onFilterSearchClick(String strSql) {
                searching=true;
                sqlStatement = strSql;
                offset=0;
                LoadList(false,strSql);
            }
            @Override
            public void onRefreshClick() {
                // Refresh clears the condition, so the task falls back to the unfiltered WHERE
                // clause.
                searching=false;
                sqlStatement = "";
                offset=0;
                LoadList(false,"");
            }
        });
        quizSearchPanel.initSearchPanel();
        // initUI must run before ListManager: it calls InitRecycler, which assigns
        // recordListAdapter, and ListManager is handed that adapter.
        initUI();
        LoadList(false,"");
        super.ListManager(recordListAdapter,dt.ui.listView.itemList.recyclerView)
                .setListManagerListener(new BaseActivity.onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // Each scroll step moves offset by 10 to match the task's "limit 10", and reuses
                // sqlStatement so paging stays inside the active search; after the first page, one
                // scroll loads rows 10 to 19.
                offset+=10;
                LoadList(true,sqlStatement);
            }
        });
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String action, String method, String key, String value, boolean isSuccess,String message) {
                // Only broadcasts whose action is "QuizList" are handled. After a successful
                // FetchData the received key is stored as true and the FetchHistory rows for this
                // table are removed; the table name is the simple class name of repo's object,
                // which is Answer.
                if (action.equals("QuizList")) {
                    if(method.equals("FetchData")){
                        if(isSuccess) {
                            dt.pref.set(key, true);
                            Repository<FetchHistory> repo = new Repository<>(dt.c, new FetchHistory());
                            repo.removeAll(" TableName = '" + QuizListActivity.this.repo.object.getClass().getSimpleName() + "' ");
                        }
                    }
                    if(isSuccess)dt.alert.showSuccess(dt.gStr(R.string.great),message,dt.gStr(R.string.thanks));
                    else dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry),message);
                    // Whatever the outcome, paging is reset and page one is reloaded without a
                    // filter, so freshly synced rows appear.
                    sqlStatement ="";
                    offset=0;
                    LoadList(false,"");
                }
            }
        });
        // init names the "QuizList" action and the handler; the receiver then listens for the
        // three methods fetch, sync and background sync.
        dt.broadcast.init("QuizList",broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData","SyncData","BackgroundSyncData"});
    }

    private void initUI() {
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dt.ui.imageView.getRes(R.id.Upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upload is allowed only when a StudentId is stored; TextUtils.isEmpty is true for
                // both null and "", and either shows the student-only warning.
                if(!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                    dt.api.syncRecord("Answer", dt.gStr(R.string.quiz_result),
                            new Class[]{Answer.class},
                            new Class[]{},
                            new String[]{}, new String[]{});
                }
                else{
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }
            }
        });

        dt.ui.imageView.getRes(R.id.Download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                    // Download is scoped to this student's Answer rows and fetched in batches of
                    // 10, passing the count of local rows not yet synced and repo as the table to
                    // fill.
                    String strSql = " StudentId = '"+dt.pref.getString("StudentId")+"' ";
                    dt.api.fetch(repo.getNotSyncDataCount(),"Answer",10,R.string.quiz_result,
                            new SqlPacket(("Answer"),"",strSql,"",false),new Repository[]{repo});
                }
                else{
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }
            }
        });
        InitRecycler();
    }
    public void InitRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecylerView,visitListArray, R.layout.adapter_recycler_style_quiz_list, R.id.deleteRec, 1, false, 0, 1, false, true);
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj, int i) {
                AnswerList answerList = (AnswerList) obj;
                assessmentResult(answerList);
            }

        });
        // Keeps the adapter that itemList.set created so onPostExecute can push new pages into it.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }
    private void LoadList(boolean loadMore,String sql) {
        // A new task is built on every call because an AsyncTask instance can be executed only
        // once.
        new LoadListAsyncTask(sql,loadMore).execute();
    }

    private class LoadListAsyncTask extends AsyncTask<Void, Void, AnswerList[]> {
        boolean isLoadMore;
        String sqlLine ="";
        public LoadListAsyncTask(String sql, boolean loadmore) {
            sqlLine=sql;
            isLoadMore =loadmore;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here is closed in onPostExecute, including when
            // doInBackground returns null.
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }
        @Override
        protected AnswerList[] doInBackground(Void... params) {
            // When a load is already flagged as running, null is returned; onPostExecute then only
            // hides the progress dialog and leaves the list untouched.
            if(isLoading) return null;

            // Both branches join the same tables and keep only SetTypeId 1; with a search the
            // condition follows as "... WHERE QuestionSet.SetTypeId = 1 AND <panel condition>".
            String where = !TextUtils.isEmpty(sqlLine) ?" INNER JOIN Question on Question.QuestionId = Options.QuestionId " +
                                                 " INNER JOIN Options on Options.OptionId = Answer.OptionId " +
                                                 " INNER JOIN CourseInfo on Answer.CourseId = CourseInfo.CourseId " +
                                                 " INNER JOIN QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                                                 " WHERE QuestionSet.SetTypeId = 1 " +
                                                 " AND " + sqlLine :
                                                " INNER JOIN Question on Question.QuestionId = Options.QuestionId " +
                                                         " INNER JOIN Options on Options.OptionId = Answer.OptionId " +
                                                         " INNER JOIN CourseInfo on Answer.CourseId = CourseInfo.CourseId " +
                                                         " INNER JOIN QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                                                         " WHERE QuestionSet.SetTypeId = 1 ";
            // One row per AnswerSetId. Score is an integer percentage, multiplied before dividing
            // so it is not truncated to zero: 7 correct out of 9 gives (7*100)/9 = 77, while
            // 7/9*100 would give 0. Only IsCorrect 1 counts, as in the result popup.
            return repo.getAllWithPreClause(" CourseInfo.CourseName, " +
                                            " (((sum(Answer.IsCorrect = 1))*100)/(COUNT(Answer.QuestionId))) as Score, " +
                                            " COUNT(Answer.QuestionId) TotalQuestion, Answer.AnswerDate, Answer.Status, Answer.QuestionSetId, Answer.AnswerSetId ", where
                                             +" GROUP BY Answer.AnswerSetId "
                                             +" ORDER BY DATE(Answer.AnswerDate) DESC " +
                                             " limit 10 offset " + offset, "",AnswerList[].class);
        }
        @Override
        protected void onPostExecute(final AnswerList[] objs) {
            super.onPostExecute(objs);
            dt.alert.hideDialog(dt.alert.progress);
            if(objs!=null){
                // Load-more appends the new page after the rows already shown; a fresh load
                // replaces the list and updates the no-record message for the new contents.
                if(isLoadMore){
                    visitListArray.addAll(new ArrayList<AnswerList>(Arrays.asList(objs)));
                }else{
                    visitListArray.clear();
                    visitListArray = new ArrayList<>(Arrays.asList(objs));
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                }
                // The adapter is refreshed only when the list holds at least one row; the empty
                // case is covered by the no-record message set above.
                if(visitListArray.size()>0){
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
                isLoading = false;
            }
        }
    }
    public void addNewRecord(View view) {
        // A new quiz needs getGPS to return a location and the AllQuestion flag to be set; without
        // the flag the user is offered SettingsActivity to download question sets first.
        if(dt.tools.getGPS() != null){
            if(dt.pref.getBoolean("AllQuestion")) {
                quizPopUp();
            }
            else dt.etc.activityLaunchDialog(false,dt.gStr(R.string.download_questions_set_data), SettingsActivity.class);
        }
    }
    private void quizPopUp(){
        if(!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
            final PopupDialog popup = new PopupDialog(dt);
            View v = popup.popupDialogWithoutTitle(R.layout.dialog_quiz, true);
            dt.setModalView(v);

            // Courses come from the stored GradeId; the unit spinner starts from
            // getUnitSpinner(0L) and is rebound whenever the course changes, through the listener
            // set up by setCascadeSpinnerUnit.
            int gradeId = dt.pref.getInt("GradeId");
            setCascadeSpinnerUnit("");
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getGradeWiseCourseSpinner(gradeId));
            dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(0L));
            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    QuestionSet[] questionSets;
                    // validateInput must run before isValid so the UnitName rule is registered for
                    // this check.
                    validateInput();
                    if (dt.validation.isValid()) {
                        String unitId = dt.ui.spinner.getValue(R.id.UnitName);
                        String courseId = dt.ui.spinner.getValue(R.id.CourseName);
                        // A unit value of "0" queries by course alone, otherwise by course and
                        // unit, both limited to SetTypeId 1; courseId "5" with unitId "0" gives
                        // "SetTypeId = 1 and CourseId = 5". Long.valueOf throws
                        // NumberFormatException on a non-numeric value.
                        if(dt.ui.spinner.getValue(R.id.UnitName).equals("0"))
                            questionSets = repoQuestionSet.get(" SetTypeId = 1 and CourseId = " + Long.valueOf(courseId), "", QuestionSet[].class);
                        else
                            questionSets = repoQuestionSet.get(" SetTypeId = 1 and CourseId = " + Long.valueOf(courseId) + " and UnitId = " + Long.valueOf(unitId), "", QuestionSet[].class);

                        String studentId = dt.pref.getString("StudentId");

                        // The popup is dismissed in every outcome, and QuizActivity is launched
                        // only when at least one question set exists, receiving course, unit and
                        // student as key and value pairs.
                        if (questionSets != null) {
                            if(questionSets.length >0 ) {
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                dt.activity.call(true, QuizActivity.class, "course", courseId, "unit", unitId, "student", studentId);
                            }
                            else {
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                            }
                        }
                        else {
                            dt.setModalView(null);
                            popup.mPopupDialogNoTitle.dismiss();
                            dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                        }
                    }
                }
            });
        }
        else dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
    }

    /**
     * Each course change parses the selected course id and rebinds the unit spinner with that
     * course's units; value is passed through to cascadeBind and is "" from quizPopUp.
     */
    private void setCascadeSpinnerUnit(final String value){
        dt.ui.spinner.onChange(R.id.CourseName, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                long courseId = Long.parseLong(dt.ui.spinner.getValue(R.id.CourseName));
                SpinnerValue[] unitSpinnerValues = dynamicDataLoad.getUnitSpinner(courseId);
                dt.ui.spinner.cascadeBind(R.id.UnitName, value, unitSpinnerValues);
            }
        });
    }

    private void validateInput() {
        // Only the UnitName spinner is checked; the course value is read unchecked in the save
        // handler.
        dt.validation.setSpinnerIsNotEmpty( new String[]{"UnitName"});
    }

    private void assessmentResult(AnswerList answerList){
        final PopupDialog popup = new PopupDialog( dt );
        View v = popup.popupDialogWithoutTitle( R.layout.dialog_popup_assessment_quiz_ecw_result, false );
        dt.setModalView( v );

        ArrayList<ExamResult> examResults = new ArrayList<>();
        // Selects this student's answers for the tapped answer set, newest first and at most 10
        // rows.
        String where = " inner join QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                " WHERE Answer.StudentId = '"+dt.pref.getString("StudentId")+"' AND Answer.AnswerSetId = '"+answerList.getAnswerSetId()+"'";

        Answer[] answers =repo.getAllWithPreClause(" Answer.IsCorrect,Answer.QuestionId,Answer.AnswerId,Answer.QuestionSetId,Answer.AnswerSetId ", where +
                " ORDER BY DATE(Answer.AnswerDate) DESC " +
                " limit 10 ", "",Answer[].class);

        if (answers != null) {
            if (answers.length > 0) {
                int  marks=0, questionNo=0;
                // Question numbers are 1-based in row order; each IsCorrect of 1 adds a mark and
                // picks the correct background, any other value the incorrect one.
                for(int i=0; i<answers.length; i++) {
                    ExamResult examResult = new ExamResult();
                    questionNo++;
                    examResult.setQuestionNo(questionNo);
                    examResult.setAnswerSetId(answers[i].getAnswerSetId());
                    examResult.setQuestionId(answers[i].getQuestionId());
                    if(answers[i].getIsCorrect() == 1){
                        marks++;
                        examResult.setBackground(R.drawable.rectangle_back_result_correct);
                    }
                    else examResult.setBackground(R.drawable.rectangle_back_result_incorrect);
                    examResults.add(examResult);
                }
                // questionNo is at least 1 here because the array is non-empty, and integer
                // division truncates: 7 marks out of 9 gives 700 / 9 = 77.
                int result = (marks * 100) / questionNo;
                setResultWithAppreciation(result);
                dt.ui.textView.set(R.id.Marks, String.valueOf(result));
            } else dt.msgInfo(dt.gStr(R.string.no_answer_found));
        }

        // The recycler is built even when no answers were found, so an empty examResults shows the
        // no-record message.
        ItemList itemList = new ItemList(dt);
        itemList.set(R.id.mRecyclerView, examResults,R.layout.adapter_recycler_style_question_answer_list, 0, 0, false, 0, 1, false, false);
        itemList.showHideNoRecordMessage(examResults, R.id.mRecyclerView, R.id.mNoDataMessage);

        itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj , int position) {
                // position indexes examResults directly, which holds the rows in the same order as
                // the recycler.
                ExamResult examResult = examResults.get( position );
                loadSingleAnswerDetails(examResult);
            }
        });

        dt.ui.button.getRes(R.id.Thanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.setModalView(null);
                popup.mPopupDialogNoTitle.dismiss();
            }
        });
    }
    private void loadSingleAnswerDetails(ExamResult examResult){
        // The correct answer is the first option of this question with IsCorrect 1; the details
        // layout is shown only when one is found.
        String where = " inner join Options on Options.QuestionId = Question.QuestionId " +
                       " WHERE Question.QuestionId = "+examResult.getQuestionId()+" and Options.IsCorrect = 1 ";

        CustomAnswerDetails[] answerDetails =repoQuestion.getAllWithPreClause(" Question.QuestionTitle, Options.OptionTitle as CorrectAnswer ", where +
                " limit 1 ", "",CustomAnswerDetails[].class);

        if (answerDetails != null && answerDetails.length>0) {
            dt.ui.linearLayout.getRes(R.id.QuestionDetailsLayout).setVisibility(View.VISIBLE);
            dt.ui.textView.set(R.id.QuestionTitle, answerDetails[0].getQuestionTitle());
            dt.ui.textView.set(R.id.CorrectAnswer, answerDetails[0].getCorrectAnswer());
        }

        // The given answer is the option linked through Answer for this question and answer set;
        // the first row returned is displayed.
        Options[] options =repoOptions.getAllWithPreClause(" Options.OptionTitle ", " inner join Answer on Answer.OptionId = Options.OptionId " +
                " WHERE Answer.QuestionId = "+examResult.getQuestionId()+" AND Answer.AnswerSetId = '"+examResult.getAnswerSetId()+"' " +
                " limit 10 ", "",Options[].class);
        if( options != null && options.length > 0 ) {
            dt.ui.textView.set(R.id.GivenAnswer, options[0].getOptionTitle());
        }
    }

    private void setResultWithAppreciation(int result){

        // Bands are 80 and above, 60 to 79, 50 to 59, 33 to 49, and below 33; a score of 77 shows
        // excellent_description.
        if (result >= 80) {
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.very_excellent_description));
        } else if (result < 80 && result >= 60) {
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.excellent_description));
        } else if (result < 60 && result >= 50) {
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.average_description));
        } else if (result < 50 && result >= 33) {
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.below_average_description));
        } else {
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.bad_description));
        }
    }

    @Override
    public void onBackPressed(){
        // Back always opens HomeActivity instead of returning to the previous screen; the
        // on-screen back button goes through here too.
        dt.activity.call(HomeActivity.class,"");
    }
}
