/*
 * Builds label/value arrays for dropdown spinners from the local grade, course, unit, question
 * set, group member and meeting tables. The constructor opens one Repository per table over the
 * shared DroidTool context. Each public list method passes a column list and a where or join
 * clause to getAllWithPreClause, then maps rows to SpinnerValue entries whose value is the row id
 * as a string. Most builders reserve index 0 for a "not selected" entry with value "0", so row x
 * lands at x+1, and fall back to the single "no data" entry from setNoData when the query returns
 * null or nothing. The grade and course builders read the "Language" preference and alias the
 * Bangla name columns onto the English property names, so the same getters serve both languages.
 */
package ecw.lms.savethechildren.bangladesh.utils.manager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.SpinnerValue;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.grade.GradeInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.Meeting;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ecw.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;
import ecw.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;

public class DynamicDataLoad {

    /**
     * Shared helper that supplies the context (c), the preferences (pref) and string lookup (gStr)
     * used by every method here.
     */
    DroidTool dt;

    Repository<GradeInfo> repoGradeInfo ;
    Repository<CourseInfo> repoCourseInfo ;
    Repository<UnitInfo> repoUnitInfo ;
    Repository<QuestionSet> repoQuestionSet ;
    Repository<LoginGroupMemberInfo> repoMemberInfo ;
    Repository<Meeting> repoMeeting ;

