/*
 * Lists the current student's finished assessment attempts, one row per AnswerSetId from question
 * sets with SetTypeId 2, showing course name, percentage score and question count. Rows load ten
 * at a time on a background task, and the offset grows on scroll. The search panel stores an extra
 * WHERE fragment in sqlStatement, and refresh clears it back to empty. LoadListAsyncTask adds that
 * fragment to the base query and either replaces or extends visitListArray. New attempts pass
 * through a course/assessment popup, a duplicate check and a confirmation dialog before
 * AssessmentActivity starts, and tapping a row opens a per-question result popup.
 */
package ecw.lms.savethechildren.bangladesh.activities.assessment;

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
import ecw.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.AnswerList;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.CustomAnswerDetails;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.ExamResult;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Options;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ecw.lms.savethechildren.bangladesh.utils.filter.AssessmentSearchPanel;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The list state shared by the callbacks below lives in fields this class uses but does not
 * declare: dt, sqlStatement, offset and isLoading.
 */
public class AssessmentListActivity extends BaseActivity<AnswerList> {
    AssessmentSearchPanel assessmentSearchPanel;
    BroadcastHandler broadcastHandler;
    DynamicDataLoad dynamicDataLoad;

    /**
     * Answer repository that feeds the list query, the upload/download buttons, the
     * duplicate-attempt check and the result popup.
     */
    Repository<Answer> repo;
    Repository<QuestionSet> repoQuestionSet;
    Repository<Question> repoQuestion;
    Repository<Options> repoOptions;
    Repository<CourseInfo> repoCourse;

    LinkAdapter<AnswerList> recordListAdapter;
    /**
     * Rows currently shown; a fresh load replaces the reference with a new list, and a scroll load
     * appends to it.
     */
    ArrayList<AnswerList> visitListArray = new ArrayList<>();

    /**
     * Set to true by search and filter and to false by refresh; this class only writes it.
     */
    boolean searching = false;

