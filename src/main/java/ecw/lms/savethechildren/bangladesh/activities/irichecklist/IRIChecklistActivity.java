/*
 * Shows the form for one IRI checklist record, creating a new one or editing an existing one.
 * onCreate sets up the back button, the report date picker and the period spinner. If the extra
 * holds a record id, loadRecord fills the form and keeps that id in checklistId. addOrUpdateMaster
 * validates the form, then passes checklistId to RecordsAddUpdate, which calls back AddRecord or
 * UpdateRecord. Both save paths rebuild the model from the UI and convert the report date before
 * writing, then return to the list screen.
 */
package ecw.lms.savethechildren.bangladesh.activities.irichecklist;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.SweetAlert;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.irichecklist.IRIChecklist;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class IRIChecklistActivity extends BaseActivity<IRIChecklist> {
    
    DynamicDataLoad dynamicDataLoad;
    Repository<IRIChecklist> repoChecklist = new Repository<IRIChecklist>(this, new IRIChecklist());
    /**
     * Empty for a new record; loadRecord sets it to the edited record's id, and addOrUpdateMaster
     * hands it to RecordsAddUpdate.
     */
    String checklistId = "";
    NestedScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_r_i_checklist);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        dynamicDataLoad = new DynamicDataLoad(this.dt);

        initUI();
        // The list screen passes a row's ChecklistId when a row is opened and an empty string when
        // adding, so only an opened row triggers loadRecord.
        if (!this.dt.extra().isEmpty()) {
            String recordId = this.dt.extra();
            loadRecord(recordId);
        }
    }

    private void initUI() {
        this.dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.dt.dateTime.datePicker(R.id.ReportDate, false,
                this.dt.dateTime.getCurrentDate(), "", this.dt.dateTime.getCurrentDate(), R.string.hint_date);

        this.dt.ui.spinner.bind(R.id.DataCollectionPeriod, SpinnerData.dataCollectionPeriod);

        scrollView = this.findViewById(R.id.scrollView);
    }

    @Override
    public void onBackPressed() {
        // Back opens the list screen rather than using the default back behaviour.
        super.call(IRIChecklistListActivity.class, "");
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {

    }

    public void loadRecord(String recordId) {
        checklistId = recordId;
        // The save button takes a different icon while an existing record is being edited.
        this.dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);
        // Escape quotes so the id cannot break out of the SQL literal
        IRIChecklist[] checklist = repoChecklist.get(" ChecklistId = '" + recordId.replace("'", "''") + "'", "", IRIChecklist[].class);
        // Only the first matching row is used. With no match the form stays blank, but checklistId
        // still holds the requested id.
        if (checklist.length > 0) {
            getCommonModelValues(checklist[0]);
            this.dt.mapper.UIFromModel(checklist[0]);
        }
    }

    public void addOrUpdateMaster(View view) {
        configureMasterValidation();
        if (this.dt.validation.isValid()) {
            // RecordsAddUpdate receives checklistId, which is empty for a new record and the
            // loaded id for an edit, and calls back AddRecord or UpdateRecord.
            RecordsAddUpdate(checklistId, new RecordOperation() {
                @Override
                public void AddRecord() {
                    addMaster();
                }

                @Override
                public void UpdateRecord(String recordId) {
                    checklistId = String.valueOf(recordId);
                    dt.alert.showWarning(
                            dt.gStr(R.string.update_warning_message)
                    );
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean isCancel) {
                            // Confirming the warning saves the changes; cancelling returns to the
                            // list without writing anything.
                            if (!isCancel) {
                                updateMaster(String.valueOf(recordId));
                            } else {
                                call(IRIChecklistListActivity.class, "");
                            }
                        }
                    });
                }
            });
        } else {
            // A failed validation saves nothing and only scrolls the form back to its top.
            scrollView.scrollTo(0, 0);
        }
    }

    public void addMaster() {
        // The mapper reads the widgets into a fresh model, so the report date arrives as the
        // picker's display string.
        IRIChecklist checklist = dt.mapper.ModelFromUI(new IRIChecklist());
        // Stored as SQL date, as the list's order and the date search read it
        checklist.setReportDate(dt.dateTime.sqliteDateFromString(checklist.getReportDate()));
        setCommonModelValues(checklist, true);
        // Each new record gets its id from getTransactionUUID; updateMaster reuses the id it was
        // given instead.
        checklist.setChecklistId(super.getTransactionUUID());
        repoChecklist.add(checklist);
        super.callOnSuccess(IRIChecklistListActivity.class, dt.gStr(R.string.successfully_data_inserted));
    }

    public void updateMaster(String recordId) {
        IRIChecklist checklist = dt.mapper.ModelFromUI(new IRIChecklist());
        checklist.setReportDate(dt.dateTime.sqliteDateFromString(checklist.getReportDate()));
        setCommonModelValues(checklist, false);
        checklist.setChecklistId(recordId);
        // The id is bound as a parameter, and the row whose ChecklistId matches is overwritten
        // with the form values.
        repoChecklist.update(checklist, " ChecklistId = ?", new String[]{recordId});
        callOnSuccess(IRIChecklistListActivity.class, dt.gStr(R.string.update_finish));
    }

    private void configureMasterValidation() {
        // Field names and messages pair by index, so ReportDate uses validation_ReportDate and
        // OrganizationName uses validation_organisation.
        this.dt.validation.setEditTextIsNotEmpty(
                new String[]{"ReportDate", "OrganizationName"},
                new String[]{dt.gStr(R.string.validation_ReportDate), dt.gStr(R.string.validation_organisation)}
        );

        this.dt.validation.setSpinnerIsNotEmpty(
                new String[]{"DataCollectionPeriod"}
        );
    }
}
