package ecw.lms.savethechildren.bangladesh.handlers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;
import base.library.droidTool.model.crash.CrashInfo;

import ecw.lms.savethechildren.bangladesh.models.irichecklist.IRIChecklist;
import ecw.lms.savethechildren.bangladesh.models.job.ScheduledJob;
import ecw.lms.savethechildren.bangladesh.models.lms.assignment.AssignmentBoard;
import ecw.lms.savethechildren.bangladesh.models.lms.assignment.AssignmentSubmission;
import ecw.lms.savethechildren.bangladesh.models.lms.comment.Comments;
import ecw.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.course.CourseDistribution;
import ecw.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.course.CourseTypeInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.grade.GradeInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.Meeting;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.MeetingDetails;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Options;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ecw.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;
import ecw.lms.savethechildren.bangladesh.models.login.LoginGroupInfo;
import ecw.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;
import ecw.lms.savethechildren.bangladesh.models.login.LoginStudentInfo;
import ecw.lms.savethechildren.bangladesh.models.login.UserInfo;
import ecw.lms.savethechildren.bangladesh.models.push.Notice;

/**
 * Creates the app's local tables through the library Repository and steps through schema versions
 * on upgrade.
 */
public class DatabaseHandler {

    Context mContext;

    /**
     * The context is kept only for building each Repository.
     */
    public DatabaseHandler(Context context){
        mContext=context;
    }


    /**
     * Builds one table per model on the given database. Keep the key names here in step with the
     * other handlers; for example, BroadcastHandler's content update filters on ContentId.
     * UserInfo, LoginStudentInfo and LoginGroupInfo are given an empty key name.
     */
    public void createTable(SQLiteDatabase db) {


        // The third argument is true only for the RecordId, RowId and CommentId keys in this
        // method. Every other table passes false.
        Repository<InternetDataUsages> repository=new Repository<>(mContext,new InternetDataUsages());
        repository.create(db,"RecordId",true);


        Repository<UserInfo> repository11=new Repository<>(mContext,new UserInfo());
        repository11.create(db,"",false);

        Repository<CrashInfo> repository1=new Repository<>(mContext,new CrashInfo());
        repository1.create(db,"RecordId",true);

        Repository<FetchHistory> repository2=new Repository<>(mContext,new FetchHistory());
        repository2.create(db,"RecordId",true);

        Repository<Notice> repository3=new Repository<>(mContext,new Notice());
        repository3.create(db,"RecordId",true);



        // Each quiz table (QuestionSet, Question, Options and Answer) is keyed by its own id
        // column.
        Repository<QuestionSet> repository4 =new Repository<>(mContext,new QuestionSet());
        repository4.create(db,"QuestionSetId",false);

        Repository<Question> repository5 =new Repository<>(mContext,new Question());
        repository5.create(db,"QuestionId",false);

        Repository<Options> repository6 =new Repository<>(mContext,new Options());
        repository6.create(db,"OptionId",false);

        Repository<Answer> repository7 =new Repository<>(mContext,new Answer());
        repository7.create(db,"AnswerId",false);

        Repository<GradeInfo> repository8=new Repository<>(mContext,new GradeInfo());
        repository8.create(db,"GradeId",false);

        Repository<CourseTypeInfo> repository9=new Repository<>(mContext,new CourseTypeInfo());
        repository9.create(db,"CourseTypeId",false);

        Repository<CourseInfo> repository10=new Repository<>(mContext,new CourseInfo());
        repository10.create(db,"CourseId",false);

        Repository<CourseDistribution> repository101=new Repository<>(mContext,new CourseDistribution());
        repository101.create(db,"CourseDistributionId",false);

        Repository<UnitInfo> repository12=new Repository<>(mContext,new UnitInfo());
        repository12.create(db,"UnitId",false);

        Repository<ContentInfo> repository13=new Repository<>(mContext,new ContentInfo());
        repository13.create(db,"ContentId",false);

        Repository<MetaInfo> repository14=new Repository<>(mContext,new MetaInfo());
        repository14.create(db,"MetaId",false);
        Repository<LoginStudentInfo> repository15=new Repository<>(mContext,new LoginStudentInfo());
        repository15.create(db,"",false);

        Repository<LoginGroupInfo> repository16=new Repository<>(mContext,new LoginGroupInfo());
        repository16.create(db,"",false);

        Repository<LoginGroupMemberInfo> repository17=new Repository<>(mContext,new LoginGroupMemberInfo());
        repository17.create(db,"RowId",true);

        Repository<ScheduledJob> repository18=new Repository<>(mContext,new ScheduledJob());
        repository18.create(db,"JobId",false);

        Repository<Meeting> repository19=new Repository<>(mContext,new Meeting());
        repository19.create(db,"MeetingId",false);

        Repository<MeetingDetails> repository20=new Repository<>(mContext,new MeetingDetails());
        repository20.create(db,"MeetingDetailsId",false);
        Repository<AssignmentBoard> repository21=new Repository<>(mContext,new AssignmentBoard());
        repository21.create(db,"AssignmentId",false);
        Repository<AssignmentSubmission> repository22=new Repository<>(mContext,new AssignmentSubmission());
        repository22.create(db,"SubmissionId",false);
        Repository<Comments> repository23=new Repository<>(mContext,new Comments());
        repository23.create(db,"CommentId",true);
        Repository<IRIChecklist> repository24=new Repository<>(mContext,new IRIChecklist());
        repository24.create(db,"ChecklistId",false);
    }

    /**
     * Visits every version after oldVersionCode up to and including newVersionCode, in ascending
     * order. For example, an upgrade from 3 to 5 visits 4 and then 5. When oldVersionCode is not
     * below newVersionCode, the loop does nothing.
     */
    public void alterTable(SQLiteDatabase db, int oldVersionCode, int newVersionCode) {

        for (int i = oldVersionCode + 1; i <= newVersionCode; i++) {
            // A case for version N runs exactly once on any upgrade that crosses N. It runs after
            // the cases for all earlier versions.
            switch (i) {
            }
        }
    }

}
