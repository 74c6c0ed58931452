/*
 * Downloads server tables into local repositories, one table per call, following fixed sequences.
 * Each method takes the name of the table just fetched and starts the fetch of the next one.
 * Passing an empty string starts a sequence, passing back each finished table's name walks it to
 * the end, and an unlisted name fetches nothing. downloadAllData covers every table,
 * downloadContentData only the grade, course, unit, content and comment tables, and
 * downloadQuestionData only question sets and questions. Every fetch goes through
 * dt.api.genericFetch with a SqlPacket that names the table and an optional condition.
 */
package ecw.lms.savethechildren.bangladesh.utils.manager;

import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.R;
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
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ecw.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;

public class DataDownloadManager {
    DroidTool dt;
    /**
     * There is one repository per table, each built on the context with a blank instance of its
     * model. A fetch stores its rows into the repository passed with it to genericFetch.
     */
    Repository<GradeInfo> repoGradeInfo;
    Repository<CourseTypeInfo> repoCourseTypeInfo;
    Repository<CourseInfo> repoCourseInfo;
    Repository<CourseDistribution> repoCourseDistribution;
    Repository<UnitInfo> repoUnitInfo;
    Repository<ContentInfo> repoContentInfo;
    Repository<Comments> repoComments;
    Repository<QuestionSet> repoQuestionSet;
    Repository<Question> repoQuestion;
    Repository<Answer> repoAnswer;
    Repository<MetaInfo> repoMetaInfo;
    Repository<AssignmentBoard> repoAssignmentBoard;
    Repository<Meeting> repoMeeting;
    Repository<AssignmentSubmission> repoAssignmentSubmission;
    DynamicDataLoad dynamicDataLoad;

    public DataDownloadManager(DroidTool dt){
        this.dt = dt;
        repoGradeInfo = new Repository<GradeInfo>(dt.c, new GradeInfo());
        repoCourseTypeInfo = new Repository<CourseTypeInfo>(dt.c, new CourseTypeInfo());
        repoCourseInfo = new Repository<CourseInfo>(dt.c, new CourseInfo());
        repoCourseDistribution = new Repository<CourseDistribution>(dt.c, new CourseDistribution());
        repoUnitInfo = new Repository<UnitInfo>(dt.c, new UnitInfo());
        repoContentInfo = new Repository<ContentInfo>(dt.c, new ContentInfo());
        repoComments = new Repository<Comments>(dt.c, new Comments());
        repoQuestionSet = new Repository<QuestionSet>(dt.c, new QuestionSet());
        repoQuestion = new Repository<Question>(dt.c, new Question());
        repoAnswer = new Repository<Answer>(dt.c, new Answer());
        repoMetaInfo = new Repository<MetaInfo>(dt.c, new MetaInfo());
        repoAssignmentBoard = new Repository<AssignmentBoard>(dt.c,new AssignmentBoard());
        repoMeeting = new Repository<Meeting>(dt.c,new Meeting());
        repoAssignmentSubmission = new Repository<AssignmentSubmission>(dt.c, new AssignmentSubmission());
        dynamicDataLoad = new DynamicDataLoad(this.dt);
    }


