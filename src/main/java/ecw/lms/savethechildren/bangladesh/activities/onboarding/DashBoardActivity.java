/*
 * Builds a per-student learning summary (courses, quizzes and opened content per file type, each
 * with total time spent) and shows it on the dashboard. onCreate reads StudentId from preferences
 * before initUI starts LoadDataAsyncTask, because every query in doInBackground filters on that
 * value. doInBackground runs the queries off the main thread and writes each result into the
 * shared dashBoardInfo. onPostExecute, back on the main thread, hides the progress dialog and maps
 * that model onto the layout. Counts are the number of grouped rows a query returns, and times are
 * a SUM of MetaInfo.BrowseDuration turned into hh:mm:ss by getFormatedTime.
 */
package ecw.lms.savethechildren.bangladesh.activities.onboarding;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.content.DashBoardInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;

import org.joda.time.Period;

public class DashBoardActivity extends BaseActivity<MetaInfo> {

    /**
     * repo serves every MetaInfo-based query; repoAnswer serves only the quiz count.
     */
    Repository<MetaInfo> repo = new Repository<>(this,new MetaInfo());
    Repository<Answer> repoAnswer = new Repository<>(this,new Answer());
    /**
     * Filled field by field in the background task and read by onPostExecute; a setter skipped
     * because its query returned nothing leaves that field at whatever DashBoardInfo starts with.
     */
    DashBoardInfo dashBoardInfo = new DashBoardInfo();
    /**
     * Empty until onCreate reads it from preferences; it is pasted into every WHERE clause in the
     * task.
     */
    String studentId = "";
    
    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_dash_board);
        studentId = dt.pref.getString("StudentId");
        initUI();
    }

    private void initUI() {

        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.activity.call(HomeActivity.class,"");
            }
        });

        dt.ui.textView.set(R.id.DayName,dt.dateTime.getTodayName());
        dt.ui.textView.set(R.id.StudentName,dt.pref.getString("userFullName"));

        new LoadDataAsyncTask().execute();
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {

    }

    private class LoadDataAsyncTask extends AsyncTask<Void,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected String doInBackground(Void... params) {

            // The visit count comes from preferences, not from the database.
            dashBoardInfo.setAppVisitCount(String.valueOf(dt.pref.getInt("AppViewCount")));

            // Base filter shared by the course count and the overall time total.
            String clause = " where MetaInfo.studentId = '"+studentId+"'";
            // Only MetaId is selected; grouping by CourseId yields one row per course the student
            // has metadata in, so five MetaInfo rows spread over two courses give a count of 2.
            MetaInfo[] courseList = repo.getAllWithPreClause(" MetaInfo.MetaId ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+clause+" GROUP BY CourseInfo.CourseId ","", MetaInfo[].class);
            if(courseList != null && courseList.length > 0){
                dashBoardInfo.setTotalCourseCount(String.valueOf(courseList.length));
            }

            // With no joins or grouping this returns a single row whose BrowseDuration holds the
            // student's total across all content.
            MetaInfo[] durationList = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ",clause,"", MetaInfo[].class);
            if(durationList != null && durationList.length > 0){
                dashBoardInfo.setTotalTimeSpent(getFormatedTime(String.valueOf(durationList[0].getBrowseDuration())));
            }

            // One row per AnswerSetId, so the count is of distinct answer sets for the student,
            // not of individual answers.
            Answer[] quizList = repoAnswer.getAllWithPreClause(" AnswerSetId "," where studentId = '"+studentId+"'"," group by AnswerSetId ", Answer[].class);
            if(quizList != null && quizList.length > 0){
                dashBoardInfo.setTotalQuizCount(String.valueOf(quizList.length));
            }

            // Each file-type block pairs a grouped query, counted as distinct ContentId values,
            // with an ungrouped SUM over the same joins and filter; the filter string is reused
            // for both, so GROUP BY is appended only in the count query.
            String mp4 = " where  ContentInfo.ContentExtension = '.mp4' and MetaInfo.studentId = '"+studentId+"'";
            MetaInfo[] mp4List = repo.getAllWithPreClause(" MetaInfo.MetaId ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+mp4+" GROUP BY MetaInfo.ContentId ","", MetaInfo[].class);
            if(mp4List != null && mp4List.length > 0){
                dashBoardInfo.setVideoCount(String.valueOf(mp4List.length));
            }

            MetaInfo[] mp4DurationList = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+mp4,"", MetaInfo[].class);
            if(mp4DurationList != null && mp4DurationList.length > 0){
                dashBoardInfo.setVideoWatchTime(getFormatedTime(String.valueOf(mp4DurationList[0].getBrowseDuration())));
            }

            String mp3 = " where  ContentInfo.ContentExtension = '.mp3' and MetaInfo.studentId = '"+studentId+"'";
            MetaInfo[] mp3List = repo.getAllWithPreClause(" MetaInfo.MetaId ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+mp3+" GROUP BY MetaInfo.ContentId ","", MetaInfo[].class);
            if(mp3List != null && mp3List.length > 0){
                dashBoardInfo.setAudioCount(String.valueOf(mp3List.length));
            }

            MetaInfo[] mp3DurationList = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+mp3,"", MetaInfo[].class);
            if(mp3DurationList != null && mp3DurationList.length > 0){
                dashBoardInfo.setAudioWatchTime(getFormatedTime(String.valueOf(mp3DurationList[0].getBrowseDuration())));
            }

            // The doc, ppt and xls filters each match two extensions.
            String doc = " where  (ContentInfo.ContentExtension = '.doc' or ContentInfo.ContentExtension = '.docx') and MetaInfo.studentId = '"+studentId+"'";
            MetaInfo[] docList = repo.getAllWithPreClause(" MetaInfo.MetaId ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+doc+" GROUP BY MetaInfo.ContentId ","", MetaInfo[].class);
            if(docList != null && docList.length > 0){
                dashBoardInfo.setDocCount(String.valueOf(docList.length));
            }

            MetaInfo[] docDurationList = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+doc,"", MetaInfo[].class);
            if(docDurationList != null && docDurationList.length > 0){
                dashBoardInfo.setDocWatchTime(getFormatedTime(String.valueOf(docDurationList[0].getBrowseDuration())));
            }

            // Unlike the other filters, this string already ends with GROUP BY, so the duration
            // query below writes its WHERE out again without it to get one summed row instead of
            // one per content item.
            String pdf = " where  ContentInfo.ContentExtension = '.pdf' and MetaInfo.studentId = '"+studentId+"'"+" GROUP BY MetaInfo.ContentId ";
            MetaInfo[] pdfList = repo.getAllWithPreClause(" MetaInfo.MetaId ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+pdf,"", MetaInfo[].class);
            if(pdfList != null && pdfList.length > 0){
                dashBoardInfo.setPdfCount(String.valueOf(pdfList.length));
            }

            MetaInfo[] pdfDurationList = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+" where  ContentInfo.ContentExtension = '.pdf' and MetaInfo.studentId = '"+studentId+"'","", MetaInfo[].class);
            if(pdfDurationList != null && pdfDurationList.length > 0){
                dashBoardInfo.setPdfWatchTime(getFormatedTime(String.valueOf(pdfDurationList[0].getBrowseDuration())));
            }

            String ppt = " where  (ContentInfo.ContentExtension = '.ppt' or ContentInfo.ContentExtension = '.pptx') and MetaInfo.studentId = '"+studentId+"'";
            MetaInfo[] pptList = repo.getAllWithPreClause(" MetaInfo.MetaId ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+ppt+" GROUP BY MetaInfo.ContentId ","", MetaInfo[].class);
            if(pptList != null && pptList.length > 0){
                dashBoardInfo.setPptCount(String.valueOf(pptList.length));
            }

            MetaInfo[] pptDurationList = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+ppt,"", MetaInfo[].class);
            if(pptDurationList != null && pptDurationList.length > 0){
                dashBoardInfo.setPptWatchTime(getFormatedTime(String.valueOf(pptDurationList[0].getBrowseDuration())));
            }

            String xls = " where  (ContentInfo.ContentExtension = '.xls' or ContentInfo.ContentExtension = '.xlsx') and MetaInfo.studentId = '"+studentId+"'";
            MetaInfo[] xlsList = repo.getAllWithPreClause(" MetaInfo.MetaId ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+xls+" GROUP BY MetaInfo.ContentId ","", MetaInfo[].class);
            if(xlsList != null && xlsList.length > 0){
                dashBoardInfo.setExcelCount(String.valueOf(xlsList.length));
            }

            MetaInfo[] xlsDurationList = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ","INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId "+xls,"", MetaInfo[].class);
            if(xlsDurationList != null && xlsDurationList.length > 0){
                dashBoardInfo.setExcelWatchTime(getFormatedTime(String.valueOf(xlsDurationList[0].getBrowseDuration())));
            }

            // onPostExecute does nothing with this value beyond passing it to the superclass.
            return "lists";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dt.alert.hideDialog(dt.alert.progress);
            // Runs only after all queries finish; the mapper writes the model's values into the
            // matching views.
            dt.mapper.UIFromModel(dashBoardInfo);
        }
    }

    private String getFormatedTime(String str) {
        // An empty or null string gives "00:00:00" without parsing; a SUM over no rows arrives
        // here as "null" through String.valueOf.
        if (TextUtils.isEmpty(str) || str.equals("null")) {
            return "00:00:00";
        }

        // Any other non-numeric text throws NumberFormatException here, and nothing in this method
        // catches it.
        long longVal = Long.parseLong(str);

        dt.tools.printLog("setTime","called");
        // The value is taken as milliseconds; a Joda Period built from a duration fills only
        // hours, minutes, seconds and millis, so whole days stay counted in hours.
        Period period = new Period(longVal);
        //convert int to String

        String h  = String.format("00%s",period.getHours());
        // Prefixing "00" and keeping the last two characters pads each field to two digits.
        String m  = String.format("00%s",period.getMinutes());
        String s  = String.format("00%s",period.getSeconds());

        // Example: 3723000 ms gives 1 h 2 min 3 s, padded to "001", "002" and "003", then trimmed
        // to "01:02:03".
        String formatted = String.format("%s:%s:%s",h.substring(h.length() - 2,h.length()),m.substring(m.length() - 2,m.length()),s.substring(s.length() - 2,s.length()));


        dt.tools.printLog("time",formatted);
        return formatted;

    }

    @Override
    public void onBackPressed() {
       // Back opens HomeActivity, the same screen the toolbar back button opens.
       dt.activity.call(HomeActivity.class,"");
    }
}
