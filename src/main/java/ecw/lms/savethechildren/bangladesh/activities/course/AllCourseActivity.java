/*
 * Shows the course list for the current login mode with total lesson and quiz counts, and lets a
 * student start a quiz for a chosen course and unit. onCreate sets up the views and recycler, then
 * starts three AsyncTasks. LoadList fills listData from a CourseInfo join and styles each row by
 * its position, while two LoadDetails tasks each run a count query and write the result into a
 * TextView. The lesson and quiz counts filter by the stored GradeId except in "User" login mode,
 * and the course list filters by grade only in "Student" and "Group" modes. Tapping a course opens
 * UnitActivity; the quiz button needs downloaded question data and a StudentId before it looks up
 * question sets and launches QuizActivity.
 */
package ecw.lms.savethechildren.bangladesh.activities.course;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ecw.lms.savethechildren.bangladesh.activities.quiz.QuizActivity;
import ecw.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ecw.lms.savethechildren.bangladesh.activities.unit.UnitActivity;
import ecw.lms.savethechildren.bangladesh.models.lms.course.CourseCustomList;
import ecw.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * this class represent All Subject List screen where student can explore their subject
 */

public class AllCourseActivity extends BaseActivity{

    /**
     * Also serves the count queries run by LoadDetails through getFiledValue.
     */
    Repository<CourseInfo> repoCourse = new Repository<>(this, new CourseInfo());
    Repository<QuestionSet> repoQuestionSet = new Repository<>(this, new QuestionSet());


    DynamicDataLoad dynamicDataLoad;


    /**
     * Created in onCreate; initRecycler takes listAdapter from it, so that must happen before
     * LoadList finishes.
     */
    ItemList listRecycler;
    LinkAdapter<CourseCustomList> listAdapter;
    /**
     * LoadList replaces this list rather than adding to it, then hands the new list to the adapter
     * in onPostExecute.
     */
    ArrayList<CourseCustomList> listData = new ArrayList<>();

    /**
     * Shared random source behind getRandomItem.
     */
    static Random rand = new Random();

    /**
     * per-position background and icon applied to the course list items
     */
    // background for courses name UiContainer
    private int[] regularCoursesBackground = {R.drawable.a_orange_gradient, R.drawable.a_purple_gradient, R.drawable.a_blue_gradient,
            R.drawable.a_green_gradient, R.drawable.a_cayan_gradient, R.drawable.a_brown_gradient,
            R.drawable.a_orange_gradient, R.drawable.a_blue_gradient};


    /**
     * Both style arrays hold eight entries, so rows i and i+8 get the same icon and background
     * pair.
     */
    private int[] regularCoursesIcon = {R.drawable.ic_english_icon, R.drawable.ic_math_icon,
            R.drawable.ic_bangla_icon, R.drawable.ic_lamp, R.drawable.ic_english_icon, R.drawable.ic_bangla_icon,
            R.drawable.ic_math_icon, R.drawable.ic_lamp,};