    /**
     * Each repository is bound to a blank model instance, and the model's class selects the table
     * it works on.
     */
    public AssessmentListActivity() {
        repo = new Repository<>(this, new Answer());
        repoQuestionSet = new Repository<>(this, new QuestionSet());
        repoQuestion = new Repository<>(this, new Question());
        repoOptions = new Repository<>(this, new Options());
        repoCourse = new Repository<>(this, new CourseInfo());
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem mm) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_list);

        super.register(this, 0, 0, 0, 0, 0, 0, null);
        dynamicDataLoad = new DynamicDataLoad(dt);
        assessmentSearchPanel = new AssessmentSearchPanel(dt);
        broadcastHandler = new BroadcastHandler();

        assessmentSearchPanel.setPanelListener(new AssessmentSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqlStatement) {
                // Search and filter take the same path: store the fragment so later scroll loads
                // keep the same filter, go back to page one, and replace the list.
                searching = true;
                AssessmentListActivity.this.sqlStatement = sqlStatement;
                offset = 0;
                LoadList(false, sqlStatement);
            }

            @Override
            public void onFilterSearchClick(String sqlStatement) {
                searching = true;
                AssessmentListActivity.this.sqlStatement = sqlStatement;
                offset = 0;
                LoadList(false, sqlStatement);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                // Refresh clears the fragment, so the next load and every scroll load use only the
                // base WHERE clause.
                sqlStatement = "";
                offset = 0;
                LoadList(false, sqlStatement);
            }
        });
        assessmentSearchPanel.initSearchPanel();

        initUI();

        // initUI must run before this load because onPostExecute uses recordListAdapter, which
        // InitRecycler assigns.
        LoadList(false, "");
        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // Each scroll moves forward by the query's page size of 10, so the third page uses
                // offset 20 (rows 21 to 30) and is appended rather than replacing the list.
                offset = offset + 10;
                LoadList(true, sqlStatement);
            }
        });

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String classtag, String action, String ackTableName, String qs, boolean status, String message) {
                // Only broadcasts tagged "AssessmentList" are handled, the same tag passed to
                // dt.broadcast.init below.
                if (classtag.equals("AssessmentList")) {
                    if (action.equals("FetchData") && status == true) {
                        // After a successful fetch, the preference named by ackTableName is set,
                        // and FetchHistory rows whose TableName equals the simple class name of
                        // repo's model ("Answer") are removed.
                        dt.pref.set(ackTableName, true);
                        new Repository(dt.c, new FetchHistory()).removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                    }

                    if (status == true) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                    }
                    // Every outcome, success or failure, drops any active filter and reloads the
                    // first page so the list matches the database after sync.
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }
            }
        });
        // The listener above gets only these three actions under this tag.
        dt.broadcast.init("AssessmentList", broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "SyncData", "BackgroundSyncData"});
    }

    @Override
    public void onBackPressed() {
        // Does not call the superclass, so back always opens HomeActivity through
        // dt.activity.call.
        dt.activity.call(HomeActivity.class, "");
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
                // Upload runs only when a StudentId preference is stored; otherwise a warning is
                // shown.
                if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                    dt.api.syncRecord("Answer", dt.gStr(R.string.quiz_result),
                            new Class[]{Answer.class}, new Class[]{}, new String[]{}, new String[]{});
                }else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }

            }
        });


        dt.ui.imageView.getRes(R.id.Download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                    // Download is limited to this student's Answer rows by the WHERE fragment; the
                    // call also receives the count of unsynced rows and a page size of 10.
                    String sQL = " StudentId = '" + dt.pref.getString("StudentId") + "' ";
                    dt.api.fetch(repo.getNotSyncDataCount(), "Answer", 10, R.string.assessment_result, new SqlPacket("Answer", "", sQL, "", false), new Repository[]{repo});
                }else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }
            }
        });
        InitRecycler();
    }

    public void InitRecycler() {

        dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_style_quiz_list, R.id.deleteRec, 1, false, 0, 1, false, true);
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object object, int index) {
                assessmentResult((AnswerList) object);
            }
        });
        // The adapter created by itemList.set is kept here for ListManager and onPostExecute, so
        // InitRecycler must run before either one uses it.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }


    private void LoadList(boolean append, String sqlStatement) {
        // Each call starts a new task; append true adds to the shown rows, and false replaces
        // them.
        new LoadListAsyncTask(sqlStatement, append).execute();
    }


    public void addNewRecord(View v) {
        // Nothing happens when getGPS returns null; otherwise the AllQuestion preference must be
        // true, or a dialog points the user to SettingsActivity.
        if (dt.tools.getGPS() != null) {
            if (dt.pref.getBoolean("AllQuestion") == true) {
                assessmentPopup();
            } else {
                dt.etc.activityLaunchDialog(false, dt.gStr(R.string.download_questions_set_data), SettingsActivity.class);
            }
        }
    }


    private void assessmentPopup() {
        // Only a stored StudentId opens the popup; everyone else gets the only_student warning.
        if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
            PopupDialog popup = new PopupDialog(dt);
            View mpopupDialogView = popup.popupDialogWithoutTitle(R.layout.dialog_assessment_popup_ecw, true);
            dt.setModalView(mpopupDialogView);
            int gradeId = dt.pref.getInt("GradeId");
            // The course-change listener is attached before the spinners are bound, so picking a
            // course rebinds the assessment list; at first, assessments load for course 0 and set
            // type 2.
            setCascadeSpinnerAssessment("");
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getGradeWiseCourseSpinner(gradeId));
            dt.ui.spinner.bind(R.id.Assessments, dynamicDataLoad.getAssessmentSpinner(0L, 2L));

            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    validateInput();
                    if (dt.validation.isValid()) {

                        // Looks up the chosen question set restricted to type 2 and the student's
                        // grade; only the first match is used afterwards.
                        QuestionSet[] questionSetArray = repoQuestionSet.get(" SetTypeId = 2 AND QuestionSetId = " + dt.ui.spinner.getValue(R.id.Assessments) + " AND GradeId = " + dt.pref.getInt("GradeId"), "", QuestionSet[].class);
                        String studentId = dt.pref.getString("StudentId");
                        String studentName = dt.pref.getString("userFullName");

                        if (questionSetArray != null) {
                            if (questionSetArray.length > 0) {
                                // Any existing Answer row for this student and set blocks a second
                                // attempt.
                                Answer[] existingAssessment = repo.get(" StudentId = '" + studentId + "' and QuestionSetId = " + questionSetArray[0].getQuestionSetId(), "", Answer[].class);
                                // If either lookup returns null, the popup stays open and nothing
                                // else happens.
                                if (existingAssessment != null) {
                                    if (existingAssessment.length > 0) {
                                        dt.setModalView(null);
                                        popup.mPopupDialogNoTitle.dismiss();
                                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.student_already_gave_assessment));
                                    } else {

                                        dt.setModalView(null);
                                        popup.mPopupDialogNoTitle.dismiss();
                                        showConfirmationDialog(String.valueOf(questionSetArray[0].getQuestionSetId()), questionSetArray[0].getCourseId(), studentId, studentName);
                                    }
                                }
                            } else {
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                // An empty question-set lookup closes the popup and shows the
                                // otp_warning string.
                                dt.alert.showWarningWithOneButton(dt.gStr(R.string.otp_warning));
                            }

                        }
                    }
                }
            });
        } else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
        }
    }

    private void setCascadeSpinnerAssessment(final String value) {
        dt.ui.spinner.onChange(R.id.CourseName, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected course value is parsed with Long.valueOf and used to fetch that
                // course's type-2 assessments; cascadeBind receives the value passed in, which
                // assessmentPopup gives as "".
                SpinnerValue[] assessmentSpinnerValues = dynamicDataLoad.getAssessmentSpinner(Long.valueOf(dt.ui.spinner.getValue(R.id.CourseName)), 2L);
                dt.ui.spinner.cascadeBind(R.id.Assessments, value, assessmentSpinnerValues);
            }
        });
    }


    private void validateInput() {
        // Both spinners must hold a selection before dt.validation.isValid passes in the save
        // handler.
        dt.validation.setSpinnerIsNotEmpty(new String[]{"CourseName", "Assessments"});
    }

    private void showConfirmationDialog(final String questionSetId, final long courseId, final String studentId, final String studentName) {
        PopupDialog popup = new PopupDialog(dt);
        View mpopupDialogView = popup.popupDialogWithoutTitle(R.layout.dialog_start_assessment, true);
        dt.setModalView(mpopupDialogView);


        // Course name and question count are each read as a single field; the count is aliased as
        // QuestionId so the requested field name matches the column, e.g. 15 questions show as
        // "15".
        String courseNameSql = "SELECT CourseName FROM CourseInfo WHERE CourseId = " + courseId + " ";
        String courseName = repoCourse.getFiledValue("CourseName", "string", courseNameSql);

        String totalQuestionSql = "SELECT count(Question.QuestionId) as QuestionId from Question WHERE Question.QuestionSetId = " + questionSetId + "";
        String totalQuestion = repoQuestion.getFiledValue("QuestionId","string", totalQuestionSql);

        dt.ui.textView.set(R.id.StudentName, studentName);
        dt.ui.textView.set(R.id.TotalQuestion, totalQuestion);
        dt.ui.textView.set(R.id.CourseName, courseName);

        dt.ui.textView.getObject(R.id.StartQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.setModalView(null);
                popup.mPopupDialogNoTitle.dismiss();
                // AssessmentActivity receives the question set id under "set" and the student id
                // under "student".
                dt.activity.call(false, AssessmentActivity.class, "set", questionSetId, "student", studentId, "", "");
            }
        });
    }


    // Function is used for showing result with every single options details existing.
   private void assessmentResult(final AnswerList answerList) {
        PopupDialog popup = new PopupDialog(dt);
        View mpopupDialogView = popup.popupDialogWithoutTitle(R.layout.dialog_popup_assessment_quiz_ecw_result, false);
        dt.setModalView(mpopupDialogView);


        final ArrayList<ExamResult> examResults = new ArrayList<>();

        String joinSql = " inner join QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId ";
        String sql = " WHERE Answer.StudentId = '" + dt.pref.getString("StudentId") + "' AND Answer.AnswerSetId = '" + answerList.getAnswerSetId() + "'";
        // Fetches every Answer row of the tapped attempt for the current student, joined to
        // QuestionSet, in the query's date order.
        Answer[] ansList = repo.getAllWithPreClause(" Answer.IsCorrect,Answer.QuestionId,Answer.AnswerId,Answer.QuestionSetId,Answer.AnswerSetId ", joinSql + sql + " ORDER BY DATE(Answer.AnswerDate) DESC ", "", Answer[].class);
        if (ansList != null) {
            if (ansList.length > 0) {
                int rightAnswerCount = 0;
                int i;
                int answerNo=0;
                // answerNo ends equal to ansList.length, and questions are numbered 1..n in row
                // order.
                for (i = 0; i < ansList.length; i++) {
                    answerNo++;
                    ExamResult examResult = new ExamResult();
                    examResult.setQuestionNo(answerNo);

                    examResult.setAnswerSetId(ansList[i].getAnswerSetId());
                    examResult.setQuestionId(ansList[i].getQuestionId());
                    if (ansList[i].getIsCorrect() == 1) {
                        rightAnswerCount = rightAnswerCount + 1;
                        examResult.setBackground(R.drawable.rectangle_back_result_correct);
                    } else {
                        examResult.setBackground(R.drawable.rectangle_back_result_incorrect);

                    }
                    examResults.add(examResult);
                }
                // Integer percentage truncated toward zero, e.g. 7 correct of 9 gives 700 / 9 =
                // 77; answerNo is at least 1 here because the array is non-empty.
                int score = (rightAnswerCount) * 100 / answerNo;

                setResultWithAppreciation(score);
                dt.ui.textView.set(R.id.Marks, String.valueOf(score));
            } else {
                // With no rows, examResults stays empty, so the list below shows its no-record
                // message.
                dt.msgInfo(dt.gStr(R.string.no_answer_found));
            }
        }


        // A separate ItemList instance for the popup's recycler, built even when no answers were
        // found, so the main list's dt.ui.listView.itemList is left alone.
        ItemList itemList = new ItemList(dt);

        itemList.set(R.id.mRecyclerView, examResults, R.layout.adapter_recycler_style_question_answer_list, 0, 0, false, 0, 1, false, false);
        itemList.showHideNoRecordMessage(examResults, R.id.mRecyclerView, R.id.mNoDataMessage);
        itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object object, int index) {
                // The click index is the same position in examResults, which gives that question's
                // id and attempt id.
                loadSingleAnswerDetails((examResults.get(index)));

            }
        });

        dt.ui.button.getRes(R.id.Thanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.setModalView(null);
                popup.mPopupDialogNoTitle.dismiss();
            }
        });
    }

    // loads Question and given answer by student and correct answer as well.
   private void loadSingleAnswerDetails(ExamResult examResult) {

        // The correct answer comes from the option flagged IsCorrect = 1 for this question; only
        // the first returned row is shown.
        String joinSql = " inner join Options on Options.QuestionId = Question.QuestionId ";
        String sql = " WHERE Question.QuestionId = " + examResult.getQuestionId() + " and Options.IsCorrect = 1 ";
        CustomAnswerDetails[] question = repoQuestion.getAllWithPreClause(" Question.QuestionTitle, Options.OptionTitle as CorrectAnswer", joinSql + sql + " limit 10 ", "", CustomAnswerDetails[].class);
        if (question != null && question.length > 0) {
            // The details layout becomes visible only when a question with a correct option is
            // found.
            dt.ui.linearLayout.getRes(R.id.QuestionDetailsLayout).setVisibility(View.VISIBLE);
            dt.ui.textView.set(R.id.QuestionTitle,question[0].getQuestionTitle());
            dt.ui.textView.set(R.id.CorrectAnswer,question[0].getCorrectAnswer());
        }

        // The student's choice comes from joining Options to this attempt's Answer rows on
        // OptionId.
        joinSql = "inner join Answer on Answer.OptionId = Options.OptionId  ";
        sql = " WHERE Answer.QuestionId = " + examResult.getQuestionId() + " AND Answer.AnswerSetId = '" + examResult.getAnswerSetId() + "'";
        Options[] answerOption = repoOptions.getAllWithPreClause("Options.OptionTitle", joinSql + sql + " limit 10 ", "", Options[].class);

        // The given answer is taken from the first Answer row of this question in this attempt.
        if (answerOption != null && answerOption.length > 0) {
            dt.ui.textView.set(R.id.GivenAnswer,answerOption[0].getOptionTitle());
        }
    }

    private void setResultWithAppreciation(int score) {

        // Score bands: 80 and above, 60 to 79, 50 to 59, 33 to 49, and below 33; for example, a
        // score of 77 shows excellent_description.
        if (score >= 80) {
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.very_excellent_description));

        } else if (score < 80 && score >= 60) {
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.excellent_description));

        } else if (score < 60 && score >= 50) {
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.average_description));

        } else if (score < 50 && score >= 33) {
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.below_average_description));

        } else {
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.bad_description));
        }
    }

    /**
     * Runs the list query off the UI thread; the progress dialog and list updates happen on the UI
     * thread in the pre- and post-execute steps.
     */
    private class LoadListAsyncTask extends AsyncTask<Void, Void, AnswerList[]> {
        String sqlLine;
        boolean loadMore = false;

        public LoadListAsyncTask(String sqlStatement, boolean loadMore) {
            this.sqlLine = sqlStatement;
            this.loadMore = loadMore;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog shown here is hidden at the start of onPostExecute.
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected AnswerList[] doInBackground(Void... voids) {
            AnswerList[] ans = null;

            // Every row of the result must match a course, a question set, a question and an
            // option through these inner joins.
            String joinSql = " INNER JOIN CourseInfo on Answer.CourseId = CourseInfo.CourseId ";
            joinSql = joinSql + " INNER JOIN QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId ";
            joinSql = joinSql + " INNER JOIN Question on Question.QuestionId = Options.QuestionId ";
            joinSql = joinSql + " INNER JOIN Options on Options.OptionId = Answer.OptionId ";

            String sqlStatement = "";
            // The panel's fragment follows the base clause after AND, so it must be a bare
            // condition, e.g. "Answer.CourseId = 3" gives "... WHERE QuestionSet.SetTypeId = 2 AND
            // Answer.CourseId = 3".
            if (!TextUtils.isEmpty(sqlLine)) {
                sqlStatement = joinSql + " WHERE QuestionSet.SetTypeId = 2 ";
                sqlStatement += " AND " + sqlLine;
            } else {
                sqlStatement = joinSql + " WHERE QuestionSet.SetTypeId = 2 ";
            }

            // The query is skipped while the inherited isLoading is true; the null result then
            // leaves the list untouched.
            if (!isLoading) {
                // One row per AnswerSetId; Score counts rows with IsCorrect = 1, times 100, over
                // the question count in integer math, e.g. 6 of 8 gives 75. Pages come newest
                // first, ten per page.
                ans = repo.getAllWithPreClause(" CourseInfo.CourseName, "+ " ((sum(Answer.IsCorrect = 1)*100)/(COUNT(Answer.QuestionId))) as Score," + " COUNT(Answer.QuestionId) TotalQuestion, "+" Answer.AnswerDate, Answer.Status, Answer.QuestionSetId, Answer.AnswerSetId ", sqlStatement + " GROUP BY Answer.AnswerSetId " + " ORDER BY DATE(Answer.AnswerDate) DESC " + " limit 10 offset " + offset, "", AnswerList[].class);
            }
            return ans;
        }

        @Override
        protected void onPostExecute(AnswerList[] result) {
            super.onPostExecute(result);
            dt.alert.hideDialog(dt.alert.progress);
            // A null result leaves the list, the no-record message and isLoading unchanged.
            if (result != null) {
                if (loadMore) {

                    // Scroll loads add the new page after the rows already shown.
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(result)));
                } else {
                    visitListArray.clear();
                    // A fresh load swaps in a new list reference, and only this branch updates the
                    // no-record message.
                    visitListArray = new ArrayList<>(Arrays.asList(result));

                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                }
                // The adapter is handed the current list and refreshed only when it has rows.
                if (visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
                // Cleared only after a non-null result.
                isLoading = false;
            }
        }

    }
}
