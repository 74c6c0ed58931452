/*
 * Stores a list of received records in the local table of the model that listName names.
 * OnDataReceived creates a DroidTool for its mapper, converts the raw list into instances of the
 * chosen model class with JsonToModel, and bulk-adds them through a Repository built for that
 * model. It returns 1 when the rows are stored, when the list is empty and when listName matches
 * no case. It returns 0 when converting or storing throws. Only the Comments case deletes rows
 * before adding.
 */
package ecw.lms.savethechildren.bangladesh.handlers;

import android.content.Context;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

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
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ecw.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * T is checked only at compile time: each case casts its own model to T unchecked, so one handler
 * instance can store any of the listed kinds.
 */
public class FetchPostHandler<T> {

    public int OnDataReceived(Context context, String listName, List<T> objects, T object){

        // A new DroidTool is made from the given context on each call and used only for its
        // mapper.
        DroidTool droidTool=new DroidTool(context);

        Repository<T> repository;
        // A null listName throws NullPointerException here, outside every try, so it reaches the
        // caller instead of returning 0.
        switch (listName){
            case "QuestionSet":
                try {
                    repository =new Repository<>(context,(T) new QuestionSet());
                    // objects is cast to ArrayList; any other List type throws ClassCastException,
                    // which the catch turns into a return of 0.
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, QuestionSet.class);
                    // An empty result skips bulkAdd, and the call still returns 1.
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    // A failure in mapping or storing is printed and reported as 0, so the caller
                    // cannot tell which step failed.
                    ex.printStackTrace();
                    return 0;
                }
                // Each case ends in break; without it control would fall into the next case and
                // store the same list again as another model.
                break;

            case "Question":
                try {
                    repository =new Repository<>(context,(T) new Question());
                    // Same steps as QuestionSet, with the list mapped to Question objects and
                    // written through a Question repository.
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, Question.class);
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "Answer":
                try {
                    repository =new Repository<>(context,(T) new Answer());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, Answer.class);
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "GradeInfo":
                try {
                    repository =new Repository<>(context,(T) new GradeInfo());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, GradeInfo.class);
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "CourseDistribution":
                try {
                    repository =new Repository<>(context,(T) new CourseDistribution());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, CourseDistribution.class);
                    // Case labels must match listName exactly, letter case included, since a
                    // String switch compares with equals.
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "CourseTypeInfo":
                try {
                    repository =new Repository<>(context,(T) new CourseTypeInfo());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, CourseTypeInfo.class);
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "CourseInfo":
                try {
                    repository =new Repository<>(context,(T) new CourseInfo());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, CourseInfo.class);
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "UnitInfo":
                try {
                    repository =new Repository<>(context,(T) new UnitInfo());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, UnitInfo.class);
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "ContentInfo":
                try {
                    repository =new Repository<>(context,(T) new ContentInfo());
                    // These ContentInfo rows are the ones BroadcastHandler later updates with a
                    // downloaded file path by ContentId.
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, ContentInfo.class);
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "MetaInfo":
                try {
                    repository =new Repository<>(context,(T) new MetaInfo());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, MetaInfo.class);
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "AssignmentBoard":
                try {
                    repository =new Repository<>(context,(T) new AssignmentBoard());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, AssignmentBoard.class);
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "AssignmentSubmission":
                try {
                    repository =new Repository<>(context,(T) new AssignmentSubmission());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, AssignmentSubmission.class);
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

                // Meeting and the two cases after it are indented differently but follow the same
                // steps as every other case.
                case "Meeting":
                try {
                    repository =new Repository<>(context,(T) new Meeting());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, Meeting.class);
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

                case "ScheduledJob":
                try {
                    repository =new Repository<>(context,(T) new ScheduledJob());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, ScheduledJob.class);
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

                case "Comments":
                try {
                    repository =new Repository<>(context,(T) new Comments());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, Comments.class);
                    // An uploaded comment comes back under the server's id: the synced copies
                    // give way to the server's list, so none is shown twice.
                    repository.removeAll(" Status = 1 ");
                    // The delete runs before the size check, so an empty list still removes every
                    // row with Status 1.
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "IRIChecklist":
                try {
                    repository =new Repository<>(context,(T) new IRIChecklist());
                    ArrayList models = droidTool.mapper.JsonToModel((ArrayList) objects, IRIChecklist.class);
                    // IRIChecklist is the last kind handled; a listName for a model such as
                    // Options, MeetingDetails or Notice matches no case and returns 1 without
                    // storing anything.
                    if(models.size() > 0) repository.bulkAdd(models);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return 0;
                }
                break;
        }
        // Reached after a case stores its rows or when no case matches, so 1 does not prove
        // anything was written.
        return 1;
    }
}
