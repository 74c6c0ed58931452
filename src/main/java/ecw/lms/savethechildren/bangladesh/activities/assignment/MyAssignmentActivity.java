/*
 * Creates or edits one student assignment submission. The "screen" extra picks the mode: "board"
 * or "home" treat "id" as an assignment id for a new submission, while "submission" treats it as
 * an existing SubmissionId that AssignmentSubmissionDataLoad reads onto the form. The course name,
 * title, due date and marks are each filled by their own LoadDetails query keyed on mAssignmentId.
 * Tapping the attachment field opens ImageController's picker, and onActivityResult stores the
 * image bytes as that field's tag. photoValidation checks those bytes and addMaster or
 * updateMaster saves them. submit picks add or update through RecordsAddUpdate based on
 * mMasterRecordId.
 */
package ecw.lms.savethechildren.bangladesh.activities.assignment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.SweetAlert;

import com.bumptech.glide.Glide;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.assignment.AssignmentSubmission;
import ecw.lms.savethechildren.bangladesh.utils.manager.ImageController;

import java.util.ArrayList;

public class MyAssignmentActivity extends BaseActivity<AssignmentSubmission> {
    /**
     * Repository over AssignmentSubmission; every read and write on this screen goes through it.
     */
    Repository<AssignmentSubmission> repo = new Repository<>(this, new AssignmentSubmission());

    /**
     * The attachment EditText; onActivityResult puts the picked image bytes in its tag.
     */
    EditText selectedET;
    ImageView pickedImageView;
    ImageController imageController;

    /**
     * Empty for a new submission. In edit mode it holds the SubmissionId, which updateMaster uses
     * as the update key.
     */
    String mMasterRecordId = "";
    String mAssignmentId = "";
    /**
     * This and the four string fields below are copied from the loaded record by setCommonValues,
     * so updateMaster writes them back unchanged instead of taking them from the form.
     */
    int TeacherId = 0;

