/*
 * Runs a timed quiz for one student on one course, optionally narrowed to a unit, and then shows
 * the scored result. onCreate reads the course, unit and student extras and starts a background
 * task that loads up to ten random questions into allQuestionList. When that task finishes, the
 * first question is shown. Each question is drawn into AnswerContainer and gets a fresh 60-second
 * timer. The Next button or the timer's end calls nextQuestion, which records the on-screen choice
 * as an Answer before advancing the shared index questionNo. After the last question the answers
 * are saved together and a popup shows the mark.
 */
package ecw.lms.savethechildren.bangladesh.activities.quiz;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.Dynamic;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.model.UserLocation;

import com.github.lzyzsd.circleprogress.ArcProgress;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.CustomAnswerDetails;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.CustomQuestionList;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.ExamResult;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Options;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ecw.lms.savethechildren.bangladesh.utils.manager.Container;

import java.util.ArrayList;

/**
 * Activity state lives in these fields. allQuestionList and questionNo pick the current question,
 * and answerLocalList collects one Answer per question shown, in order.
 */
public class QuizActivity extends BaseActivity<Question> {

    /**
     * Used for the question query, the student name lookup, the course name lookup and the
     * correct-answer details join.
     */
    Repository<Question> repoQuestion = new Repository<Question>(this, new Question());
    Repository<Answer> repoAnswers = new Repository<Answer>(this, new Answer());
    /**
     * repoDetails loads the options of a question, both to draw them and to find its correct ones
     * when grading.
     */
    Repository<Options> repoDetails = new Repository<Options>(this, new Options());
    /**
     * repoOptions is used only by the per-question detail view, to join the stored Answer back to
     * its option title.
     */
    Repository<Options> repoOptions = new Repository<Options>(this, new Options());

    /**
     * Answers are kept only in memory until the last question, then saved in one call from
     * nextQuestion.
     */
    ArrayList<Answer> answerLocalList = new ArrayList<>();

    /**
     * Stays null until GetQuestionAsyncTask fills it, so nothing may read it before onPostExecute.
     */
    CustomQuestionList[] allQuestionList = null;

    /**
     * The arc's progress holds the seconds left on the current question, and fetchAnswer derives
     * the response time from it.
     */
    ArcProgress timeProgress;
    CountDownTimer countDownTimer;
    UserLocation userLocation;

    /**
     * These stay empty strings if the GPS lookup in onCreate throws, and every Answer copies them.
     */
    String latitude = "";
    String longitude = "";

    /**
     * questionNo is the zero-based index of the question on screen, and the label shows it plus
     * one.
     */
    int questionNo = 0;
    String language = "en";
    String studentId = "";

    /**
     * Sets up the screen and reads the language preference, then tries to read a location; a
     * failure there is only logged so the quiz still runs. A non-empty "course" extra starts the
     * quiz, with unit defaulting to "0" (whole course) and student to empty. Without a course
     * extra, the warning dialog closes the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        super.register(this, 0, 0, 0, 0, 0, 0, null);
        language = dt.pref.getString("Language");

        try {
            userLocation = dt.tools.getGPS();
            latitude = String.valueOf(userLocation.getLatitude());
            longitude = String.valueOf(userLocation.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(dt.extra("course"))) {
            String course_code = dt.extra("course");
            String unit_code = "0";

            if (!TextUtils.isEmpty(dt.extra("unit"))) {
                unit_code = dt.extra("unit");
            }
            if (!TextUtils.isEmpty(dt.extra("student"))) {
                studentId = dt.extra("student");
            }

            this.startQuiz(course_code, unit_code);
        } else {
            this.noQuestionFound();
        }
    }

    /**
     * The student name query runs on the calling thread. The question query runs in the background
     * task.
     */
    private void startQuiz(String course_code, String unit_code) {
        this.setStudentInfo();
        new GetQuestionAsyncTask().execute(course_code, unit_code);
    }

    /**
     * Bound to the Next button. It advances only while dt.tools.getGPS() returns non-null, so a
     * tap does nothing without a location.
     */
    public void nextButtonCall(View v) {
        if (dt.tools.getGPS() != null) {
            this.nextQuestion(false);
        }
    }

