/*
 * Shows the units of one course, whose id arrives as the activity's extra, along with the course
 * name, lesson count and quiz count, and lets a student start a quiz for a chosen unit. onCreate
 * wires the back button, quiz button and recycler list, then starts LoadList to fill the unit rows
 * and three LoadDetails tasks that each run one query and write its single value into a TextView.
 * Both task types query through repoUnit in doInBackground and touch the UI only in onPostExecute.
 * The quiz button opens a dialog only when the AllQuestion preference is set, and the dialog
 * checks repoQuestionSet for the chosen unit before launching QuizActivity.
 */
package ecw.lms.savethechildren.bangladesh.activities.unit;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.content.ContentBrowserActivity;
import ecw.lms.savethechildren.bangladesh.activities.quiz.QuizActivity;
import ecw.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ecw.lms.savethechildren.bangladesh.config.Constants;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ecw.lms.savethechildren.bangladesh.models.lms.unit.UnitCustomList;
import ecw.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class UnitActivity extends BaseActivity<UnitCustomList>{

    /**
     * Serves both the unit list query and the single-value detail queries, whatever tables those
     * read.
     */
    Repository<UnitInfo>        repoUnit            =   new Repository<>(this, new UnitInfo());
    Repository<QuestionSet>     repoQuestionSet     =   new Repository<>(this, new QuestionSet());
    LinkAdapter<UnitCustomList>               listAdapter;
    ItemList                    itemRecycler;
    /**
     * Starts empty so initRecycler can bind the list before LoadList finishes; LoadList assigns a
     * new list here, which is why onPostExecute pushes it into the adapter again.
     */
    ArrayList<UnitCustomList>   itemList            = new ArrayList<>();
    /**
     * Stays 0 when no extra is passed, and the three detail queries in onCreate then run with
     * CourseId = 0.
     */
    long                        mCourseId           = 0;
    DynamicDataLoad             dynamicDataLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
        //register all the controls using library
        super.register(this, 0, 0, 0, 0, 0, 0, null );


        itemRecycler        = new ItemList(dt);
        dynamicDataLoad     = new DynamicDataLoad(dt);
        // Must run before LoadList starts, because LoadList.onPostExecute uses listAdapter, which
        // initRecycler sets.
        initUI();

        if(!dt.extra().isEmpty()){
            // The extra is parsed as a long, so a non-numeric extra throws NumberFormatException
            // here.
            mCourseId = Long.parseLong(dt.extra());
            final LoadList mLoadList = new LoadList();
            mLoadList.execute();
        }

        // These run whether or not an extra was given.
        getCourseName();
        getTotalLesson();
        getTotalQuiz();

    }

    private void initUI() {

        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dt.ui.linearLayout.getRes(R.id.StartQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the AllQuestion flag the user is sent to SettingsActivity with a prompt
                // to download question sets instead of seeing the quiz dialog.
                if (dt.pref.getBoolean(Constants.mAllQuestion)){
                    quizPopUp();
                }
                else{
                    dt.etc.activityLaunchDialog(false, dt.gStr(R.string.download_questions_set_data), SettingsActivity.class);
                }

            }
        });

        initRecycler();

    }

    private void getCourseName() {

        String strQuery = "SELECT CourseName FROM CourseInfo WHERE CourseId = "+mCourseId;
        String language = dt.pref.getString("Language");
        // For Bengali, CourseNameBn is aliased to CourseName so LoadDetails reads the value under
        // the same field name in either language.
        if (language.equals("bn")) {
            strQuery = "SELECT CourseNameBn CourseName FROM CourseInfo WHERE CourseId = "+mCourseId;
        }
        final LoadDetails mLoadDetails = new LoadDetails(R.id.CourseName);
        // Arguments are the field name, its type and the query, in the order getFiledValue takes
        // them.
        mLoadDetails.execute("CourseName","string",strQuery);
    }

    private void getTotalQuiz() {
        // Counts only question sets with SetTypeId 1 that belong to this course.
        final String strQuery = "SELECT Count(*) TotalQuiz FROM QuestionSet " +
                "Inner JOIN CourseInfo on QuestionSet.CourseId = CourseInfo.CourseId" +
                " WHERE QuestionSet.SetTypeId = 1 AND CourseInfo.CourseId = "+mCourseId;
        final LoadDetails mLoadDetails = new LoadDetails(R.id.TotalQuiz);
        mLoadDetails.execute("TotalQuiz","integer",strQuery);
    }

    private void getTotalLesson() {
        // Lessons are counted through their unit, since ContentInfo reaches CourseInfo only via
        // UnitInfo.
        final String strQuery = "SELECT Count(*) TotalLesson FROM ContentInfo " +
                "Inner JOIN UnitInfo on ContentInfo.UnitId = UnitInfo.UnitId " +
                "Inner JOIN CourseInfo on UnitInfo.CourseId = CourseInfo.CourseId " +
                " WHERE CourseInfo.CourseId = "+mCourseId;
        final LoadDetails mLoadDetails = new LoadDetails(R.id.TotalLesson);
        mLoadDetails.execute("TotalLesson","integer",strQuery);
    }

    private void initRecycler() {

        // Binds the list as it stands now, normally still empty; LoadList later hands new data to
        // the adapter.
        itemRecycler.set(R.id.mRecyclerViewUnites, itemList, R.layout.adapter_recycler_style_units, 0, 1, false, 0, 2,false,true);
        itemRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object viewModel, int i) {
                UnitCustomList    model = (UnitCustomList) viewModel;
                // A row opens ContentBrowserActivity with its unit id only when getGPS returns
                // non-null; otherwise the click does nothing.
                if (dt.tools.getGPS() != null){
                    dt.activity.call(false,ContentBrowserActivity.class,"unitId",String.valueOf(model.getUnitId()),"contentId","","","");
                }
            }
        });

        // Kept so LoadList can replace the items after its background query.
        listAdapter = itemRecycler.adapter;
        itemRecycler.showHideNoRecordMessage(itemList,R.id.mRecyclerViewUnites,R.id.mNoDataMessage);
    }

    private void quizPopUp() {
        // Only a stored student id enables the dialog; anyone else gets the only_student warning.
        if(!TextUtils.isEmpty(dt.pref.getString(Constants.mStudentId))){

            final PopupDialog dialog = new PopupDialog(dt);
            final View popUp = dialog.popupDialogWithoutTitle(R.layout.dialog_quiz_unit, true);
            // Every exit path of the save button below sets this back to null before dismissing
            // the dialog.
            dt.setModalView(popUp);

            dt.ui.spinner.bind(R.id.UnitName,dynamicDataLoad.getUnitSpinner(mCourseId));
            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Validation Check
                    validateInput();
                    if(dt.validation.isValid()){
                        // This spinner value is later parsed with Long.valueOf, so a non-numeric
                        // value would throw there.
                        String  mUnitId         = dt.ui.spinner.getValue(R.id.UnitName);
                        String  courseId        = String.valueOf(mCourseId);

                        // A WHERE fragment: for course 5 and unit 12 it reads " SetTypeId = 1 and
                        // CourseId = 5 and UnitId = 12".
                        String strQuery = " SetTypeId = 1 and CourseId = "+mCourseId+" and UnitId = "+Long.valueOf(mUnitId);
                        QuestionSet[]   questionSets = repoQuestionSet.get(strQuery,"", QuestionSet[].class);
                        String  mStudent        = dt.pref.getString(Constants.mStudentId);

                        // A null result and an empty result are handled alike: close the dialog
                        // and warn that no questions were found.
                        if (questionSets != null ) {
                            if (questionSets.length > 0) {
                                dt.setModalView(null);
                                dialog.mPopupDialogNoTitle.dismiss();
                                // Course, unit and student ids are passed as string extras in
                                // key/value pairs.
                                dt.activity.call(true,QuizActivity.class,"course",courseId,"unit",mUnitId,"student",mStudent);
                            }
                            else {
                                dt.setModalView(null);
                                dialog.mPopupDialogNoTitle.dismiss();
                                dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                            }
                        }
                        else {
                            dt.setModalView(null);
                            dialog.mPopupDialogNoTitle.dismiss();
                            dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                        }
                    }
                }
            });

        }
        else{
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
        }
    }

    //validate all text input fields before save
    private void validateInput() {
        // Marks the UnitName spinner as required, so that dt.validation.isValid reports on it.
        dt.validation.setSpinnerIsNotEmpty(new String[]{"UnitName"});
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {

    }

    /**
     * Shows a progress dialog, builds one row per unit with its lesson and quiz counts, then hides
     * the dialog and refreshes the list and unit total.
     */
    public class LoadList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected String doInBackground(String... params) {
            String mCondition, mProjection;

            // The grade join is INNER, so a course whose grade differs from the stored GradeId
            // yields no rows; the LEFT joins keep units that have no content or questions.
            mCondition  = " LEFT JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId " +
                    " INNER JOIN GradeInfo on GradeInfo.GradeId = CourseInfo.GradeId  " +
                    " LEFT JOIN ContentInfo on ContentInfo.UnitId = UnitInfo.UnitId " +
                    " LEFT JOIN QuestionSet on QuestionSet.UnitId = UnitInfo.UnitId " +
                    " WHERE UnitInfo.CourseId = "+mCourseId+" AND GradeInfo.GradeId = "+dt.pref.getInt(Constants.mGradeId);
            // DISTINCT is needed because joining both ContentInfo and QuestionSet multiplies rows:
            // a unit with 3 lessons and 2 quizzes yields 6 joined rows, and DISTINCT brings the
            // counts back to 3 and 2, each followed by its localized label.
            mProjection = " UnitInfo.UnitId, UnitInfo.UnitNo, UnitInfo.UnitName, " +
                    " Count(DISTINCT ContentInfo.ContentId) || ' "+dt.gStr(R.string.lesson)+"' TotalLesson, " +
                    " Count(DISTINCT QuestionSet.QuestionSetId) || ' "+dt.gStr(R.string.quiz)+"' TotalQuiz ";

            // GROUP BY collapses the joined rows to one per unit, ordered by unit id.
            UnitCustomList[]  result = repoUnit.getAllWithPreClause(mProjection,mCondition, " GROUP BY UnitInfo.UnitId ORDER BY UnitInfo.UnitId ASC ", UnitCustomList[].class);

            // extract array and convert to ArrayList
            if (result != null){
                // A null or empty result leaves itemList unchanged, so the no-record message stays
                // visible.
                if((result.length > 0)){
                    itemList  = new ArrayList<>(Arrays.asList(result));
                }
            }
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            dt.alert.hideDialog(dt.alert.progress);
            // The adapter gets the new list reference, since doInBackground may have replaced
            // itemList.
            listAdapter.setItems(itemList);
            listAdapter.notifyDataSetChanged();
            // For example, 4 units show "4 " followed by the total string.
            dt.ui.textView.set(R.id.totalUnit, itemList.size() + " "+dt.gStr(R.string.total));
            itemRecycler.showHideNoRecordMessage(itemList,R.id.mRecyclerViewUnites,R.id.mNoDataMessage);
        }
    }

    /**
     * Runs one single-value query and writes its result into the TextView whose id was given to
     * the constructor.
     */
    public class LoadDetails extends AsyncTask<String, Void, String> {
        int resId;
        public LoadDetails(int resId) {
            this.resId = resId;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            return repoUnit.getFiledValue(params[0],params[1],params[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the course-name view falls back to the subject string when the query returns an
            // empty value; the count views show the result as returned.
            if(TextUtils.isEmpty(result) && resId == R.id.CourseName){
                dt.ui.textView.set(resId, dt.gStr(R.string.subject));
            }else{
                dt.ui.textView.set(resId, result);
            }
        }

    }
}