    //override method
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_course);

        super.register(this, 0, 0, 0, 0, 0, 0, null);

        listRecycler = new ItemList(dt);
        dynamicDataLoad = new DynamicDataLoad(dt);



        // initUI runs before the tasks start, so listAdapter is set when LoadList.onPostExecute
        // uses it.
        initUI();
        // With execute(), these AsyncTasks run one after another in the order they were submitted,
        // on AsyncTask's serial executor.
        new LoadList().execute();
        getTotalLesson();

        getTotalQuiz();

    }


    //UI initializing
    private void initUI() {
        //on click of back button
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dt.ui.linearLayout.getRes(R.id.StartQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "AllQuestion" flag gates the quiz; without it, a dialog offers to open
                // SettingsActivity to download question sets.
                if (dt.pref.getBoolean("AllQuestion")){
                    quizPopUp();
                }else {
                    dt.etc.activityLaunchDialog(false, dt.gStr(R.string.download_questions_set_data),SettingsActivity.class);
                }
            }
        });


        initRecycler();
    }

    /**
     * Counts only sets with SetTypeId 1 for the stored grade. For example, GradeId 3 gives "...
     * AND GradeId = 3".
     */
    private void getTotalQuiz() {
        //get total quiz number
        String totalQuizClause = "SELECT Count(*) TotalQuiz FROM QuestionSet " +
                "WHERE SetTypeId = 1 AND GradeId = " + dt.pref.getInt("GradeId") + " ";

        //if login mode is user
        if (dt.pref.getString("LoginMode").equals("User")){
            // In "User" mode the grade filter is dropped, so question sets from every grade are
            // counted.
            totalQuizClause = "SELECT Count(*) TotalQuiz FROM " +
                    "QuestionSet WHERE SetTypeId = 1";
        }

        // Arguments are the result column alias, its type, and the full query, passed in that
        // order to getFiledValue.
        new LoadDetails(R.id.TotalQuiz)
                .execute("TotalQuiz", "integer", totalQuizClause);
    }

    /**
     * Lessons reach GradeId only through the ContentInfo→UnitInfo→CourseInfo joins, so content
     * whose unit or course row is missing is not counted.
     */
    private void getTotalLesson() {
        //get total lesson/ video lesson
        String totalLessonClause = "SELECT Count(*) TotalLesson FROM ContentInfo " +
                "Inner JOIN UnitInfo on ContentInfo.UnitId = UnitInfo.UnitId " +
                "Inner JOIN CourseInfo on UnitInfo.CourseId = CourseInfo.CourseId " +
                "WHERE CourseInfo.GradeId = " + dt.pref.getInt("GradeId") + " ";

        //if login mode is user
        if (dt.pref.getString("LoginMode").equals("User")){
            // User mode counts every ContentInfo row, with no joins.
            totalLessonClause = "SELECT Count(*) TotalLesson FROM ContentInfo";
        }

        new LoadDetails(R.id.TotalLesson)
                .execute("TotalLesson", "integer", totalLessonClause);
    }


    //initialize recycler view
    private void initRecycler() {
        listRecycler.set(R.id.mRecyclerViewCourse, listData, R.layout.adapter_recycler_style_all_course, 0, 1,
                false, 0, 2, false, true);
        listRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object objModel, int position) {
                CourseCustomList course = (CourseCustomList) objModel;
                // The course id is passed as a string extra to UnitActivity.
                dt.activity.call(false, UnitActivity.class, String.valueOf(course.getCourseId()));
            }
        });

        listAdapter = listRecycler.adapter;
        // listData is still empty at this point, so the no-record message shows until LoadList
        // fills the list.
        listRecycler.showHideNoRecordMessage(listData, R.id.mRecyclerViewCourse, R.id.mNoDataMessage);

    }

    static Integer getRandomItem(int[] a) {
        // Picks an index uniformly. The array must not be empty, because Random.nextInt throws
        // IllegalArgumentException for a bound of 0.
        return a[rand.nextInt(a.length)];
    }


    //asynchronous Load list of course
    public class LoadList extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // The default clause keeps courses of distribution type 1 or 2 across all grades; it
            // is used for login modes other than Student and Group.
            String whereClause = " INNER JOIN CourseDistribution on CourseDistribution.CourseId = CourseInfo.CourseId " +
                    " INNER JOIN GradeInfo on GradeInfo.GradeId = CourseInfo.GradeId " +
                    " WHERE CourseDistribution.CourseTypeId = 1 OR CourseDistribution.CourseTypeId = 2 ";

            //if Login Mode is Student or Group
            if (dt.pref.getString("LoginMode").equals("Student") ||
                    dt.pref.getString("LoginMode").equals("Group")){
                // The parentheses make the grade filter apply to both types; without them AND
                // binds tighter and type-1 courses of every grade would pass.
                whereClause = " INNER JOIN CourseDistribution on CourseDistribution.CourseId = CourseInfo.CourseId " +
                        " INNER JOIN GradeInfo on GradeInfo.GradeId = CourseInfo.GradeId " +
                        " WHERE (CourseDistribution.CourseTypeId = 1 OR CourseDistribution.CourseTypeId = 2) AND CourseInfo.GradeId = "
                        + dt.pref.getInt("GradeId") + " ";
            }

            // GradeName is wrapped with SQLite || concatenation; for example, "Grade 5" becomes
            // "(Grade 5)". Ordering by CourseId keeps the position-based styling stable between
            // loads.
            CourseCustomList[] mCourseInfoData = repoCourse.getAllWithPreClause
                    (" CourseInfo.CourseId, CourseInfo.CourseName, " +
                            "'(' || GradeInfo.GradeName ||')' GradeName ",
                            whereClause,
                            " ORDER BY CourseInfo.CourseId ASC ",
                            CourseCustomList[].class);
            // A null or empty result leaves listData as it was, initially the empty list.
            if (mCourseInfoData != null && mCourseInfoData.length > 0){
                listData = new ArrayList<>(Arrays.asList(mCourseInfoData));

                //set icon
                for (int i =0; i< listData.size(); i++){
                    // The modulo wraps the styles; for example, row i = 8 uses index 0, the same
                    // as row 0.
                    listData.get(i).setCourseIcon(regularCoursesIcon[i % regularCoursesIcon.length]);
                    //set background
                    listData.get(i).setUiContainer(regularCoursesBackground[i % regularCoursesBackground.length]);

                }
            }


            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            // The adapter gets the new list object because doInBackground replaced the reference.
            listAdapter.setItems(listData);
            listAdapter.notifyDataSetChanged();

            //set subject number
            dt.ui.textView.set(R.id.totalSubject, listData.size() + " " + dt.gStr(R.string.total));
            listRecycler.showHideNoRecordMessage(listData, R.id.mRecyclerViewCourse, R.id.mNoDataMessage);
        }
    }

    //asynchronous load single value
    public class LoadDetails extends AsyncTask<String, Void, String> {
        int resId;
        public LoadDetails(int resId) {
            this.resId = resId;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... ss) {
            // Arguments are column alias, type and query, as passed by getTotalLesson and
            // getTotalQuiz; the string result is shown as is.
            return repoCourse.getFiledValue(ss[0], ss[1], ss[2]);
        }

        @Override
        protected void onPostExecute(String s) {
            dt.ui.textView.set(resId, s);
        }
    }


    //pop up for quiz
    private void quizPopUp(){

        // Only logins with a non-empty StudentId may open the quiz dialog; others see the
        // only_student warning.
        if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))){
            //set content modal view
            final PopupDialog popup = new PopupDialog(dt);
            View view = popup.popupDialogWithoutTitle(R.layout.dialog_quiz, true);
            // The modal view is set to the dialog here and cleared to null before every dismissal
            // below.
            dt.setModalView(view);

            int gradeId = dt.pref.getInt("GradeId");

            // The course-change listener is attached before binding, passing "" as the unit to
            // select on cascade.
            setCascadeSpinnerUnit("");
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getGradeWiseCourseSpinner(gradeId));
            // The unit spinner starts with the units for course 0 until a course change rebinds
            // it.
            dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(0L));


            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only CourseName is checked; the unit may stay "0".
                    validateInput();


                    if (dt.validation.isValid()){
                        final String unitId = dt.ui.spinner.getValue(R.id.UnitName);
                        final String courseId = dt.ui.spinner.getValue(R.id.CourseName);


                        //where condition
                        final QuestionSet[] questionSets;
                        // A unit value of "0" drops the UnitId filter, so sets from every unit of
                        // the course match.
                        if (dt.ui.spinner.getValue(R.id.UnitName).equals("0")){
                            // Long.valueOf throws NumberFormatException if the spinner value is
                            // not numeric.
                            questionSets = repoQuestionSet.get(" SetTypeId = 1 and CourseId = " + Long.valueOf(courseId),
                                    "",QuestionSet[].class);
                        }
                        else {
                            questionSets = repoQuestionSet.get(" SetTypeId = 1 and CourseId = " + Long.valueOf(courseId) +
                                            " and UnitId = " + Long.valueOf(unitId),
                                    "",QuestionSet[].class);
                        }

                        String studentId = dt.pref.getString("StudentId");


                        // A null result and an empty result both close the dialog and show the
                        // same no-question warning.
                        if (questionSets != null){
                            if (questionSets.length > 0){
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                // Passes course, unit (possibly "0") and student as key/value
                                // extras to QuizActivity.
                                dt.activity.call(true, QuizActivity.class, "course",courseId,
                                        "unit",unitId, "student", studentId);
                            }else {
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                            }
                        }else {
                            dt.setModalView(null);
                            popup.mPopupDialogNoTitle.dismiss();
                            dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                        }


                    }
                }
            });
        }else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
        }


    }



    //set cascade dropdown
    private void setCascadeSpinnerUnit(final String unitId) {
        dt.ui.spinner.onChange(R.id.CourseName, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // Each course change reloads the units for the newly selected course id and
                // rebinds the unit spinner.
                SpinnerValue[] spinnerValues = dynamicDataLoad.getUnitSpinner(Long.valueOf(dt.ui.spinner.getValue(R.id.CourseName)));
                dt.ui.spinner.cascadeBind(R.id.UnitName, unitId, spinnerValues);
            }
        });
    }



    private void validateInput(){
        dt.validation.setSpinnerIsNotEmpty(new String[]{"CourseName"});
    }


    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity instead of the default back behaviour.
        dt.activity.call(HomeActivity.class,"");
    }

    //override method
    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {
    }
}
