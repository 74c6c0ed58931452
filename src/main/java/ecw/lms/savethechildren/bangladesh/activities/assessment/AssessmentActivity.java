/*
 * Runs a timed quiz over the question sets named in the launching intent's "set" extra, for the
 * student named by its "student" extra. onCreate reads the extras and location, and startQuiz
 * loads every question on a background task. nextQuestion then walks the shared allQuestionList by
 * index: each step records the current answer through fetchAnswer, then either builds the next
 * question's views, pauses on a dialog when the set changes, or, after the last question, saves
 * all answers and opens the result popup. Each question's countdown calls nextQuestion itself when
 * it runs out, so timeouts and nextButtonCall follow the same path. The popup scores each set and
 * can show one question's correct and given answers.
 */
package ecw.lms.savethechildren.bangladesh.activities.assessment;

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
 * The fields below carry quiz progress between calls. questionNo, allQuestionList, setId and
 * answerLocalList must stay in step, because nextQuestion, fetchAnswer and quizCreator all read
 * them by the same index.
 */
public class AssessmentActivity extends BaseActivity<Question> {

    /**
     * repoDetails and repoOptions both read Options rows. repoDetails takes plain where clauses
     * per question, and repoOptions takes the joined query in loadSingleAnswerDetails.
     */
    Repository<Question>    repoQuestion = new Repository<>(this, new Question());
    Repository<Answer>      repoAnswers = new Repository<>(this, new Answer());
    Repository<Options>     repoDetails = new Repository<>(this, new Options());
    Repository<Options>     repoOptions = new Repository<>(this, new Options());



