/*
 * Creates the app's local SQLite tables and holds the place for schema upgrades. createTable
 * builds a Repository for each model from the stored Context and a new instance of that model,
 * then calls create on the given database with a column name and a flag. alterTable walks every
 * version number between the old and new schema, so a change tied to a version can be placed in
 * its switch. Both methods act on the SQLiteDatabase the caller passes in.
 */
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

public class DatabaseHandler {

    /**
     * Context handed to every Repository built here; it is set once in the constructor and never
     * changed afterwards.
     */
    Context mContext;

    public DatabaseHandler(Context context){
        mContext=context;
    }


    /**
     * Calls create once for each of 26 models, all on the db passed in; a model not listed here
     * gets no table from this method.
     */
    public void createTable(SQLiteDatabase db) {


        Repository<InternetDataUsages> internetDataUsagesRepository=new Repository<>(mContext,new InternetDataUsages());
        // The flag is true only for the four RecordId tables, LoginGroupMemberInfo's RowId and
        // Comments' CommentId; every other call passes false.
        internetDataUsagesRepository.create(db,"RecordId",true);


        Repository<UserInfo> userInfoRepository=new Repository<>(mContext,new UserInfo());
        // UserInfo, LoginStudentInfo and LoginGroupInfo are the only calls that pass an empty
        // column name.
        userInfoRepository.create(db,"",false);

        Repository<CrashInfo> crashInfoRepository=new Repository<>(mContext,new CrashInfo());
        crashInfoRepository.create(db,"RecordId",true);

        Repository<FetchHistory> fetchHistoryRepository=new Repository<>(mContext,new FetchHistory());
        fetchHistoryRepository.create(db,"RecordId",true);

        Repository<Notice> noticeRepository=new Repository<>(mContext,new Notice());
        noticeRepository.create(db,"RecordId",true);



        Repository<QuestionSet> questionSetRepository =new Repository<>(mContext,new QuestionSet());
        // From here the quiz, grade, course, unit and content tables each pass their own model's
        // id column with the flag false.
        questionSetRepository.create(db,"QuestionSetId",false);

        Repository<Question> questionRepository =new Repository<>(mContext,new Question());
        questionRepository.create(db,"QuestionId",false);

        Repository<Options> optionsRepository =new Repository<>(mContext,new Options());
        optionsRepository.create(db,"OptionId",false);

        Repository<Answer> answerRepository =new Repository<>(mContext,new Answer());
        answerRepository.create(db,"AnswerId",false);

        Repository<GradeInfo> gradeInfoRepository=new Repository<>(mContext,new GradeInfo());
        gradeInfoRepository.create(db,"GradeId",false);

        Repository<CourseTypeInfo> courseTypeInfoRepository=new Repository<>(mContext,new CourseTypeInfo());
        courseTypeInfoRepository.create(db,"CourseTypeId",false);

        Repository<CourseInfo> courseInfoRepository=new Repository<>(mContext,new CourseInfo());
        courseInfoRepository.create(db,"CourseId",false);

        Repository<CourseDistribution> courseDistributionRepository=new Repository<>(mContext,new CourseDistribution());
        courseDistributionRepository.create(db,"CourseDistributionId",false);

        Repository<UnitInfo> unitInfoRepository=new Repository<>(mContext,new UnitInfo());
        unitInfoRepository.create(db,"UnitId",false);

        Repository<ContentInfo> contentInfoRepository=new Repository<>(mContext,new ContentInfo());
        contentInfoRepository.create(db,"ContentId",false);

        Repository<MetaInfo> metaInfoRepository=new Repository<>(mContext,new MetaInfo());
        metaInfoRepository.create(db,"MetaId",false);
        Repository<LoginStudentInfo> loginStudentInfoRepository=new Repository<>(mContext,new LoginStudentInfo());
        loginStudentInfoRepository.create(db,"",false);

        Repository<LoginGroupInfo> loginGroupInfoRepository=new Repository<>(mContext,new LoginGroupInfo());
        loginGroupInfoRepository.create(db,"",false);

        Repository<LoginGroupMemberInfo> loginGroupMemberInfoRepository=new Repository<>(mContext,new LoginGroupMemberInfo());
        // LoginGroupMemberInfo is the one login table given a column, RowId, and it pairs it with
        // true.
        loginGroupMemberInfoRepository.create(db,"RowId",true);

        Repository<ScheduledJob> scheduledJobRepository=new Repository<>(mContext,new ScheduledJob());
        scheduledJobRepository.create(db,"JobId",false);

        Repository<Meeting> meetingRepository=new Repository<>(mContext,new Meeting());
        meetingRepository.create(db,"MeetingId",false);

        Repository<MeetingDetails> meetingDetailsRepository=new Repository<>(mContext,new MeetingDetails());
        meetingDetailsRepository.create(db,"MeetingDetailsId",false);
        Repository<AssignmentBoard> assignmentBoardRepository=new Repository<>(mContext,new AssignmentBoard());
        assignmentBoardRepository.create(db,"AssignmentId",false);
        Repository<AssignmentSubmission> assignmentSubmissionRepository=new Repository<>(mContext,new AssignmentSubmission());
        assignmentSubmissionRepository.create(db,"SubmissionId",false);
        Repository<Comments> commentsRepository=new Repository<>(mContext,new Comments());
        // Comments pair their own id column, CommentId, with true, unlike the other models keyed
        // by their own id.
        commentsRepository.create(db,"CommentId",true);
        Repository<IRIChecklist> iriChecklistRepository=new Repository<>(mContext,new IRIChecklist());
        iriChecklistRepository.create(db,"ChecklistId",false);
    }

    /**
     * Takes the old and new schema versions; when oldVersionCode is not below newVersionCode the
     * loop never runs and nothing changes.
     */
    public void alterTable(SQLiteDatabase db, int oldVersionCode, int newVersionCode) {

        // Visits each version after the old one up to and including the new one, so an upgrade
        // from 3 to 5 runs the switch for 4 and then 5; a change placed in case n runs on every
        // upgrade that crosses n.
        for (int i = oldVersionCode + 1; i <= newVersionCode; i++) {
            // The switch has no cases, so each pass leaves the schema as it is.
            switch (i) {
            }
        }
    }

}
