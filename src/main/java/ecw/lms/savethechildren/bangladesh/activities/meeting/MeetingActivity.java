/*
 * Edits one meeting record and its participant list on a form, then saves both through local
 * repositories. onCreate either loads an existing meeting whose id arrives in the extras
 * (loadRecord) or starts a new one with the logged-in student added as moderator. In Group login
 * mode the participant section and save button are shown; otherwise they are hidden and the
 * meeting fields disabled. Participants live in memberListArray, are changed by the add, update
 * and clear handlers, and are mirrored into customMemberListArray for the list. Saving validates
 * the form, then addMaster inserts a meeting with a fresh id or updateMaster rewrites it and
 * replaces all its participant rows, converting between the UI's 12-hour text and a "dateTtime"
 * storage form.
 */
package ecw.lms.savethechildren.bangladesh.activities.meeting;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.CustomMeetingParticipant;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.Meeting;
import ecw.lms.savethechildren.bangladesh.models.lms.meeting.MeetingDetails;
import ecw.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * mDetailsDataStatus and the helpers getCommonModelValues, setCommonModelValues,
 * setCommonDetailsValues, getCommonDetailsValues, clearDetailsVariable, RecordsAddUpdate,
 * callOnSuccess and call are not declared here and come from BaseActivity.
 */
public class MeetingActivity extends BaseActivity<Meeting> {
    Repository<Meeting> repo = new Repository<>(this, new Meeting());
    Repository<MeetingDetails> repoDetails = new Repository<>(this, new MeetingDetails());
    Repository<LoginGroupMemberInfo> repoLoginGroupMemberInfo = new Repository<>(this, new LoginGroupMemberInfo());

    /**
     * In-memory participant rows for the meeting; this list, not the on-screen list, is what
     * addMaster and updateMaster write to repoDetails.
     */
    ArrayList<MeetingDetails> memberListArray = new ArrayList<>();
    /**
     * Display copy rebuilt from memberListArray on every loadListView call, so both lists share
     * positions.
     */
    ArrayList<CustomMeetingParticipant> customMemberListArray = new ArrayList<>();

    DynamicDataLoad dynamicDataLoad;