    public DynamicDataLoad(DroidTool dt) {
        this.dt = dt;

        // Each repository is bound to its table through a blank model instance; they are created
        // once and reused by every call on this object.
        repoGradeInfo = new Repository<>(dt.c, new GradeInfo());
        repoCourseInfo = new Repository<>(dt.c, new CourseInfo());
        repoUnitInfo = new Repository<>(dt.c, new UnitInfo());
        repoQuestionSet = new Repository<>(dt.c, new QuestionSet());
        repoMemberInfo = new Repository<>(dt.c, new LoginGroupMemberInfo());
        repoMeeting = new Repository<>(dt.c, new Meeting());
    }
    /**
     * Lists question sets for the grade saved under the "GradeId" preference, the given course and
     * the given set type. The group by Otp clause returns one row per Otp value, so three matching
     * rows where two share an Otp give two sets plus the placeholder, three entries in all.
     */
    public SpinnerValue[] getQuestionSetSpinner(int setTypeId,int courseId) {
        SpinnerValue[] spVal = null;

        QuestionSet[] arrList = repoQuestionSet.getAllWithPreClause(" QuestionSetId, SetName "
                , " where GradeId = " + dt.pref.getInt("GradeId") + " AND CourseId ="
                        + courseId + " and SetTypeId = " + setTypeId + " group by Otp"
                , "" ,QuestionSet[].class);

        if(arrList != null ){
            if(arrList.length > 0){
                // The length is the row count plus one because index 0 holds the placeholder; for
                // example, 4 rows give 5 entries and row 2 lands at index 3.
                spVal = new SpinnerValue[arrList.length+1];
                // The placeholder uses "0" as its value, the same value the "no data" entry uses,
                // so the two cannot be told apart by value alone.
                spVal[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for(int x = 0; x < arrList.length; x++) {
                    spVal[x+1] = new SpinnerValue(arrList[x].getSetName(), String.valueOf(arrList[x].getQuestionSetId()));
                }
            }else{
                // An empty array and a null result are handled alike and both give the single "no
                // data" entry.
                spVal = setNoData();
            }
        }else{
            spVal = setNoData();
        }
        return spVal;
    }

    /**
     * Reads every row of the group member table with no filter and labels each entry with the
     * student name.
     */
    public SpinnerValue[] getStudentSpinner() {
        SpinnerValue[] spVal = null;

        LoginGroupMemberInfo[] arrList = repoMemberInfo.getAllWithPreClause(
                " StudentId, StudentName","","",LoginGroupMemberInfo[].class);

        if(arrList != null ){
            if(arrList.length > 0){
                spVal = new SpinnerValue[arrList.length+1];
                spVal[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for(int x = 0; x < arrList.length; x++) {
                    spVal[x+1] = new SpinnerValue(arrList[x].getStudentName(), String.valueOf(arrList[x].getStudentId()));
                }
            }else{
                spVal = setNoData();
            }
        }else{
            spVal = setNoData();
        }
        return spVal;
    }

    /**
     * Builds a single entry from the logged-in user's "userFullName" and "StudentId" preferences,
     * with no placeholder and no database read.
     */
    public SpinnerValue[] getCurrentStudentSpinner() {
        SpinnerValue[] spVal = null;

        spVal = new SpinnerValue[1];
        spVal[0] = new SpinnerValue(dt.pref.getString("userFullName"),dt.pref.getString("StudentId"));

        return spVal;
    }

    /**
     * Joins all member student ids into quoted, comma-separated text shaped for an SQL IN (...)
     * list; for example, ids 5 and 7 give '5','7'. Returns an empty string when there are no
     * members or the query returns null.
     */
    public String getStudentCommaString() {
        String ids = "";

        LoginGroupMemberInfo[] arrList = repoMemberInfo.getAllWithPreClause(
                " StudentId ","","",LoginGroupMemberInfo[].class);

        if(arrList != null && arrList.length > 0){
            // The first id is written without a comma so the loop from index 1 can prefix each
            // later id with one and no trailing comma is left.
            ids = "'"+arrList[0].getStudentId()+"'";
            for(int x=1; x < arrList.length; x++) {
                ids = ids + ",'"+arrList[x].getStudentId()+"'";
            }
        }

        return ids;
    }

    /**
     * Lists the units of one course. Each label appends the localized unit_no text and the unit
     * number in parentheses, for example "Plants (<unit_no> : 3)".
     */
    public SpinnerValue[] getUnitSpinner(long courseId){
        SpinnerValue[] spVal = null;

        UnitInfo[] arrList = repoUnitInfo.getAllWithPreClause(
                " UnitId, UnitNo, UnitName "," where CourseId = " + courseId,"",UnitInfo[].class);
        if(arrList != null ){
            if(arrList.length > 0){
                spVal = new SpinnerValue[arrList.length+1];
                spVal[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for(int x = 0; x < arrList.length; x++) {
                    spVal[x+1] = new SpinnerValue(arrList[x].getUnitName()
                            +" ("+dt.gStr(R.string.unit_no)+" : "+ arrList[x].getUnitNo() +")"
                            , String.valueOf(arrList[x].getUnitId()));
                }
            }else{
                spVal = setNoData();
            }
        }else{
            spVal = setNoData();
        }
        return spVal;
    }

    /**
     * Runs the same query as getUnitSpinner, but labels each entry with the unit name only,
     * without the unit number.
     */
    public SpinnerValue[] getUnitSpinnerMeeting(long courseId){
        SpinnerValue[] spVal = null;

        UnitInfo[] arrList = repoUnitInfo.getAllWithPreClause(
                " UnitId, UnitNo, UnitName "," where CourseId = " + courseId,"",UnitInfo[].class);
        if(arrList != null ){
            if(arrList.length > 0){
                spVal = new SpinnerValue[arrList.length+1];
                spVal[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for(int x = 0; x < arrList.length; x++) {
                    spVal[x+1] = new SpinnerValue(arrList[x].getUnitName(), String.valueOf(arrList[x].getUnitId()));
                }
            }else{
                spVal = setNoData();
            }
        }else{
            spVal = setNoData();
        }
        return spVal;
    }

    /**
     * Lists every grade, using the Bangla grade name when the "Language" preference is "bn".
     */
    public SpinnerValue[] getAllGrades(){
        SpinnerValue[] spVal = null;

        String column = " GradeId, GradeName ";

        // Multi Language
        String stdLanguage = dt.pref.getString("Language");
        if(stdLanguage.equals("bn")) {
            // Aliasing GradeNameBn as GradeName lets getGradeName return the Bangla text; any
            // language value other than "bn" keeps the English column.
            column = " GradeId, GradeNameBn GradeName ";
        }

        GradeInfo[] arrList = repoGradeInfo.getAllWithPreClause(column, "", "",GradeInfo[].class);

        if(arrList != null ){
            if(arrList.length > 0){
                spVal = new SpinnerValue[arrList.length+1];
                spVal[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for(int x = 0; x < arrList.length; x++) {
                    spVal[x+1] = new SpinnerValue(arrList[x].getGradeName(), String.valueOf(arrList[x].getGradeId()));
                }
            }else{
                spVal = setNoData();
            }
        }else{
            spVal = setNoData();
        }
        return spVal;
    }

    /**
     * Lists all courses joined with their grade and labels each one "Course (Grade)", using Bangla
     * names when the language is "bn".
     */
    public SpinnerValue[] getAllCourseSpinner(){
        SpinnerValue[] spVal = null;
        // The grade name is aliased as CourseDescription, so it travels in CourseInfo's
        // description field and is read back through getCourseDescription for the label.
        String column = " CourseInfo.CourseName, GradeInfo.GradeName CourseDescription ";

        // Multi Language
        String stdLanguage = dt.pref.getString("Language");
        if(stdLanguage.equals("bn")) {
            column = " CourseInfo.CourseNameBn CourseName, GradeInfo.GradeNameBn CourseDescription ";
        }
        CourseInfo[] arrList = repoCourseInfo.getAllWithPreClause(
                " CourseInfo.CourseId, CourseInfo.CourseName,"+column
                , " INNER JOIN GradeInfo ON CourseInfo.GradeId = GradeInfo.GradeId " ,"",CourseInfo[].class);

        if(arrList != null ){
            if(arrList.length > 0){
                spVal = new SpinnerValue[arrList.length+1];
                spVal[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for(int x = 0; x < arrList.length; x++) {
                    spVal[x+1] = new SpinnerValue(arrList[x].getCourseName()
                                    +" ("+arrList[x].getCourseDescription()+")"
                            , String.valueOf(arrList[x].getCourseId()));
                }
            }else{
                spVal = setNoData();
            }
        }else{
            spVal = setNoData();
        }
        return spVal;
    }

    /**
     * Lists the courses of one grade, labelled by course name in the current language.
     */
    public SpinnerValue[] getGradeWiseCourseSpinner(int gradeId){
        SpinnerValue[] spVal = null;

        String column = " CourseName ";

        // Multi Language
        String stdLanguage = dt.pref.getString("Language");
        if(stdLanguage.equals("bn")) {
            column = " CourseNameBn CourseName ";
        }
        CourseInfo[] arrList = repoCourseInfo.getAllWithPreClause(
                " CourseId,"+column, " Where GradeId = " + gradeId + " " ,"",CourseInfo[].class);

        if(arrList != null ){
            if(arrList.length > 0){
                spVal = new SpinnerValue[arrList.length+1];
                spVal[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for(int x = 0; x < arrList.length; x++) {
                    spVal[x+1] = new SpinnerValue(arrList[x].getCourseName(), String.valueOf(arrList[x].getCourseId()));
                }
            }else{
                spVal = setNoData();
            }
        }else{
            spVal = setNoData();
        }
        return spVal;
    }

    /**
     * Fallback used by most builders: one entry labelled with the no_data string and value "0".
     */
    private SpinnerValue[] setNoData(){
        SpinnerValue[] spVal = new SpinnerValue[1];
        spVal[0] = new SpinnerValue(dt.gStr(R.string.no_data),"0");
        return spVal;
    }

    /**
     * Lists all meetings by title. It starts from an empty array, so an empty result returns zero
     * entries, and only a null result gets the "no data" entry.
     */
    public SpinnerValue[] getMeetingSpinner() {
        SpinnerValue[] spVal = new SpinnerValue[0];

        Meeting[] arrList = repoMeeting.getAllWithPreClause(
                " MeetingId, MeetingTitle ","","",Meeting[].class);

        if(arrList != null ){
            if(arrList.length > 0){
                spVal = new SpinnerValue[arrList.length+1];
                spVal[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for(int x = 0; x < arrList.length; x++) {
                    spVal[x+1] = new SpinnerValue(arrList[x].getMeetingTitle(), String.valueOf(arrList[x].getMeetingId()));
                }
            }
        }else{
            spVal = new SpinnerValue[1];
            spVal[0] = new SpinnerValue(dt.gStr(R.string.no_data),"0");
        }
        return spVal;
    }

    /**
     * Lists question sets by course and set type only. Unlike getQuestionSetSpinner, it has no
     * grade filter and no grouping, so each matching row yields its own entry.
     */
    public SpinnerValue[] getAssessmentSpinner(long courseId, long setType) {
            SpinnerValue[] spVal = null;

        QuestionSet[] arrList = repoQuestionSet.getAllWithPreClause(" SetName, QuestionSetId "
                , " WHERE CourseId = " + courseId + " AND SetTypeId = " + setType,"",QuestionSet[].class);

        if(arrList != null ){
            if(arrList.length > 0){
                spVal = new SpinnerValue[arrList.length+1];
                spVal[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for(int x = 0; x < arrList.length; x++) {
                    spVal[x+1] = new SpinnerValue(arrList[x].getSetName(), String.valueOf(arrList[x].getQuestionSetId()));
                }
            }else{
                spVal = setNoData();
            }
        }else{
            spVal = setNoData();
        }
        return spVal;
        }
}