    String StudentId = "";
    String TeacherModificationDate = "";
    String SubmissionTime = "";
    String SubmissionDateTime = "";
    String StudentModificationDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_submission);
        super.register(this, 0, 0, 0, 0, 0, 0, null);

        // A missing or unrecognised "screen" extra loads no header or record, but the form is
        // still initialised.
        if (!TextUtils.isEmpty(dt.extra("screen"))) {
            if (dt.extra("screen").equals("board") || dt.extra("screen").equals("home")) {
                if (!TextUtils.isEmpty(dt.extra("id"))) {
                    mAssignmentId = dt.extra("id");
                    loadHeaderTexts();
                }

            } else if (dt.extra("screen").equals("submission")) {
                if (!TextUtils.isEmpty(dt.extra("id"))) {
                    mMasterRecordId = dt.extra("id");
                    // Header texts are loaded later, once the record supplies the assignment id.
                    new AssignmentSubmissionDataLoad().execute();
                }

            }

        }
        // Runs before the loader's onPostExecute, which is posted to the UI thread, so loaded
        // values overwrite the defaults set here.
        initUI();
    }

    private void initUI() {
        dt.dateTime.datePicker(R.id.SubmissionDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.string.hint_date);

        // A new submission defaults to today's date.
        dt.ui.editText.set(R.id.SubmissionDate, dt.dateTime.getCurrentDate());

        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The teacher review spinner holds yes/no and is read-only here.
        dt.ui.spinner.bind(R.id.TeacherReview, SpinnerData.yesNo);
        dt.ui.spinner.enable(R.id.TeacherReview, false);

        dt.ui.editText.getRes(R.id.Attachment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedET = dt.ui.editText.getRes(R.id.Attachment);
                // A new controller is created on each tap; onActivityResult uses whichever
                // controller was created last.
                imageController = new ImageController(dt);
                imageController.initPhotoPicker(selectedET);
            }
        });
    }

    private void loadHeaderTexts() {
        // Starts four independent tasks; each fills its own view whenever it finishes, in any
        // order.
        getCourseName();
        getAssignmentTitle();
        getAssignmentDate();
        getAssignmentMarks();
    }

    private void getCourseName() {
        String rawQuery = "SELECT CourseInfo.CourseName FROM AssignmentBoard INNER JOIN CourseInfo ON CourseInfo.CourseId = AssignmentBoard.CourseId WHERE AssignmentBoard.AssignmentId = '" + mAssignmentId + "' ";
        // Aliases CourseNameBn to CourseName so LoadDetails reads the same column name in either
        // language.
        String rawQueryBn = "SELECT CourseInfo.CourseNameBn CourseName FROM AssignmentBoard INNER JOIN CourseInfo ON CourseInfo.CourseId = AssignmentBoard.CourseId WHERE AssignmentBoard.AssignmentId = '" + mAssignmentId + "' ";
        String language = dt.pref.getString("Language");
        if(language.equals("bn")){
            rawQuery = rawQueryBn;
        }
        // LoadDetails takes three parameters in order: the column to read, its type, and the
        // query.
        new LoadDetails(R.id.CourseName).execute("CourseName", "string", rawQuery);
    }

    private void getAssignmentTitle() {
        String rawQuery = "SELECT Title FROM AssignmentBoard WHERE AssignmentId = '" + mAssignmentId + "' ";
        new LoadDetails(R.id.Title).execute("Title", "string", rawQuery);
    }

    private void getAssignmentMarks() {
        String rawQuery = "SELECT TotalMarks FROM AssignmentBoard WHERE AssignmentId = '" + mAssignmentId + "' ";
        new LoadDetails(R.id.TotalMarks).execute("TotalMarks", "int", rawQuery);
    }

    private void getAssignmentDate(){
        String rawQuery = "SELECT LastSubmissionDate FROM AssignmentBoard WHERE AssignmentId = '" + mAssignmentId + "' ";
        new LoadDetails(R.id.LastSubmissionDate).execute("LastSubmissionDate", "string", rawQuery);
    }

    private void setCommonValues(ArrayList<AssignmentSubmission> submission) {
        // Only the first record of the list is used.
        StudentId = submission.get(0).getStudentId();
        TeacherId = submission.get(0).getTeacherId();
        TeacherModificationDate = submission.get(0).getTeacherModificationDate();
        SubmissionTime = submission.get(0).getSubmissionTime();
        SubmissionDateTime = submission.get(0).getSubmissionDateTime();
        StudentModificationDate = submission.get(0).getStudentModificationDate();
    }

    public void submit(final View v) {
        // An empty message means the attachment passed validation.
        if (TextUtils.isEmpty(photoValidation())) {
            RecordsAddUpdate(mMasterRecordId, new RecordOperation() {
                @Override
                public void AddRecord() {
                    addMaster();
                }

                @Override
                public void UpdateRecord(final String masterRecordId) {
                    // When the warning reports false, the update goes ahead; any other result
                    // leaves the screen via onBackPressed.
                    dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean succeed) {
                            if (!succeed) updateMaster();
                            else onBackPressed();
                        }
                    });
                }
            });
        } else {
            dt.alert.showWarningWithOneButton(photoValidation());
        }
    }

    public void addMaster() {
        // Form values are mapped into a fresh model first. System-managed fields are then
        // overwritten below.
        AssignmentSubmission item = dt.mapper.ModelFromUI(new AssignmentSubmission());
        setCommonModelValues(item, true);
        item.setSubmissionTime(dt.dateTime.getCurrentTime());
        item.setSubmissionDateTime(dt.dateTime.getCurrentDateTime());
        // A new submission has no modification dates or teacher yet, so TeacherId is 0.
        item.setStudentModificationDate("");
        item.setTeacherId(0);
        item.setTeacherModificationDate("");
        // A new SubmissionId comes from the transaction UUID.
        item.setSubmissionId(super.getTransactionUUID());
        dt.tools.setSqlDate(item, new String[] { "SubmissionDate" });
        byte[] attachment = null;
        // The tag holds bytes from the picker or from the loaded record.
        if (dt.ui.editText.getRes(R.id.Attachment).getTag() != null) {
            attachment = (byte[]) dt.ui.editText.getRes(R.id.Attachment).getTag();
        }
        item.setAssignmentId(mAssignmentId);
        item.setAttachment(attachment);
        item.setStudentId(dt.pref.getString("StudentId"));
        repo.add(item);
        // Passes MyAssignmentListActivity and the inserted message to callOnSuccess.
        super.callOnSuccess(MyAssignmentListActivity.class, dt.gStr(R.string.successfully_data_inserted));
    }

    public void updateMaster() {
        AssignmentSubmission item = dt.mapper.ModelFromUI(new AssignmentSubmission());

        setCommonModelValues(item, false);

        // Restores the original submission timestamps and teacher fields captured by
        // setCommonValues, so editing does not change them.
        item.setSubmissionTime(SubmissionTime);
        item.setSubmissionDateTime(SubmissionDateTime);
        item.setStudentModificationDate(StudentModificationDate);

        item.setTeacherId(TeacherId);
        item.setTeacherModificationDate(TeacherModificationDate);

        item.setSubmissionId(mMasterRecordId);
        item.setAssignmentId(mAssignmentId);
        // Update also converts TeacherReviewDate, which the edit form displays.
        dt.tools.setSqlDate(item, new String[] { "SubmissionDate", "TeacherReviewDate" });
        byte[] attachment = null;
        if (dt.ui.editText.getRes(R.id.Attachment).getTag() != null) {
            attachment = (byte[]) dt.ui.editText.getRes(R.id.Attachment).getTag();
        }
        item.setAttachment(attachment);
        item.setStudentId(StudentId);
        // The row is matched by SubmissionId.
        repo.update(item, "SubmissionId = ?", new String[] { mMasterRecordId });
        super.callOnSuccess(MyAssignmentListActivity.class, dt.gStr(R.string.update_finish));
    }

    /**
     * Returns an empty string only when the tag holds a byte array longer than one byte. A missing
     * tag, a null array, or one of length 0 or 1 returns the validation message.
     */
    private String photoValidation() {
        String msg = "";
        if (dt.ui.editText.getRes(R.id.Attachment).getTag() != null) {
            byte[] bytes = (byte[]) dt.ui.editText.getRes(R.id.Attachment).getTag();
            if (bytes == null)
                return dt.gStr(R.string.validation_photopath);
            if (bytes.length <= 1)
                return dt.gStr(R.string.validation_photopath);
        } else {
            msg = dt.gStr(R.string.validation_photopath);
        }
        return msg;
    }

    // handles the result of either the photo picker or the camera capture
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // Request 1001 takes the URI held by imageController, and 1055 takes it from the returned
        // intent. Any other code, or a result that is not OK, leaves uri null and nothing changes.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            uri = imageController.getCameraImageUri();
        } else if (requestCode == 1055 && resultCode == RESULT_OK) {
            uri = data.getData();
        }

        if (uri != null) {
            pickedImageView = imageController.getPickedImageView();
            // Without a picked view the bytes are not stored, so validation will still fail.
            if (pickedImageView != null) {
                Glide.with(mContext).
                        load(uri).
                        centerCrop().
                        into(pickedImageView);
                // These bytes are what photoValidation checks and what addMaster and updateMaster
                // save.
                selectedET.setTag(imageController.getByteFromUri(uri));
            }
        }
    }

    private class LoadDetails extends AsyncTask<String, Void, String> {
        int resId;

        public LoadDetails(int resId) {
            this.resId = resId;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Returns the single field value for the column, type and query passed by the caller.
            return repo.getFiledValue(params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(String item) {
            String data = item;
            // Only the due date is reformatted for display; other values are shown as returned.
            if (resId == R.id.LastSubmissionDate) {
                data = dt.dateTime.fineFormatDateFromString(item);
            }
            dt.ui.textView.set(resId, data);
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public class AssignmentSubmissionDataLoad extends AsyncTask<String, Void, ArrayList<AssignmentSubmission>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ArrayList<AssignmentSubmission> doInBackground(String... params) {
            // Loads every column of the submission with this id.
            return repo.getWithPreClause("*", " WHERE SubmissionId = '" + mMasterRecordId + "'", "", AssignmentSubmission.class);
        }

        @Override
        protected void onPostExecute(ArrayList<AssignmentSubmission> item) {
            if (item != null && item.size() > 0) {
                // In edit mode the submit button shows the done-all icon.
                dt.ui.fab.setImage(R.id.submit, R.drawable.ic_action_done_all);

                // The assignment id comes from the record, so the header texts can only be loaded
                // after this.
                mAssignmentId = item.get(0).getAssignmentId();
                loadHeaderTexts();

                getCommonModelValues(item.get(0));

                // The spinner is enabled only while UIFromModel writes the record onto the form,
                // then locked again.
                dt.ui.spinner.enable(R.id.TeacherReview, true);
                // Date fields are converted to display format before they are mapped to the UI.
                dt.tools.setFineFormatDate(item.get(0), new String[] { "SubmissionDate", "TeacherReviewDate" });
                dt.mapper.UIFromModel(item.get(0));
                dt.ui.spinner.enable(R.id.TeacherReview, false);

                // A stored attachment shows the "photo uploaded" text and restores its bytes to
                // the tag, so a save can pass validation without picking a new photo.
                if (item.get(0).getAttachment() != null) {
                    dt.ui.editText.set(R.id.Attachment, dt.gStr(R.string.photo_uploaded));
                    dt.ui.editText.getRes(R.id.Attachment).setTag(item.get(0).getAttachment());
                }

                // Keeps the record's original values for updateMaster.
                setCommonValues(item);
            }
        }
    }
}