    /**
     * The sequence runs from empty through GradeInfo, CourseTypeInfo, CourseInfo,
     * CourseDistribution, UnitInfo, ContentInfo, QuestionSet, Question, Answer, MetaInfo and
     * AssignmentBoard, ending at Comments. specificTable must not be null because equals is called
     * on it. Unlike downloadContentData, every call here passes empty text as the third
     * genericFetch argument.
     */
    public void downloadAllData(String specificTable) {

        // filter is filled only for the Answer, MetaInfo and AssignmentBoard fetches. Every other
        // packet passes its own literal condition or none.
        String filter = "";
        if (specificTable.equals("")) {
            dt.api.genericFetch(false,"","",
                    "GradeInfo", R.string.class_name,
                    new SqlPacket("GradeInfo", "", "", "", false),
                    new Repository[]{repoGradeInfo}, true);
        }
        else if (specificTable.equals("GradeInfo")) {
            dt.api.genericFetch(false,"","",
                    "CourseTypeInfo", R.string.course_type,
                    new SqlPacket("CourseTypeInfo", "", "", "", false),
                    new Repository[]{repoCourseTypeInfo}, true);
        }
        else if (specificTable.equals("CourseTypeInfo")) {
            dt.api.genericFetch(false,"","",
                    "CourseInfo", R.string.course_information,
                    new SqlPacket("CourseInfo", "", "", "", false),
                    new Repository[]{repoCourseInfo}, true);

        }
        else if (specificTable.equals("CourseInfo")) {
            dt.api.genericFetch(false,"","",
                    "CourseDistribution", R.string.course_details_information,
                    new SqlPacket("CourseDistribution", "", "", "", false),
                    new Repository[]{repoCourseDistribution}, true);
        }
        else if (specificTable.equals("CourseDistribution")) {
            dt.api.genericFetch(false,"","",
                    "UnitInfo", R.string.unit_information,
                    new SqlPacket("UnitInfo", "", "", "", false),
                    new Repository[]{repoUnitInfo}, true);
        }
        else if (specificTable.equals("UnitInfo")) {
            // Only content rows matching IsPublished = true are requested, the same condition that
            // downloadContentData uses.
            dt.api.genericFetch(false,"","",
                    "ContentInfo", R.string.content_information,
                    new SqlPacket("ContentInfo", "",  " IsPublished = true "  , "", false),
                    new Repository[]{repoContentInfo}, true);

        }
        else if (specificTable.equals("ContentInfo")) {
            dt.api.genericFetch(false,"","",
                    "QuestionSet", R.string.question_set,
                    new SqlPacket("QuestionSet", "", "", "", false),
                    new Repository[]{repoQuestionSet}, true);
        }
        else if (specificTable.equals("QuestionSet")) {
            // Question is the only packet in this class built with its last flag set to true, both
            // here and in downloadQuestionData.
            dt.api.genericFetch(false,"","",
                    "Question", R.string.question,
                    new SqlPacket("Question", "", "", "", true),
                    new Repository[]{repoQuestion}, true);
        }
        else if (specificTable.equals("Question")) {
            // Answers are limited by login mode. A Student login filters on its stored StudentId,
            // so StudentId 42 gives " StudentId = '42' ". Any other mode asks for StudentId '0'.
            if (dt.pref.getString("LoginMode").equals("Student")) {
                filter = " StudentId = '" + dt.pref.getString("StudentId") + "' ";
            } else {
                filter = " StudentId = '" + "0" + "' ";
            }
            dt.api.genericFetch(false,"","",
                    "Answer", R.string.answer,
                    new SqlPacket("Answer", "", filter, "", false),
                    new Repository[]{repoAnswer}, true);
        }

        else if (specificTable.equals("Answer")) {
            // MetaInfo picks its filter by whether a StudentId is stored at all, not by login
            // mode. A non-student session with a stored StudentId therefore still filters on it.
            if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                filter = " StudentId = '" + dt.pref.getString("StudentId") + "' ";
            } else {
                filter = " StudentId = '" + "0" + "' ";
            }
            dt.api.genericFetch(false,"","",
                    "MetaInfo", R.string.metadata,
                    new SqlPacket("MetaInfo", "", filter, "", false),
                    new Repository[]{repoMetaInfo}, true);

        }
        else if (specificTable.equals("MetaInfo")) {

            // The grade condition is numeric and unquoted, so GradeId 7 gives " GradeId = 7 ".
            // With no stored StudentId, the board is requested with no condition.
            if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                filter = " GradeId = "
                        + dt.pref.getInt("GradeId")
                        + " ";
            } else {
                filter = "";
            }
            dt.api.genericFetch(false,"","",
                    "AssignmentBoard", R.string.assignment_board,
                    new SqlPacket("AssignmentBoard", "",filter, "", false),
                    new Repository[]{repoAssignmentBoard}, true);

        }
        else if (specificTable.equals("AssignmentBoard")) {
            // Comments ends this sequence. A call naming Comments matches no branch and starts
            // nothing.
            dt.api.genericFetch(false,"","",
                    "Comments", R.string.comments,
                    new SqlPacket("Comments", "", "", "", false),
                    new Repository[]{repoComments}, true);

        }
    }


    /**
     * The sequence runs from empty through GradeInfo, CourseTypeInfo, CourseInfo,
     * CourseDistribution, UnitInfo and ContentInfo, ending at Comments. Every step except the last
     * passes a downloading text resource as the third genericFetch argument.
     */
    public void downloadContentData(String specificTable) {

        if (specificTable.equals("")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.grade_info_downloading),
                    "GradeInfo", R.string.class_name,
                    new SqlPacket("GradeInfo", "", "", "", false),
                    new Repository[]{repoGradeInfo}, true);
        }
        else if (specificTable.equals("GradeInfo")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.course_type_downloading),
                    "CourseTypeInfo", R.string.course_type,
                    new SqlPacket("CourseTypeInfo", "", "", "", false),
                    new Repository[]{repoCourseTypeInfo}, true);
        }
        else if (specificTable.equals("CourseTypeInfo")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.course_info_downloading),
                    "CourseInfo", R.string.course_information,
                    new SqlPacket("CourseInfo", "", "", "", false),
                    new Repository[]{repoCourseInfo}, true);

        }
        else if (specificTable.equals("CourseInfo")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.course_details_downloading),
                    "CourseDistribution", R.string.course_details_information,
                    new SqlPacket("CourseDistribution", "", "", "", false),
                    new Repository[]{repoCourseDistribution}, true);
        }
        else if (specificTable.equals("CourseDistribution")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.unit_downloading),
                    "UnitInfo", R.string.unit_information,
                    new SqlPacket("UnitInfo", "", "", "", false),
                    new Repository[]{repoUnitInfo}, true);
        }
        else if (specificTable.equals("UnitInfo")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.content_downloading),
                    "ContentInfo", R.string.content_information,
                    new SqlPacket("ContentInfo", "", " IsPublished = true "  , "", false),
                    new Repository[]{repoContentInfo}, true);
        }
        else if (specificTable.equals("ContentInfo")) {
            // The comment fetch passes empty text in that position and ends this sequence. A call
            // naming Comments fetches nothing.
            dt.api.genericFetch(false,"","",
                    "Comments", R.string.comments,
                    new SqlPacket("Comments", "", "", "", false),
                    new Repository[]{repoComments}, true);
        }
    }

    /**
     * This method has only two steps: empty starts QuestionSet, and QuestionSet starts Question. A
     * call naming Question fetches nothing, unlike in downloadAllData, where Question leads on to
     * the Answer fetch.
     */
    public void downloadQuestionData(String specificTable) {
        if (specificTable.equals("")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.fetch_fetching_text_question_set),
                    "QuestionSet", R.string.question_set,
                    new SqlPacket("QuestionSet", "", "", "", false),
                    new Repository[]{repoQuestionSet}, true);
        }
        else if (specificTable.equals("QuestionSet")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.fetch_fetching_text_question),
                    "Question", R.string.question,
                    new SqlPacket("Question", "", "", "", true),
                    new Repository[]{repoQuestion}, true);
        }
    }

}
