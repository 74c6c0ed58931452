/*
 * Pushes unsynced local records of one named table to the server through an ApiMaster. syncRecord
 * picks a branch by table name, reads rows whose Status is not 1 through a Repository built on the
 * DroidTool context, and hands the repositories and the row count to SyncApiCallResponse. It then
 * calls SyncApiCall once per row with the table name. Meetings get their detail rows attached
 * before being sent.
 */
package ecw.lms.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiMaster;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.crash.CrashInfo;

import ecw.lms.savethechildren.bangladesh.models.irichecklist.IRIChecklist;
import ecw.lms.savethechildren.bangladesh.models.lms.assignment.AssignmentSubmission;
import ecw.lms.savethechildren.bangladesh.models.lms.comment.Comments;
import ecw.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.Meeting;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.MeetingDetails;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;

import java.util.Arrays;

public class SyncDataHandler {
    /**
     * These three fields are overwritten at the start of every syncRecord call and keep only the
     * latest call's values.
     */
    String tableName = "";
    ApiMaster apiMaster;
    DroidTool dt;

    /**
     * Returns true for each of the seven known table names, even when no row is pending. It
     * returns false only for an unknown name, in which case no repository is opened and nothing is
     * sent.
     */
    public boolean syncRecord(ApiMaster apiMaster, String tableName) {
        boolean didSynced = true;
        this.apiMaster = apiMaster;
        // dt must be set before the switch, since every Repository below is built from dt.c.
        this.dt = this.apiMaster.dt;
        this.tableName = tableName;

        switch (tableName) {
            case "AssignmentSubmission":
                Repository<AssignmentSubmission> assignmentSubmissionRepository = new Repository<>(dt.c, new AssignmentSubmission());

                // At most 50 rows whose Status is not 1, highest SubmissionId first; any others
                // are left for a later call.
                AssignmentSubmission assignmentSubmissions[] = assignmentSubmissionRepository.get("Status != 1", "order by SubmissionId Desc Limit 50", AssignmentSubmission[].class);

                // Called before the loop so the repositories and batch size reach ApiMaster ahead
                // of the first per-record call; with no pending rows it is still called, with a
                // count of 0.
                apiMaster.SyncApiCallResponse(new Repository[]{assignmentSubmissionRepository}, assignmentSubmissions.length);

                for (int i = 0; i < assignmentSubmissions.length; i++) {
                    apiMaster.SyncApiCall(this.tableName, assignmentSubmissions[i]);
                }
                break;
            case "Answer":
                Repository<Answer> answerRepository = new Repository<>(dt.c, new Answer());

                // Ordered by the date part of AnswerDate only, so answers from the same day have
                // no defined order among themselves.
                Answer answers[] = answerRepository.get("Status != 1", " order by date(AnswerDate) Desc Limit 50", Answer[].class);

                apiMaster.SyncApiCallResponse(new Repository[]{answerRepository}, answers.length);

                for (int i = 0; i < answers.length; i++) {
                    apiMaster.SyncApiCall(this.tableName, answers[i]);
                }
                break;
            case "Meeting":
                Repository<Meeting> meetingRepository = new Repository<>(dt.c, new Meeting());
                Repository<MeetingDetails> meetingDetailsRepository = new Repository<>(dt.c, new MeetingDetails());

                Meeting meeting[] = meetingRepository.get("Status != 1", " order by date(ScheduleDatetime) Desc Limit 50 ", Meeting[].class);

                // Both repositories are passed because each meeting is sent together with its
                // MeetingDetails rows.
                apiMaster.SyncApiCallResponse(new Repository[]{meetingRepository, meetingDetailsRepository}, meeting.length);

                for (int i = 0; i < meeting.length; i++) {
                    // Example: three pending meetings give a count of 3 above, then each meeting
                    // is loaded with the details whose MeetingId matches its own and sent, three
                    // SyncApiCall calls in all; if get returns an empty array, that meeting
                    // carries an empty list.
                    meeting[i].setMeetingDetails(Arrays.asList(meetingDetailsRepository.get(" MeetingId = '" + meeting[i].getMeetingId() + "' ", "", MeetingDetails[].class)));
                    apiMaster.SyncApiCall(this.tableName, meeting[i]);
                }
                break;
            case "Comments":
                Repository<Comments> commentsRepository = new Repository<>(dt.c, new Comments());

                Comments comments[] = commentsRepository.get("Status != 1", "order by RecordId Desc Limit 50", Comments[].class);

                apiMaster.SyncApiCallResponse(new Repository[]{commentsRepository}, comments.length);

                for (int i = 0; i < comments.length; i++) {
                    apiMaster.SyncApiCall(this.tableName, comments[i]);
                }
                break;
            case "MetaInfo":
                Repository<MetaInfo> metaInfoRepository = new Repository<>(dt.c, new MetaInfo());

                MetaInfo metaInfos[] = metaInfoRepository.get("Status != 1", "order by date(BrowsingDate) Desc Limit 50", MetaInfo[].class);

                apiMaster.SyncApiCallResponse(new Repository[]{metaInfoRepository}, metaInfos.length);

                for (int i = 0; i < metaInfos.length; i++) {
                    apiMaster.SyncApiCall(this.tableName, metaInfos[i]);
                }
                break;
            case "CrashInfo":
                Repository<CrashInfo> crashInfoRepository = new Repository<>(dt.c, new CrashInfo());

                CrashInfo crashesInfo[] = crashInfoRepository.get("Status != 1", "order by RecordId Desc Limit 50", CrashInfo[].class);

                apiMaster.SyncApiCallResponse(new Repository[]{crashInfoRepository}, crashesInfo.length);

                for (int i = 0; i < crashesInfo.length; i++) {
                    apiMaster.SyncApiCall(this.tableName, crashesInfo[i]);
                }
                break;
            case "IRIChecklist":
                Repository<IRIChecklist> irichecklistRepository = new Repository<>(dt.c, new IRIChecklist());

                // No ordering or limit here, so every IRIChecklist row with Status not 1 is sent
                // in one batch.
                IRIChecklist irichecklistVals[] = irichecklistRepository.get("Status != 1", "", IRIChecklist[].class);

                apiMaster.SyncApiCallResponse(new Repository[]{irichecklistRepository}, irichecklistVals.length);

                for (int i = 0; i < irichecklistVals.length; i++) {
                    apiMaster.SyncApiCall(this.tableName, irichecklistVals[i]);
                }
                break;
            default:
                // Unknown names end up here; the fields above were still overwritten.
                didSynced = false;
                break;
        }
        return didSynced;
    }
}