    /**
     * With firstHit true the current answer is not recorded, which is how the first question is
     * shown after loading. Otherwise the shown question is graded and the index moves on. Example
     * with 10 questions: the tenth Next calls fetchAnswer(9), questionNo becomes 10, the test 10 >
     * 10 fails, and the quiz ends.
     */
    public void nextQuestion(boolean firstHit) {
        if (!firstHit) {
            fetchAnswer(questionNo);
            questionNo++;
        }
        // Drawing a question and restarting its timer happen together, so each question gets the
        // full 60 seconds.
        if (allQuestionList.length > questionNo) {
            dt.ui.textView.getObject(R.id.QuestionNo).setText("" + (questionNo + 1));
            quizCreator(questionNo, R.id.AnswerContainer);
            this.quizTimer();
        } else {
            // The timer is stopped so that onFinish cannot call nextQuestion again after the quiz
            // is over.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Every answer from this attempt is given the same id, grouping them so the result
            // view can find them by AnswerSetId. fetchAnswer leaves the field empty so this loop
            // fills it.
            String answerSetId = getTransactionUUID();
            for (Answer answer : answerLocalList) {
                if (TextUtils.isEmpty(answer.getAnswerSetId())) {
                    answer.setAnswerSetId(answerSetId);
                }
            }
            repoAnswers.add(answerLocalList);
            quizResult();
        }
    }