    /**
     * Holds one Answer per question shown, in the order shown. It stays in memory until the quiz
     * ends and is then saved in one batch, and it is cleared when the questions load.
     */
    ArrayList<Answer> answerLocalList = new ArrayList<Answer>();
    /**
     * Stays null until GetQuestionAsyncTask finishes, then holds the questions sorted by course
     * and then by set.
     */
    CustomQuestionList[] allQuestionList = null;
    /**
     * Latitude and longitude stay empty strings when reading the GPS throws, and every Answer
     * still stores them.
     */
    String latitude = "";
    String longitude = "";
    /**
     * questionNo indexes allQuestionList over the whole quiz, while questionNoView counts only
     * within the current set, for the number on screen.
     */
    int questionNo = 0, questionNoView=0;
    /**
     * A setId of 0 means no question is on screen yet; after that it holds the set id of the
     * question being shown.
     */
    long setId = 0;
    /**
     * language is compared with "bn" to choose the Bengali course name. studentId stays empty when
     * the "student" extra is missing.
     */
    String language = "en", studentId = "", setIdFromIntent = "";
    UserLocation userLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_new);
        super.register(this, 0, 0, 0, 0, 0,0, null);
        language = dt.pref.getString("Language");
        // A failed location read is only printed, so the quiz still starts, with empty
        // coordinates.
        try{
            userLocation=dt.tools.getGPS();
            latitude= String.valueOf(userLocation.getLatitude());
            longitude= String.valueOf(userLocation.getLongitude());
        }catch (Exception e){e.printStackTrace();}
        // Without a "set" extra no query runs, and the warning dialog sends the user back to the
        // assessment list.
        if(!TextUtils.isEmpty(dt.extra("set"))){
            setIdFromIntent = dt.extra("set");
            if(!TextUtils.isEmpty(dt.extra("student")))
                studentId = dt.extra("student");
            startQuiz();
        }else{
            noQuestionFound();
        }
    }

    /**
     * The student name is shown first. The background task then fills allQuestionList, and its
     * onPostExecute shows the first question.
     */
    private void startQuiz(){
        setStudentInfo();
        new GetQuestionAsyncTask().execute();
    }

    /**
     * Has the View-parameter signature Android uses for layout onClick handlers. Passing false
     * makes nextQuestion record the current answer before moving on.
     */
    public void nextButtonCall(View view) {
        nextQuestion(false);
    }

    /**
     * Shows a one-button warning whose click opens AssessmentListActivity.
     */
    private void noQuestionFound(){
        SweetAlert sweetAlert = new SweetAlert(dt);
        sweetAlert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
        sweetAlert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCallback) {
                dt.activity.call(AssessmentListActivity.class, "");
            }
        });
    }

    /**
     * nextSet true skips recording and advancing, and is used for the first question and after the
     * set-change dialog, when questionNo already points at the question to show. Example: sets 3
     * and 7 with two questions each. After index 1 is answered, questionNo becomes 2, set 7
     * differs from 3, and the dialog opens. Its Start button calls nextQuestion(true), setId now
     * matches, and index 2 is shown as question 1.
     */
    public void nextQuestion(boolean nextSet){
        if(!nextSet) {
            fetchAnswer(questionNo);
            questionNo++;
            questionNoView++;
        }

        // questionNo reaching the array length means every question has been recorded.
        if(allQuestionList.length>questionNo){
            // Only the first call sees setId 0. It sets the header texts and builds the question
            // without the set-change dialog.
            if (setId == 0) {
                setId = allQuestionList[questionNo].getQuestionSetId();
                additionalTexts(allQuestionList[questionNo].getCourseId(),allQuestionList[questionNo].getQuestionSetId());
                quizCreator();
            }
            else {
                // A set id different from the previous question's marks the first question of a
                // new set. The sort order in the query keeps each set's questions together.
                if (setId != allQuestionList[questionNo].getQuestionSetId()) {
                    // Reset so the on-screen numbering restarts at 1 in the new set.
                    questionNoView= 0;
                    setId = allQuestionList[questionNo].getQuestionSetId();
                    additionalTexts(allQuestionList[questionNo].getCourseId(),allQuestionList[questionNo].getQuestionSetId());
                    nextCourseSet();
                }
                else {
                    quizCreator();
                }
            }
        }else {
            // Stopped so the timer cannot fire after the last question and record another answer.
            if (countDownTimer != null)
                countDownTimer.cancel();
            // Answers still without a set id are those of the last set, because nextCourseSet
            // already stamped each earlier set. They share this one new id.
            String answerSetId = getTransactionUUID();
            for (Answer answer : answerLocalList) {
                if (TextUtils.isEmpty(answer.getAnswerSetId()))
                    answer.setAnswerSetId(answerSetId);
            }
            // Saved before quizResult because loadSingleAnswerDetails reads the stored Answer rows
            // back by AnswerSetId.
            repoAnswers.add(answerLocalList);
            quizResult();
        }
    }

    /**
     * Handles a set change. It stamps the finished set's answers with one fresh answer set id, so
     * answers group by set, and then announces the next course.
     */
    private void nextCourseSet(){
        // The last question's timer is stopped, or its onFinish would record and skip the next
        // set's first question while the dialog waits; Start begins a new one.
        if (countDownTimer != null)
            countDownTimer.cancel();
        SweetAlert sweetAlert = new SweetAlert(dt);
        // questionNo already points at the new set's first question, so the dialog names the
        // course that is about to start.
        String courseNameQuery = "SELECT CourseName FROM CourseInfo WHERE CourseId = " + allQuestionList[questionNo].getCourseId() + " ";
        if (language.equals("bn")) {
            // CourseNameBn is aliased to CourseName, so getFiledValue reads the same column name
            // in either language.
            courseNameQuery = "SELECT CourseNameBn CourseName FROM CourseInfo WHERE CourseId = " + allQuestionList[questionNo].getCourseId() + " ";
        }
        String courseNameString = repoQuestion.getFiledValue("CourseName", "string", courseNameQuery);
        String answerSetId = getTransactionUUID();
        for (Answer answer : answerLocalList) {
            if (TextUtils.isEmpty(answer.getAnswerSetId()))
                answer.setAnswerSetId(answerSetId);
        }
        // The dialog's Start button calls nextQuestion(true), which shows the question at
        // questionNo without recording another answer.
        sweetAlert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.now_will_start)+" "+courseNameString, dt.gStr(R.string.start));
        sweetAlert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCallback) {
                nextQuestion(true);
            }
        });
    }

    /**
     * Shows the 1-based number within the set, builds the answer views and restarts the countdown,
     * in that order, for the question at questionNo.
     */
    private void quizCreator(){
        dt.ui.textView.getObject(R.id.QuestionNo).setText(""+(questionNoView+1));
        quizCreator(questionNo, R.id.AnswerContainer);
        quizTimer();
    }

    /**
     * The setId parameter hides the field of the same name. The total counts questions in
     * allQuestionList with this set id; for sets [3, 3, 7] and set 3 it is 2.
     */
    private void additionalTexts(long courseId, long setId){
        String courseNameQuery = "SELECT CourseName FROM CourseInfo WHERE CourseId = " + courseId + " ";
        if (language.equals("bn")) {
            courseNameQuery = "SELECT CourseNameBn CourseName FROM CourseInfo WHERE CourseId = " + courseId + " ";
        }
        String courseNameString = repoQuestion.getFiledValue("CourseName", "string", courseNameQuery);
        int totalQuestion = 0;
        for(CustomQuestionList customQuestionList : allQuestionList){
            if (customQuestionList.getQuestionSetId() == setId)
                totalQuestion ++;
        }

        dt.ui.textView.getObject(R.id.TotalQuestion).setText(""+totalQuestion);
        dt.ui.textView.getObject(R.id.TotalQuestionTop).setText(""+totalQuestion);
        dt.ui.textView.set(R.id.CourseName, courseNameString);
    }

    private void setStudentInfo(){
        // Quotes are doubled so the id stays inside the SQL string literal
        String studentInfoQuery = "SELECT StudentName FROM LoginGroupMemberInfo WHERE StudentId = '" + studentId.replace("'", "''") + "' ";
        String nameString = repoQuestion.getFiledValue("StudentName", "string", studentInfoQuery);
        dt.ui.textView.set(R.id.StudentName, nameString);
    }

    /**
     * timeProgress is the display and also the clock fetchAnswer reads for response time, so
     * quizTimer must have run before any answer is recorded.
     */
    ArcProgress timeProgress;
    CountDownTimer countDownTimer;

    // One minute per question; when time runs out the current answer is stored and the next question is shown
    private void quizTimer(){
        // Looked up on each call, and the bottom text and colour are reset here because onFinish
        // changes them to red "Time Up".
        timeProgress = findViewById(R.id.ProgressTime);
        timeProgress.setBottomText("Timer");
        timeProgress.setFinishedStrokeColor(getResources().getColor(R.color.md_blue_700));
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Runs for 60 seconds with a tick each second, and any earlier timer is cancelled first so
        // only one drives nextQuestion.
        countDownTimer = new CountDownTimer(60*1000, 1000) {
            public void onTick(long millisUntilFinished) {
                timeProgress.setMax(60);
                // Progress is whole seconds left; at 45,500 ms left it shows 45.
                timeProgress.setProgress(new Long(millisUntilFinished / 1000).intValue());
            }
            public void onFinish() {
                // The progress is set to 0 before nextQuestion runs, so an answer recorded on
                // timeout gets a response time of 60.
                timeProgress.setProgress(0);
                timeProgress.setFinishedStrokeColor(getResources().getColor(R.color.md_red_500));
                timeProgress.setBottomText("Time Up");
                nextQuestion(false);
            }
        }.start();
    }

    /**
     * Builds the Answer for the question at index from the views still in AnswerContainer. It must
     * run before quizCreator clears that container for the next question.
     */
    private void fetchAnswer(int index){
        Answer answer = new Answer();
        int i;

        answer.setStudentId(studentId);
        answer.setCourseId(allQuestionList[index].getCourseId());
        answer.setUnitId(allQuestionList[index].getUnitId());
        answer.setQuestionId(allQuestionList[index].getQuestionId());
        answer.setQuestionSetId(allQuestionList[index].getQuestionSetId());
        // Seconds used, from the seconds left on the arc; with 45 left it stores 15.
        answer.setResponseTime(60 - timeProgress.getProgress());
        answer.setStatus(0);

        // Loads only the correct options of this question. The checkbox and radio branches compare
        // option ids against this list to mark an answer as correct.
        Options[] options = repoDetails.get("QuestionSetId = " + allQuestionList[index].getQuestionSetId() + " and QuestionId = " + allQuestionList[index].getQuestionId() + " and IsCorrect = 1", "", Options[].class);
        int count = dt.ui.linearLayout.getRes(R.id.AnswerContainer).getChildCount();
        // The title TextViews added by quizCreator match none of the type checks below, so only
        // the answer views are read.
        for (i = 0; i < count; i++) {
            View v = dt.ui.linearLayout.getRes(R.id.AnswerContainer).getChildAt(i);
            // Free text is not checked against the options. IsCorrect is set to 3, the typed text
            // goes in ResultViewId, and the option id comes from the tag quizCreator set from the
            // first option.
            if (v instanceof EditText) {
                EditText editText = (EditText) v;
                answer.setResultViewId(editText.getText().toString());
                answer.setIsCorrect(3);
                answer.setOptionId(Long.parseLong(editText.getTag().toString()));
            }
            // Each checked box overwrites OptionId and ResultViewId, so the last checked box is
            // kept. IsCorrect becomes 1 once any checked box is a correct option, and a later box
            // does not clear it.
            if (v instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) v;
                int optionId = Integer.parseInt(checkBox.getTag().toString());
                if (checkBox.isChecked()) {
                    answer.setResultViewId(checkBox.getTag().toString());
                    answer.setOptionId(optionId);
                    for (Options _option : options) {
                        if (optionId == _option.getOptionId()) {
                            if(_option.getIsCorrect() == 1)
                                answer.setIsCorrect(1);
                            break;
                        }
                    }
                }
            }
            // Every child of the group is cast to RadioButton because quizCreator adds nothing
            // else to it. The checked button's tag is its option id.
            if (v instanceof RadioGroup) {
                for (int id = 0; id < ((ViewGroup) v).getChildCount(); id++) {
                    RadioButton rb = (RadioButton) ((ViewGroup) v).getChildAt(id);
                    if (rb.isChecked()) {
                        String optionId = rb.getTag().toString();
                        answer.setResultViewId(rb.getTag().toString());
                        answer.setOptionId(Long.parseLong(optionId));
                        for (Options _option : options) {
                            if (Integer.parseInt(optionId) == _option.getOptionId()){
                                if(_option.getIsCorrect() == 1)
                                    answer.setIsCorrect(1);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Left empty here and filled in nextCourseSet or at the end of the quiz, once the answer's
        // set is finished.
        answer.setAnswerSetId("");
        // Each answer gets its own getTransactionUUID value, separate from the set id shared by
        // the answers of one set.
        answer.setAnswerId(getTransactionUUID());
        answer.setAnswerDate(dt.dateTime.getSqlCurrentDate());
        answer.setAnswerTime(dt.dateTime.getCurrentTime());
        answer.setAnswerDateTime(dt.dateTime.getCurrentDateTime());
        answer.setLatitude(latitude);
        answer.setLongitude(longitude);
        answerLocalList.add(answer);
    }

    /**
     * Rebuilds the container for one question: two title TextViews, then views chosen by
     * ViewTypeId. Type 1 adds one EditText, type 2 a CheckBox per option and type 3 a RadioGroup
     * of RadioButtons. Each answer view is tagged with its option id for fetchAnswer.
     */
    private void quizCreator(int index, int container) {
        CustomQuestionList customQuestionList = allQuestionList[index];
        Container con=new Container(container,dt);
        con.Clear();
        String whereClause="QuestionId = "+customQuestionList.getQuestionId()+" and QuestionSetId="+customQuestionList.getQuestionSetId();
        Options[] options = repoDetails.get(whereClause, "", Options[].class);
        // A null result shows a message. An empty array adds nothing, not even the title, and the
        // timer still runs.
        if (options != null) {
            if (options.length > 0) {
                LinearLayout.LayoutParams ll;
                TextView textView=new TextView(dt.c);
                // Both title views use the question id as their view id, and the second one is
                // empty.
                con.Add(dt.ui.createController(new Dynamic.VIEW[]{Dynamic.VIEW.TextView, Dynamic.VIEW.TextView}, new int[]{(int) customQuestionList.getQuestionId(), (int) customQuestionList.getQuestionId()}, new String[]{customQuestionList.getQuestionTitle(),""}, null, false, false));
                if (customQuestionList.getViewTypeId() == 1) {
                    ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll.setMargins(8,8,8,8);
                    textView.setPadding(2, 4, 4, 2);
                    textView.setLayoutParams(ll);
                    EditText inputAns = (EditText) dt.ui.create(Dynamic.VIEW.EditText, 0, null, textView);
                    inputAns.setBackground(getResources().getDrawable(R.drawable.rectangle_answer));
                    inputAns.setTextColor(ContextCompat.getColor(AssessmentActivity.this, R.color.md_black_1000));
                    inputAns.setTextSize(16);
                    inputAns.setFocusable(true);
                    inputAns.setFocusableInTouchMode(true);
                    // The EditText carries the first option's id, which becomes the answer's
                    // OptionId for free text.
                    inputAns.setTag(options[0].getOptionId());
                    con.Add(inputAns);
                } else if (customQuestionList.getViewTypeId()==2) {
                    for (Options op : options) {
                        ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ll.setMargins(8,8,8,8);
                        textView.setPadding(2, 2, 2, 2);
                        textView.setLayoutParams(ll);
                        CheckBox cb = (CheckBox) dt.ui.create(Dynamic.VIEW.Checkbox, (int) op.getOptionId(), op.getOptionTitle(), textView);
                        cb.setBackground(getResources().getDrawable(R.drawable.rectangle_answer));
                        cb.setTextColor(ContextCompat.getColor(AssessmentActivity.this, R.color.md_black_1000));
                        cb.setTextSize(16);
                        // Below Lollipop the compat helper tints the box; newer versions tint it
                        // directly. Both give a black check box.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            CompoundButtonCompat.setButtonTintList(cb, ColorStateList.valueOf(Color.BLACK));
                        else
                            cb.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                        cb.setTag(op.getOptionId());
                        con.Add(cb);
                    }
                }
                if (customQuestionList.getViewTypeId()==3) {
                    RadioGroup radioGroup = (RadioGroup) dt.ui.create(Dynamic.VIEW.RadioGroup, 0, "", textView);
                    radioGroup.setOrientation(RadioGroup.VERTICAL);

                    // Each button's view id and tag are its option id, and the RadioGroup allows
                    // only one checked button.
                    for (Options op : options) {
                        RadioButton rb = (RadioButton) dt.ui.create(Dynamic.VIEW.RadioButton, (int) op.getOptionId(), op.getOptionTitle(), textView);
                        rb.setBackground(getResources().getDrawable(R.drawable.new_option_rectangle_bg));
                        rb.setHighlightColor(ContextCompat.getColor(AssessmentActivity.this, R.color.md_blue_700));
                        rb.setTextColor(ContextCompat.getColor(AssessmentActivity.this, R.color.md_black_1000));

                        RadioGroup.LayoutParams rg = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rg.setMargins(8, 8, 8, 8);
                        rb.setPadding(2, 2, 2, 2);
                        rb.setLayoutParams(rg);
                        rb.setTag(op.getOptionId());
                        rb.setTextColor(ContextCompat.getColor(AssessmentActivity.this, R.color.md_black_1000));
                        rb.setTextSize(16);
                        radioGroup.addView(rb);
                    }
                    con.Add(radioGroup);
                }
            }
        }else {
            dt.msg(dt.gStr(R.string.no_more_questions));
        }
    }

    /**
     * Builds the result popup. For each set id it numbers that set's answers from 1, counts the
     * correct ones and fills the list and score views. Example: 3 correct of 4 gives (100 × 3) / 4
     * = 75, shown as 75 with the excellent reward.
     */
    private void quizResult() {
        View view;
        final PopupDialog popupDialog = new PopupDialog(dt);
        view = popupDialog.popupDialogWithoutTitle(R.layout.dialog_popup_assessment_result_ecw, false);
        dt.setModalView(view);

        // The set ids are those setIdList gave the question query, each trimmed and a number.
        final String[] setIdArray = setIdList().split(",");
        int setIndex = 0;
        for (setIndex = 0; setIndex < setIdArray.length; setIndex++){
            ArrayList<ExamResult> examResults = new ArrayList<ExamResult>();

            // This questionNo is a local count of the set's answers and hides the field.
            int correctNumber = 0, questionNo =0;
            for (int i = 0; i < answerLocalList.size(); i++) {
                if (answerLocalList.get(i).getQuestionSetId() == Long.parseLong(setIdArray[setIndex])) {
                    ExamResult examResult = new ExamResult();
                    questionNo ++;
                    examResult.setQuestionNo(questionNo);
                    examResult.setQuestionId(answerLocalList.get(i).getQuestionId());
                    examResult.setAnswerSetId(answerLocalList.get(i).getAnswerSetId());
                    if(answerLocalList.get(i).getIsCorrect() == 1){
                        examResult.setBackground(R.drawable.rectangle_back_result_correct);
                        correctNumber++;
                    }
                    else
                        examResult.setBackground(R.drawable.rectangle_back_result_incorrect);
                    examResults.add(examResult);
                }
            }
            // Integer division rounds down, so 2 of 3 gives 66. A set with no answers scores 0
            // rather than dividing by zero.
            int percentNo = questionNo > 0 ? (100 * correctNumber) / questionNo : 0;
            dt.ui.textView.set(R.id.MarksInPercentage, String.valueOf(percentNo));
            setResultWithAppreciation(percentNo);

            ItemList itemList = new ItemList(dt);
            itemList.set(R.id.mRecyclerView, examResults, R.layout.adapter_recycler_style_question_answer_list, 0, 0, false, 0, 1, false, false);
            itemList.showHideNoRecordMessage(examResults, R.id.mRecyclerView, R.id.mNoDataMessage);
            itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
                @Override
                public void onItemRowClick(Object object, int position) {
                    // Each pass creates its own examResults list, so the listener opens rows from
                    // the list it was built with.
                    loadSingleAnswerDetails(examResults.get(position));
                }
            });
        }

        dt.ui.button.getRes(R.id.Thanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modal view is cleared before the popup is dismissed and the assessment list
                // is opened.
                dt.setModalView(null);
                popupDialog.mPopupDialogNoTitle.dismiss();
                dt.activity.call(true, AssessmentListActivity.class, "");
            }
        });
    }

    /**
     * Runs two queries for the tapped row. The first joins Question and Options for the title and
     * a correct option's title. The second joins Options and Answer by question and AnswerSetId
     * for the option the student chose. Only the first row of each is shown.
     */
    private void loadSingleAnswerDetails(ExamResult examResult){
        String queryClause = " inner join Options on Options.QuestionId = Question.QuestionId ";
        String whereClause = " WHERE Question.QuestionId = " + examResult.getQuestionId() + " and Options.IsCorrect = 1 ";
        CustomAnswerDetails[] answerDetail = repoQuestion.getAllWithPreClause(" Question.QuestionTitle, Options.OptionTitle as CorrectAnswer", queryClause + whereClause + " limit 10 offset " + offset, "", CustomAnswerDetails[].class);
        if(answerDetail != null && answerDetail.length > 0){
            dt.ui.linearLayout.getRes(R.id.QuestionDetailsLayout).setVisibility(View.VISIBLE);
            dt.ui.textView.set(R.id.QuestionTitle, answerDetail[0].getQuestionTitle());
            dt.ui.textView.set(R.id.CorrectAnswer, answerDetail[0].getCorrectAnswer());
        }

        queryClause = "inner join Answer on Answer.OptionId = Options.OptionId  ";
        // The AnswerSetId was saved with each answer before the popup opened, which lets this
        // query find the answer from this quiz attempt.
        whereClause = " WHERE Answer.QuestionId = " + examResult.getQuestionId() + " AND Answer.AnswerSetId = '" + examResult.getAnswerSetId() + "' limit 10 offset " + offset;
        Options[] options = repoOptions.getAllWithPreClause("Options.OptionTitle", queryClause + whereClause, "", Options[].class);
        if(options != null && options.length > 0){
            dt.ui.textView.set(R.id.GivenAnswer, options[0].getOptionTitle());
        }
    }

    /**
     * Maps the integer score to five bands: 80 and up, 60 to 79, 50 to 59, 33 to 49, and below 33.
     * For example, 75 falls in the excellent band and 32 in the bad one.
     */
    private void setResultWithAppreciation(int percentage){
       if (percentage >= 80){
           dt.ui.imageView.getRes(R.id.RewardImage).setImageResource(R.drawable.ic_very_excellent);
           dt.ui.textView.set(R.id.RewardText, dt.gStr(R.string.very_excellent));
           dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.very_excellent_description));
       }
       else if (percentage < 80 && percentage >= 60) {
           dt.ui.imageView.getRes(R.id.RewardImage).setImageResource(R.drawable.ic_excellent);
           dt.ui.textView.set(R.id.RewardText, dt.gStr(R.string.excellent));
           dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.excellent_description));
        }
       else if (percentage < 60 && percentage >= 50) {
           dt.ui.imageView.getRes(R.id.RewardImage).setImageResource(R.drawable.ic_average);
           dt.ui.textView.set(R.id.RewardText, dt.gStr(R.string.average));
           dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.average_description));
        }
       else if (percentage < 50 && percentage >= 33) {
           dt.ui.imageView.getRes(R.id.RewardImage).setImageResource(R.drawable.ic_below_average);
           dt.ui.textView.set(R.id.RewardText, dt.gStr(R.string.below_average));
           dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.below_average_description));
        }
       else {
           dt.ui.imageView.getRes(R.id.RewardImage).setImageResource(R.drawable.ic_bad);
           dt.ui.textView.set(R.id.RewardText, dt.gStr(R.string.bad));
           dt.ui.textView.set(R.id.RewardDescription, dt.gStr(R.string.bad_description));
        }
    }

    /**
     * super is not called, so Back leaves the activity open and only shows a message to finish the
     * quiz.
     */
    @Override
    public void onBackPressed() {
        dt.msgInfo(dt.gStr(R.string.complete_quiz));
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Shows a progress dialog, runs the question query on a background thread, and on the UI
     * thread hides the dialog and starts the quiz or shows the no-question warning.
     */
    private class GetQuestionAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.please_wait));
        }

        @Override
        protected String doInBackground(String... strings) {
            // The questions are sorted by course and then by set, so each set's questions come
            // together, which nextQuestion relies on when it spots a set change by comparing each
            // question with the one before.
            String whereClause = " INNER JOIN QuestionSet on Question.QuestionSetId = QuestionSet.QuestionSetId WHERE Question.QuestionSetId IN (" + setIdList() + ")";
            allQuestionList = repoQuestion.getAllWithPreClause(" Question.QuestionId, Question.QuestionSetId, QuestionSet.CourseId, QuestionSet.UnitId, Question.QuestionTitle, Question.ViewTypeId ", whereClause, " ORDER BY QuestionSet.CourseId ASC, Question.QuestionSetId ASC ", CustomQuestionList[].class);
            return "done";
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            dt.alert.hideDialog(dt.alert.progress);
            if(allQuestionList != null){
                if(allQuestionList.length > 0) {
                    // Answers are cleared before the first question. nextQuestion(true) then shows
                    // index 0 without recording anything.
                    answerLocalList.clear();
                    nextQuestion(true);
                }else {
                    // An empty result and a null result both lead to the same warning and return
                    // to the list.
                    noQuestionFound();
                }
            }else {
                noQuestionFound();
            }
        }
    }

    /**
     * Turns the "set" extra into a comma list for the IN clause and the results, dropping quotes,
     * blank parts and parts that are not numbers; for example "'3', 7,x" becomes "3,7".
     */
    private String setIdList() {
        StringBuilder ids = new StringBuilder();
        for (String part : setIdFromIntent.replace("'", "").split(",")) {
            String id = part.trim();
            // Blank parts, such as those from "3,,7" or a trailing comma, are skipped.
            if (id.isEmpty())
                continue;
            try {
                long value = Long.parseLong(id);
                // A comma is added only between ids, so the list has no leading or trailing comma.
                if (ids.length() > 0)
                    ids.append(",");
                ids.append(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // An empty string results when no part is a number, and that string goes into the IN
        // clause as it is.
        return ids.toString();
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

}