    /**
     * Stays empty for a new meeting; loadRecord sets it to the id of the meeting being edited, and
     * masterRecordAddUpdate hands it to RecordsAddUpdate.
     */
    String mMasterRecordId = "";
    /**
     * Position of the participant row picked from the list; -1 means none, and updateMember does
     * nothing in that state.
     */
    int detailsPosition = -1;
    long mOnBoardId = 0;
    /**
     * Chooses whether the add-member button updates the selected row or appends a new one; set by
     * loadMemberDetailsToUI, reset by clearMember.
     */
    boolean isForUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_meeting);
        super.register(this, R.id.toolbar, R.id.collapsingToolbar, R.string.meeting, R.string.default_english_font, R.color.md_deep_orange_500, R.drawable.ic_action_arrow_back_review, null);
        // Participant rows are stored separately through repoDetails, so the MeetingDetails field
        // is excluded from the Meeting repository.
        repo.addExcludeFields("MeetingDetails");

        dynamicDataLoad = new DynamicDataLoad(dt);
        initUI();

        // A non-empty extra is treated as the MeetingId of an existing meeting; with no extra a
        // new meeting is started and its creator is pre-added.
        if (!dt.extra().isEmpty()) {
            loadRecord(dt.extra());
        }
        else {
            addMeetingCreator();
        }
    }

    private void initUI() {
        // Only Group login mode may edit participants and save; any other mode shows the meeting
        // read-only.
        if (dt.pref.getString("LoginMode").equals("Group")) {
            dt.ui.linearLayout.getRes(R.id.LinMemberInfo).setVisibility(View.VISIBLE);
            dt.ui.fab.get(R.id.mSaveMaster).setVisibility(View.VISIBLE);
        }
        else {
            dt.ui.linearLayout.getRes(R.id.LinMemberInfo).setVisibility(View.GONE);
            dt.ui.fab.get(R.id.mSaveMaster).setVisibility(View.GONE);
            dt.activity.disableUI(new int[]{R.id.MeetingTitle, R.id.MeetingDescription, R.id.CreatorName, R.id.ScheduleDatetime,
                    R.id.StartDate, R.id.StartTime, R.id.EndDate, R.id.EndTime, R.id.GradeId, R.id.CourseId,
                    R.id.UnitId, R.id.attendeePW, R.id.moderatorPW});
        }

        dt.dateTime.datePicker(R.id.ScheduleDatetime, false, "", "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        dt.dateTime.datePicker(R.id.StartDate, false, "", "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        dt.dateTime.datePicker(R.id.EndDate, false, "", "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        dt.dateTime.timePicker(R.id.StartTime, true, "", "", "");
        dt.dateTime.timePicker(R.id.EndTime, true, "", "", "");

        // The change listeners are registered with an empty preselected value; loadRecord
        // registers them again with the stored course and unit ids.
        setCascadeSpinnerCourse("");
        setCascadeSpinnerUnit("");
        dt.ui.spinner.bindBlue(R.id.GradeId, dynamicDataLoad.getAllGrades());
        // Course and unit start bound for id 0 and are refilled by the cascade once a grade or
        // course is chosen.
        dt.ui.spinner.bindBlue(R.id.CourseId, dynamicDataLoad.getGradeWiseCourseSpinner(0));
        dt.ui.spinner.bindBlue(R.id.UnitId, dynamicDataLoad.getUnitSpinner(0L));
        dt.ui.spinner.bindBlue(R.id.PerticipantId, dynamicDataLoad.getStudentSpinner());
        dt.ui.spinner.bindBlue(R.id.RoleType, SpinnerData.roleType);
        dt.pref.getInt("GradeId");

        dt.ui.textView.getObject(R.id.mAddMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty validation message means both participant and role were chosen.
                if (TextUtils.isEmpty(memberValidation())) {
                    if (isForUpdate) {
                        updateMember();
                    }
                    else {
                        addMember();
                    }
                }
                else {
                    dt.alert.showWarningWithOneButton(memberValidation());
                }
                // The list is redrawn and the member form cleared on every click, whether the row
                // was saved or rejected.
                loadListView();
                clearMember();
            }
        });
        dt.ui.textView.getObject(R.id.mClearMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMember();
            }
        });
    }

    private void setCascadeSpinnerCourse(String courseValue) {
        dt.ui.spinner.onChange(R.id.GradeId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // The grade spinner value is parsed as an int, so a non-numeric value throws
                // NumberFormatException here.
                SpinnerValue[] spinnerValues = dynamicDataLoad.getGradeWiseCourseSpinner(Integer.parseInt(dt.ui.spinner.getValue(R.id.GradeId)));
                dt.ui.spinner.cascadeBindBlue(R.id.CourseId, courseValue, spinnerValues);
            }
        });
    }

    private void setCascadeSpinnerUnit(String unitValue) {
        dt.ui.spinner.onChange(R.id.CourseId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // Course ids are read as long, unlike grade ids; a non-numeric value throws
                // NumberFormatException.
                SpinnerValue[] spinnerValues = dynamicDataLoad.getUnitSpinnerMeeting(Long.valueOf(dt.ui.spinner.getValue(R.id.CourseId)));
                dt.ui.spinner.cascadeBindBlue(R.id.UnitId, unitValue, spinnerValues);
            }
        });
    }

    private void stopFocus() {
        dt.activity.disableUI();
    }

    public void loadRecord(String masterRecordId) {
        mMasterRecordId = masterRecordId;
        dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);

        // The id is quoted with sqlEscapeString so it is matched as a string literal.
        Meeting[] data = repo.get(" MeetingId = " + DatabaseUtils.sqlEscapeString(masterRecordId), "", Meeting[].class);
        if (data != null && data.length > 0) {
            Meeting meeting = data[0];
            // Only the first matching row is used; if none match, the form stays as initUI left
            // it.
            getCommonModelValues(meeting);
            dt.tools.setFineFormatDate(meeting, "ScheduleDatetime");

            dt.mapper.UIFromModel(meeting);
            SqlToUiDateTime(meeting.getStartDateTime(), R.id.StartDate, R.id.StartTime);
            SqlToUiDateTime(meeting.getEndDateTime(), R.id.EndDate, R.id.EndTime);

            setCascadeSpinnerCourse(String.valueOf(meeting.getCourseId()));
            setCascadeSpinnerUnit(String.valueOf(meeting.getUnitId()));

            if (dt.pref.getString("LoginMode").equals("Group")) {
                // Rows come newest first by RowId; if none are found memberListArray keeps its
                // current contents, which is empty when loaded from onCreate.
                MeetingDetails[] dataDetails = repoDetails.get(" MeetingId = " + DatabaseUtils.sqlEscapeString(meeting.getMeetingId()), " order by RowId desc", MeetingDetails[].class);
                if (dataDetails != null && dataDetails.length > 0) {
                    memberListArray.clear();
                    memberListArray = new ArrayList<>(Arrays.asList(dataDetails));
                }
                loadListView();
            }
        }
    }

    private void loadListView() {
        // The display list is rebuilt from memberListArray in the same order, so a clicked
        // position also indexes memberListArray.
        customMemberListArray.clear();
        for (int i = 0; i < memberListArray.size(); i++) {
            String roleTypeName = "";
            // Role 1 is shown as moderator and 2 as attendee; any other value shows an empty role
            // name.
            if (memberListArray.get(i).getRoleType() == 1) {
                roleTypeName = dt.gStr(R.string.moderator);
            }
            else if (memberListArray.get(i).getRoleType() == 2) {
                roleTypeName = dt.gStr(R.string.attendee);
            }
            // Every row needs a non-empty full name, since charAt(0) throws on an empty string;
            // the letter is passed into the row for the adapter.
            String firstCharacter = String.valueOf(memberListArray.get(i).getFullName().charAt(0));
            customMemberListArray.add(new CustomMeetingParticipant(
                    memberListArray.get(i).getMeetingDetailsId(),
                    memberListArray.get(i).getPerticipantId(),
                    memberListArray.get(i).getMeetingId(),
                    memberListArray.get(i).getFullName(),
                    memberListArray.get(i).getRoleType(),
                    memberListArray.get(i).getJoinDateTime(),
                    memberListArray.get(i).getEndDateTime(),
                    firstCharacter, roleTypeName));
        }

        dt.ui.listView.itemList.showHideNoRecordMessage(customMemberListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.listView.itemList.set(R.id.mRecyclerView, customMemberListArray, R.layout.adapter_layout_meeting, R.id.deleteRec, 1,
                false, R.drawable.ic_action_sponsor_id, 1, false, true);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj, int position) {
                // The clicked position is kept so updateMember can replace the same index in
                // memberListArray.
                detailsPosition = position;
                CustomMeetingParticipant item = customMemberListArray.get(position);
                loadMemberDetailsToUI(item);
            }
        });
    }

    private void loadMemberDetailsToUI(CustomMeetingParticipant model) {
        isForUpdate = true;
        // Loads inherited detail state from the selected row before the form is filled, so
        // updateMember sees it.
        getCommonDetailsValues(model);
        dt.ui.textView.set(R.id.mAddMember, "Update");
        dt.mapper.UIFromModel(model);
    }

    private String memberValidation() {
        // "0" is the spinner value for nothing selected; the participant check runs first, so only
        // its message shows when both are unset.
        if (dt.ui.spinner.getValue(R.id.PerticipantId).equals("0")) {
            return dt.gStr(R.string.validation_participantId);
        }
        else if (dt.ui.spinner.getValue(R.id.RoleType).equals("0")) {
            return dt.gStr(R.string.validation_RoleType);
        }
        return "";
    }

    private void addMember() {
        MeetingDetails model = dt.mapper.ModelFromUI(new MeetingDetails());
        // The participant id is read straight from the spinner value rather than relying on the
        // mapper.
        model.setPerticipantId(dt.ui.spinner.getValue(R.id.PerticipantId));
        setCommonDetailsValues(model, true);
        String msg = "";
        // Any existing row with the same participant id sets the warning, so this path never adds
        // a participant twice.
        for (int i = 0; i < memberListArray.size(); i++) {
            if (memberListArray.get(i).getPerticipantId().equals(model.getPerticipantId())) {
                msg = dt.gStr(R.string.warning_ParticipantExist);
            }
        }
        if (TextUtils.isEmpty(msg)) {
            // Fills the participant's id and name from the group member table before the row is
            // stored.
            model = setCustomMember(model);
            memberListArray.add(model);
        }
        else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), msg);
        }
    }

    private void addMeetingCreator() {
        MeetingDetails model = new MeetingDetails();
        // The creator is the logged-in student, stored with role 1, which the list shows as
        // moderator.
        model.setPerticipantId(dt.pref.getString("StudentId"));
        model.setRoleType(1);
        setCommonDetailsValues(model, true);
        String msg = "";
        // Called only from onCreate while memberListArray is still empty, so the check finds no
        // match and the creator is always added.
        for (int i = 0; i < memberListArray.size(); i++) {
            if (memberListArray.get(i).getPerticipantId().equals(model.getPerticipantId())) {
                msg = dt.gStr(R.string.warning_ParticipantExist);
            }
        }
        if (TextUtils.isEmpty(msg)) {
            model = setCustomMember(model);
            memberListArray.add(model);
            loadListView();
        }
    }

    private void updateMember() {
        if (detailsPosition > -1) {
            MeetingDetails model = dt.mapper.ModelFromUI(new MeetingDetails());
            // An inherited detail status of 1 becomes 2 when a row is edited; other values are
            // left as they are.
            if (mDetailsDataStatus == 1) {
                mDetailsDataStatus = 2;
            }
            setCommonDetailsValues(model, false);
            model = setCustomMember(model);
            // Replaces the row in place, so the list order and later click positions stay aligned.
            memberListArray.set(detailsPosition, model);
        }
    }

    private MeetingDetails setCustomMember(MeetingDetails meetingDetails) {
        // Looks up the participant by StudentId in the group member table, escaped as a literal.
        LoginGroupMemberInfo[] loginGroupMemberInfo = repoLoginGroupMemberInfo.getAll(" WHERE StudentId = " + DatabaseUtils.sqlEscapeString(String.valueOf(meetingDetails.getPerticipantId())), LoginGroupMemberInfo[].class);
        // A null result shows an error, and an empty result changes nothing silently; either way
        // the row is returned as given.
        if (loginGroupMemberInfo != null) {
            if (loginGroupMemberInfo.length > 0) {
                // The first matching member supplies both id and display name.
                meetingDetails.setPerticipantId(loginGroupMemberInfo[0].getStudentId());
                meetingDetails.setFullName(loginGroupMemberInfo[0].getStudentName());
            }
        }
        else {
            dt.msgError(dt.gStr(R.string.something_wrong));
        }
        return meetingDetails;
    }

    public void addOrUpdateMaster(View view) {
        // Rules must be set before isValid runs, since isValid checks the rules configured on
        // dt.validation.
        configureMasterValidation();
        if (dt.validation.isValid()) {
            if (dt.pref.getString("LoginMode").equals("Group")) {
                // Group mode needs more than one row, so at least one participant besides the
                // creator; with only the creator the save is refused.
                if (memberListArray.size() > 1) {
                    // A participant still selected means an unsaved pending entry, so the meeting
                    // is not saved until the member form is cleared.
                    if (dt.ui.spinner.getValue(R.id.PerticipantId).equals("0")) {
                        masterRecordAddUpdate();
                    }
                    else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.warning_SavemeetingData));
                    }
                }
                else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.warning_SavemeetingMember));
                }
            }
            else {
                masterRecordAddUpdate();
            }
        }
    }

    private void masterRecordAddUpdate() {
        // RecordsAddUpdate receives mMasterRecordId and two callbacks: AddRecord inserts directly,
        // while UpdateRecord first asks for confirmation.
        RecordsAddUpdate(mMasterRecordId, new RecordOperation() {
            @Override
            public void AddRecord() {
                addMaster();
            }

            @Override
            public void UpdateRecord(String masterRecordId) {
                mMasterRecordId = masterRecordId;
                dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                    @Override
                    public void onAlertClick(boolean isCancel) {
                        // Confirming performs the update. Cancelling goes back to the list
                        // without saving.
                        if (!isCancel) {
                            updateMaster(masterRecordId);
                        }
                        else {
                            call(MeetingListActivity.class, "");
                        }
                    }
                });
            }
        });
    }

    private void configureMasterValidation() {
        // Fields are named by string and paired with the messages by position: title, start time,
        // end time.
        dt.validation.setEditTextIsNotEmpty(new String[]{"MeetingTitle", "StartTime", "EndTime"},
                                            new String[]{dt.gStr(R.string.validation_MeetingTitle), dt.gStr(R.string.validation_StartTime), dt.gStr(R.string.validation_EndTime)});
    }

    public void addMaster() {
        Meeting meeting = dt.mapper.ModelFromUI(new Meeting());
        setCommonModelValues(meeting, true);
        dt.tools.setSqlDate(meeting, "ScheduleDatetime");
        // Start and end are stored as one combined date-time string each; see UiToSqlDateTime for
        // the format.
        meeting.setStartDateTime(UiToSqlDateTime(dt.ui.editText.get(R.id.StartDate), dt.ui.editText.get(R.id.StartTime)));
        meeting.setEndDateTime(UiToSqlDateTime(dt.ui.editText.get(R.id.EndDate), dt.ui.editText.get(R.id.EndTime)));
        // The new MeetingId must be set before the loop below copies it onto every participant
        // row.
        meeting.setMeetingId(super.getTransactionUUID());
        repo.add(meeting);

        for (MeetingDetails meetingDetails : memberListArray) {
            meetingDetails.setMeetingId(meeting.getMeetingId());
        }
        // In any login mode the list holds at least the creator row for a new meeting, so that row
        // is saved too.
        repoDetails.add(memberListArray);
        super.callOnSuccess(MeetingListActivity.class, dt.gStr(R.string.successfully_data_inserted));
    }

    public void updateMaster(String masterRecordId) {
        Meeting meeting = dt.mapper.ModelFromUI(new Meeting());
        setCommonModelValues(meeting, false);
        meeting.setMeetingId(masterRecordId);
        dt.tools.setSqlDate(meeting, "ScheduleDatetime");
        meeting.setStartDateTime(UiToSqlDateTime(dt.ui.editText.get(R.id.StartDate), dt.ui.editText.get(R.id.StartTime)));
        meeting.setEndDateTime(UiToSqlDateTime(dt.ui.editText.get(R.id.EndDate), dt.ui.editText.get(R.id.EndTime)));
        // Updates the meeting by a bound parameter instead of an escaped string.
        repo.update(meeting, " MeetingId = ?", new String[]{masterRecordId});
        // All stored participant rows for the meeting are deleted and the whole in-memory list is
        // inserted again, so edits made in memory replace the old set.
        repoDetails.removeAll("MeetingId = " + DatabaseUtils.sqlEscapeString(meeting.getMeetingId()) + " ");
        for (MeetingDetails meetingDetails : memberListArray) {
            meetingDetails.setMeetingId(meeting.getMeetingId());
        }
        repoDetails.add(memberListArray);
        super.callOnSuccess(MeetingListActivity.class, dt.gStr(R.string.update_finish));
    }

    private void clearMember() {
        detailsPosition = -1;
        mOnBoardId = 0;
        isForUpdate = false;
        clearDetailsVariable();
        // The empty-list message follows memberListArray, which holds the same number of rows as
        // the display list.
        dt.ui.listView.itemList.showHideNoRecordMessage(memberListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.textView.set(R.id.mAddMember, "Save");
        // Re-enables the participant spinner and clears both member spinners back to their
        // unselected state.
        dt.ui.spinner.enable(R.id.PerticipantId, true);
        dt.activity.clearUiComponent(new int[]{R.id.PerticipantId, R.id.RoleType});
    }

    // Combines a UI date and a 12-hour "hh:mm am/pm" time into "yyyy-MM-ddTHH:mm:00"
    private String UiToSqlDateTime(String date, String time) {
        // Time must look like "hh:mm am" or "hh:mm pm": the hour comes before the colon and the
        // minute before the space.
        String sqlDate = dt.dateTime.sqliteDateFromString(date);
        String[] timeArray = time.split(":");
        int hour = Integer.parseInt(timeArray[0]);
        int minute = Integer.parseInt(timeArray[1].split(" ")[0]);

        // The check is case-sensitive; "03:45 pm" gives hour 3+12=15, "12:30 pm" stays 12, and
        // "12:05 am" becomes 0.
        if (time.contains("pm")) {
            if (hour != 12) {
                hour += 12;
            }
        }
        else if (hour == 12) {
            hour = 0;
        }
        String sqlDateTime = "";
        // Hours and minutes are zero-padded to two digits, so 15 and 45 give "T15:45:00" and 0 and
        // 5 give "T00:05:00".
        if (hour < 10) {
            sqlDateTime = sqlDate + "T0" + hour + ":";
        }
        else {
            sqlDateTime = sqlDate + "T" + hour + ":";
        }

        if (minute < 10) {
            sqlDateTime += "0" + minute + ":00";
        }
        else {
            sqlDateTime += minute + ":00";
        }

        return sqlDateTime;
    }

    // Splits a "dateTtime" value into the date field and a 12-hour "hh:mm am/pm" time field
    private void SqlToUiDateTime(String sqlDateTime, int dateUiId, int timeUiId) {
        // The value must contain "T", otherwise reading index 1 throws; seconds after the minute
        // are ignored.
        String[] dateAndTimeArray = sqlDateTime.split("T");
        String date = dt.dateTime.fineFormatDateFromString(dateAndTimeArray[0]);
        dt.ui.editText.set(dateUiId, date);

        String[] timeArray = dateAndTimeArray[1].split(":");
        String hour = timeArray[0];
        String minute = timeArray[1];
        // Hours above 12 drop to 1–11, while 0 and 12 pass through; am or pm is decided from the
        // original hour.
        int timeValue = Integer.parseInt(hour) > 12 ? Integer.parseInt(hour) % 12 : Integer.parseInt(hour);
        // For "T15:07:00": 15 % 12 = 3, minute 7 becomes "07", and the result is "3:07 pm" before
        // padding.
        String hourMinute = timeValue + ":" + (Integer.parseInt(minute) < 10 ? "0" + Integer.parseInt(minute) : String.valueOf(Integer.parseInt(minute))) + " " + (Integer.parseInt(hour) >= 12 ? "pm" : "am");
        String[] hourArray = hourMinute.split(":");
        // Midnight comes out as "0:30 am" and is rewritten to "12:30 am"; noon stays "12:15 pm".
        if (Integer.parseInt(hourArray[0]) == 0) {
            hourArray[0] = "12";
            hourMinute = hourArray[0] + ":" + hourArray[1];
        }
        // Single-digit hours get a leading zero, so "3:07 pm" becomes "03:07 pm", the shape
        // UiToSqlDateTime reads back.
        if (Integer.parseInt(hourArray[0]) < 10) {
            hourMinute = "0" + hourMinute;
        }
        dt.ui.editText.set(timeUiId, hourMinute);
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        item.getItemId();
    }

    @Override
    protected int onOptionsMenuInflate(){
        return R.menu.main_page_menu_no_button;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow goes through onBackPressed, so both return to the meeting list the
        // same way; returning true marks it handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens MeetingListActivity with an empty extra instead of finishing this screen, so
        // unsaved changes are dropped.
        call(MeetingListActivity.class, "");
    }
}