    /**
     * Shows a one-button warning and finishes the activity on any click, since there is nothing to
     * answer.
     */
    private void noQuestionFound() {
        SweetAlert alert = new SweetAlert(dt);
        alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
        alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCancel) {
                finish();
            }
        });
    }

    private void setStudentInfo() {
        // Single quotes in the id are doubled, which is the SQL way to write a quote inside a
        // string literal. An empty studentId just matches no row.
        String studentNameQuery = "SELECT StudentName FROM LoginGroupMemberInfo WHERE StudentId = '" + studentId.replace("'", "''") + "' ";
        String studentName = repoQuestion.getFiledValue("StudentName", "string", studentNameQuery);

        dt.ui.textView.set(R.id.StudentName, studentName);
    }

    /**
     * Any earlier timer is cancelled before a new one is made, so only one countdown drives the
     * arc and calls nextQuestion.
     */
    private void quizTimer() {
        timeProgress = findViewById(R.id.ProgressTime);
        timeProgress.setBottomText("Timer");
        timeProgress.setFinishedStrokeColor(getResources().getColor(R.color.md_blue_700));

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // One minute per question; moves on to the next one when time is up
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long time) {
                // time is the milliseconds left. For example, 45300 ms gives 45 on an arc whose
                // maximum is 60.
                timeProgress.setMax(60);
                timeProgress.setProgress(new Long(time / 1000).intValue());
            }

            // When time runs out, the arc turns red with a "Time Up" label, and the question is
            // recorded and the quiz advanced just as if Next had been pressed.
            @Override
            public void onFinish() {

                timeProgress.setProgress(0);
                timeProgress.setFinishedStrokeColor(getResources().getColor(R.color.md_red_500));
                timeProgress.setBottomText("Time Up");

                nextQuestion(false);
            }
        };
        countDownTimer.start();
    }

    /**
     * Builds one Answer for the question at the given index from the views now in AnswerContainer
     * and appends it to answerLocalList. The header wrapper that quizCreator adds matches none of
     * the instanceof checks, so only the answer views are read.
     */
    private void fetchAnswer(int questionNo) {
        Answer answer = new Answer();

        answer.setStudentId(studentId);
        answer.setCourseId(allQuestionList[questionNo].getCourseId());
        answer.setUnitId(allQuestionList[questionNo].getUnitId());

        answer.setQuestionId(allQuestionList[questionNo].getQuestionId());
        answer.setQuestionSetId(allQuestionList[questionNo].getQuestionSetId());
        // ResponseTime is the seconds used: the arc counts seconds left. After a timeout onFinish
        // sets the arc to 0 first, so a timed-out question stores 60.
        answer.setResponseTime(60 - timeProgress.getProgress());

        // Status 0 is stored on every new answer here.
        answer.setStatus(0);

        // This fetches only the options flagged correct, so a chosen option id that is in this
        // array marks the answer correct.
        Options[] correctOptions = repoDetails.get("QuestionSetId = " + allQuestionList[questionNo].getQuestionSetId() + " and QuestionId = " + allQuestionList[questionNo].getQuestionId() + " and IsCorrect = 1", "", Options[].class);
        int childCount = dt.ui.linearLayout.getRes(R.id.AnswerContainer).getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View nextChild = dt.ui.linearLayout.getRes(R.id.AnswerContainer).getChildAt(i);

            // A free-text answer stores the typed text as ResultViewId, sets IsCorrect to 3
            // without grading, and takes its option id from the tag that quizCreator set to the
            // question's first option.
            if (nextChild instanceof EditText) {
                EditText editText = (EditText) nextChild;
                String answerId = editText.getText().toString();
                answer.setResultViewId(answerId);

                answer.setIsCorrect(3);
                answer.setOptionId(Long.parseLong(editText.getTag().toString()));
            }
            // For checkboxes, each checked box overwrites ResultViewId and OptionId, so the last
            // checked box is the one stored. IsCorrect becomes 1 if any checked box is a correct
            // option and is never set back.
            if (nextChild instanceof CheckBox) {
                CheckBox cbs = (CheckBox) nextChild;

                // Tags hold the option id that quizCreator set, read back through toString.
                int my_id = Integer.parseInt(cbs.getTag().toString());

                if (cbs.isChecked()) {
                    answer.setResultViewId(cbs.getTag().toString());
                    answer.setOptionId(my_id);

                    for (Options cor : correctOptions) {
                        if (my_id == cor.getOptionId()) {
                            if (cor.getIsCorrect() == 1) {
                                answer.setIsCorrect(1);
                            }
                            break;
                        }
                    }
                }
            }
            // Radio buttons are searched inside their group, which quizCreator fills only with
            // RadioButtons, so the cast holds. The checked one supplies the option id and the
            // grading.
            if (nextChild instanceof RadioGroup) {
                for (int j = 0; j < ((ViewGroup) nextChild).getChildCount(); ++j) {
                    RadioButton rb = (RadioButton) ((ViewGroup) nextChild).getChildAt(j);

                    if (rb.isChecked()) {
                        String optionId = rb.getTag().toString();
                        answer.setResultViewId(rb.getTag().toString());
                        answer.setOptionId(Long.parseLong(optionId));

                        for (Options cor : correctOptions) {
                            if (Integer.parseInt(optionId) == cor.getOptionId()) {
                                if (cor.getIsCorrect() == 1) {
                                    answer.setIsCorrect(1);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Left empty here and filled with the shared answer set id once the quiz ends.
        answer.setAnswerSetId("");
        answer.setAnswerId(super.getTransactionUUID());
        answer.setAnswerDate(dt.dateTime.getSqlCurrentDate());
        answer.setAnswerTime(dt.dateTime.getCurrentTime());
        answer.setAnswerDateTime(dt.dateTime.getCurrentDateTime());
        answer.setLatitude(latitude);
        answer.setLongitude(longitude);

        answerLocalList.add(answer);
    }

    /**
     * Clears the target container and draws the question at index No: a header with its title,
     * then answer views chosen by ViewTypeId. Type 1 gets one EditText, type 2 one CheckBox per
     * option, and type 3 one RadioGroup of RadioButtons. Each answer view is tagged with its
     * option id, which fetchAnswer reads back.
     */
    private void quizCreator(int No, int target) {
        CustomQuestionList question = allQuestionList[No];

        Container container = new Container(target, dt);
        container.Clear();

        // A null result shows a message, while an empty array leaves the container empty apart
        // from being cleared.
        Options[] options = repoDetails.get("QuestionId = " + question.getQuestionId() + " and QuestionSetId=" + question.getQuestionSetId(), "", Options[].class);

        if (options != null) {
            if (options.length > 0) {
                TextView textView = new TextView(dt.c);
                // The header is two text views, both given the question id as their id: the title
                // and an empty line.
                LinearLayout wrapper = (LinearLayout) dt.ui.createController(new Dynamic.VIEW[]{Dynamic.VIEW.TextView, Dynamic.VIEW.TextView}, new int[]{(int) question.getQuestionId(), (int) question.getQuestionId()}, new String[]{question.getQuestionTitle(), ""}, null, false, false);
                container.Add(wrapper);

                if (question.getViewTypeId() == 1) {
                    LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    relParams.setMargins(8, 8, 8, 8);
                    textView.setPadding(2, 4, 4, 2);
                    textView.setLayoutParams(relParams);

                    EditText editText = (EditText) dt.ui.create(Dynamic.VIEW.EditText, 0, null, textView);
                    editText.setBackground(getResources().getDrawable(R.drawable.rectangle_answer));
                    editText.setTextColor(ContextCompat.getColor(this, R.color.md_black_1000));
                    editText.setTextSize(16);
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    // The free-text box carries the first option's id, so a typed answer is stored
                    // against that option.
                    editText.setTag(options[0].getOptionId());

                    container.Add(editText);
                } else if (question.getViewTypeId() == 2) {
                    for (Options option : options) {
                        LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        relParams.setMargins(8, 8, 8, 8);
                        textView.setPadding(2, 2, 2, 2);
                        textView.setLayoutParams(relParams);

                        CheckBox checkBox = (CheckBox) dt.ui.create(Dynamic.VIEW.Checkbox, (int) option.getOptionId(), option.getOptionTitle(), textView);
                        checkBox.setBackground(getResources().getDrawable(R.drawable.rectangle_answer));
                        checkBox.setTextColor(ContextCompat.getColor(this, R.color.md_black_1000));
                        checkBox.setTextSize(16);
                        // Below Lollipop the compat helper sets the box tint, because
                        // CompoundButton.setButtonTintList needs API 21.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(Color.BLACK));
                        } else {
                            checkBox.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                        }
                        checkBox.setTag(option.getOptionId());

                        container.Add(checkBox);
                    }
                }

                // This is a separate if, not part of the else-if chain, and it shares the same
                // options array.
                if (question.getViewTypeId() == 3) {
                    RadioGroup radioGroup = (RadioGroup) dt.ui.create(Dynamic.VIEW.RadioGroup, 0, "", textView);
                    radioGroup.setOrientation(LinearLayout.VERTICAL);

                    for (Options option : options) {
                        RadioButton radioButton = (RadioButton) dt.ui.create(Dynamic.VIEW.RadioButton, (int) option.getOptionId(), option.getOptionTitle(), textView);

                        radioButton.setBackground(getResources().getDrawable(R.drawable.new_option_rectangle_bg));
                        radioButton.setHighlightColor(ContextCompat.getColor(this, R.color.md_blue_700));
                        radioButton.setTextColor(ContextCompat.getColor(this, R.color.md_black_1000));

                        RadioGroup.LayoutParams relParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        relParams.setMargins(8, 8, 8, 8);
                        radioButton.setPadding(2, 2, 2, 2);
                        radioButton.setLayoutParams(relParams);
                        radioButton.setTag(option.getOptionId());
                        radioButton.setTextColor(ContextCompat.getColor(this, R.color.md_black_1000));
                        radioButton.setTextSize(16);

                        radioGroup.addView(radioButton);
                    }
                    container.Add(radioGroup);
                }
            }
        } else {
            dt.msg(dt.gStr(R.string.no_more_questions));
        }
    }

    /**
     * Opens the result popup, scores the stored answers, and lists one row per question. Tapping a
     * row shows its details, and Thanks closes the popup and opens QuizListActivity.
     */
    private void quizResult() {
        PopupDialog popupDialog = new PopupDialog(dt);
        final View view = popupDialog.popupDialogWithoutTitle(R.layout.dialog_popup_quiz_result, false);
        dt.setModalView(view);

        ArrayList<ExamResult> examResults = new ArrayList<>();
        int correctAnswer = 0;

        // Rows are numbered from 1 in answer order, which follows question order, and only
        // IsCorrect == 1 counts as correct.
        for (int i = 0; i < answerLocalList.size(); ++i) {
            ExamResult examResult = new ExamResult();
            examResult.setQuestionNo(i + 1);
            examResult.setAnswerSetId(answerLocalList.get(i).getAnswerSetId());
            examResult.setQuestionId(answerLocalList.get(i).getQuestionId());

            if (answerLocalList.get(i).getIsCorrect() == 1) {
                correctAnswer++;
                examResult.setBackground(R.drawable.rectangle_back_result_correct);
            } else {
                examResult.setBackground(R.drawable.rectangle_back_result_incorrect);
            }

            examResults.add(examResult);
        }

        // The list holds one answer per question and has at least one, since the quiz starts only
        // with questions. Integer division truncates: 7 of 10 gives 70, and 2 of 3 gives 66.
        int marks = (correctAnswer * 100) / answerLocalList.size();
        dt.ui.textView.set(R.id.MarksInPercentage, String.valueOf(marks));
        // The rating chosen from the mark is filled into the popup's reward views.
        setResultWithAppreciation(marks);

        // Set and show all question answer list
        ItemList itemList = new ItemList(dt);
        itemList.set(R.id.mRecyclerView, examResults, R.layout.adapter_recycler_style_question_answer_list, 0, 0, false, 0, 1, false, false);

        // Show No data message
        itemList.showHideNoRecordMessage(examResults, R.id.mRecyclerView, R.id.mNoDataMessage);

        // Show single answer details
        itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object object, int position) {
                // The row's ExamResult carries the question id and answer set id that the detail
                // queries filter on.
                loadSingleAnswerDetails(examResults.get(position));
            }
        });

        dt.ui.button.getRes(R.id.Thanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View popupView) {
                dt.setModalView(null);
                popupDialog.mPopupDialogNoTitle.dismiss();
                dt.activity.call(true, QuizListActivity.class, "");
            }
        });
    }

    /**
     * Fills the detail panel for one question. The first query joins the question to its correct
     * options and shows the title and the first correct option. The second joins this attempt's
     * stored Answer to its option and shows that option's title as the given answer. A query with
     * no rows leaves its fields unchanged.
     */
    private void loadSingleAnswerDetails(ExamResult examResult) {
        // Get question details
        String correctAnswerQuery = " inner join Options on Options.QuestionId = Question.QuestionId  WHERE Question.QuestionId = " + examResult.getQuestionId() + " and Options.IsCorrect = 1 ";
        CustomAnswerDetails[] questionList = repoQuestion.getAllWithPreClause(" Question.QuestionTitle, Options.OptionTitle as CorrectAnswer", correctAnswerQuery + " limit 10 offset " + offset, "", CustomAnswerDetails[].class);

        if (questionList != null && questionList.length > 0) {
            dt.ui.linearLayout.getRes(R.id.QuestionDetailsLayout).setVisibility(View.VISIBLE);
            dt.ui.textView.set(R.id.QuestionTitle, questionList[0].getQuestionTitle());
            dt.ui.textView.set(R.id.CorrectAnswer, questionList[0].getCorrectAnswer());
        }

        // Get answer details
        String newClause = "inner join Answer on Answer.OptionId = Options.OptionId   WHERE Answer.QuestionId = " + examResult.getQuestionId() + " AND Answer.AnswerSetId = '" + examResult.getAnswerSetId() + "' limit 10 offset " + offset;
        Options[] optionList = repoOptions.getAllWithPreClause("Options.OptionTitle", newClause, "", Options[].class);

        if (optionList != null && optionList.length > 0) {
            dt.ui.textView.set(R.id.GivenAnswer, optionList[0].getOptionTitle());
        }
    }

    private void setResultWithAppreciation(int marks) {
        // Bands: 80 and above, 60 to 79, 50 to 59, 33 to 49, and below 33. For example, a mark of
        // 55 shows the average image and texts.
        if (marks >= 80) {
            dt.ui.imageView.getRes(R.id.RewardImage).setImageResource(R.drawable.ic_very_excellent);
            dt.ui.textView.set(R.id.RewardText, dt.gStr(R.string.very_excellent));
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.very_excellent_description));
        } else if (marks < 80 && marks >= 60) {
            dt.ui.imageView.getRes(R.id.RewardImage).setImageResource(R.drawable.ic_excellent);
            dt.ui.textView.set(R.id.RewardText, dt.gStr(R.string.excellent));
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.excellent_description));
        } else if (marks < 60 && marks >= 50) {
            dt.ui.imageView.getRes(R.id.RewardImage).setImageResource(R.drawable.ic_average);
            dt.ui.textView.set(R.id.RewardText, dt.gStr(R.string.average));
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.average_description));
        } else if (marks < 50 && marks >= 33) {
            dt.ui.imageView.getRes(R.id.RewardImage).setImageResource(R.drawable.ic_below_average);
            dt.ui.textView.set(R.id.RewardText, dt.gStr(R.string.below_average));
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.below_average_description));
        } else {
            dt.ui.imageView.getRes(R.id.RewardImage).setImageResource(R.drawable.ic_bad);
            dt.ui.textView.set(R.id.RewardText, dt.gStr(R.string.bad));
            dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.bad_description));
        }
    }

    /**
     * Returning 0 here gives the screen no options menu, so the click handler below has nothing to
     * handle.
     */
    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    /**
     * Back is blocked during the quiz. It only shows a message asking the user to finish.
     */
    @Override
    public void onBackPressed() {
        dt.msgInfo(dt.gStr(R.string.complete_quiz));
    }

    /**
     * Cancelling here stops a pending onFinish from calling nextQuestion on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Loads the questions and the course name away from the UI thread. The list is stored in
     * allQuestionList and the course name is passed to onPostExecute, which starts the quiz.
     * AsyncTask makes fields set in doInBackground visible in onPostExecute.
     */
    private class GetQuestionAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.please_wait));
        }

        @Override
        protected String doInBackground(String... strings) {
            // Both ids are parsed as longs, so a non-numeric extra throws. The course query takes
            // up to ten random questions from sets with SetTypeId 1.
            String allQuestionsQuery = " INNER JOIN QuestionSet on Question.QuestionSetId = QuestionSet.QuestionSetId WHERE QuestionSet.CourseId = " + Long.parseLong(strings[0]) + " AND QuestionSet.SetTypeId = 1  ORDER BY RANDOM() LIMIT 10 ";
            // A unit of "0" uses the whole-course query, and any other unit also filters on
            // QuestionSet.UnitId.
            String questionQuery = (Long.parseLong(strings[1]) != 0) ? " INNER JOIN QuestionSet on Question.QuestionSetId = QuestionSet.QuestionSetId  WHERE QuestionSet.CourseId = " + Long.parseLong(strings[0]) + " AND QuestionSet.UnitId = " + Long.parseLong(strings[1]) + " AND QuestionSet.SetTypeId = 1 ORDER BY RANDOM() LIMIT 10 " : allQuestionsQuery;

            allQuestionList = repoQuestion.getAllWithPreClause(" Question.QuestionId, Question.QuestionSetId, QuestionSet.CourseId, QuestionSet.UnitId, Question.QuestionTitle, Question.ViewTypeId ", questionQuery, "", CustomQuestionList[].class);

            String courseNameQuery = "SELECT CourseName FROM CourseInfo WHERE CourseId = " + Long.parseLong(strings[0]);
            // For language "bn" the Bengali column is aliased to CourseName, so the same field
            // name is read either way.
            String courseNameQueryLocalized = language.equals("bn") ? "SELECT CourseNameBn CourseName FROM CourseInfo WHERE CourseId = " + Long.parseLong(strings[0]) : courseNameQuery;
            return repoQuestion.getFiledValue("CourseName", "string", courseNameQueryLocalized);
        }

        /**
         * The progress dialog is hidden first. A null or empty question list shows the no-question
         * warning, which closes the activity.
         */
        @Override
        protected void onPostExecute(String courseName) {
            super.onPostExecute(courseName);
            dt.alert.hideDialog(dt.alert.progress);

            if (allQuestionList != null) {
                if (allQuestionList.length > 0) {
                    dt.ui.textView.getObject(R.id.TotalQuestion).setText("" + allQuestionList.length);
                    dt.ui.textView.getObject(R.id.TotalQuestionTop).setText("" + allQuestionList.length);
                    dt.ui.textView.set(R.id.CourseName, courseName);

                    // The answer list is emptied before the first question is shown with firstHit
                    // true, so the quiz starts with no recorded answers.
                    answerLocalList.clear();
                    nextQuestion(true);
                } else {
                    noQuestionFound();
                }
            } else {
                noQuestionFound();
            }
        }
    }
}
