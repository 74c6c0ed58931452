/*
 * Builds a date quick-search and a bottom-sheet filter dialog for assignment lists, turning the
 * user's picks into SQL WHERE fragments. The caller passes a table name and a date column to
 * initSearchPanel; the quick search and the date range use that column, course and unit always
 * filter AssignmentBoard, and an unsynced-only check applies only when the table is
 * AssignmentSubmission. initSearchPanel wires the host screen's search, filter and refresh
 * buttons, the filter button opens inflateFilter's dialog, and every fragment leaves through the
 * searchPanelListener. Changing the course spinner reloads the unit spinner.
 */
package ecw.lms.savethechildren.bangladesh.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class AssignmentSearchPanel {

    DroidTool dt;
    /**
     * Null until setPanelListener is called; each callback site checks it before use.
     */
    public searchPanelListener panelListener = null;
    DynamicDataLoad dynamicDataLoad;

    public AssignmentSearchPanel(DroidTool dt) {
        this.dt = dt;
        // One loader serves the course and unit spinner lists.
        dynamicDataLoad = new DynamicDataLoad(dt);
    }

    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * tableName and coloumName are captured by the click handlers, so they stay fixed until this
     * is called again; coloumName is placed into the SQL text as given.
     */
    public void initSearchPanel(final String tableName, final String coloumName) {
        dt.dateTime.datePicker(R.id.SearchDate, true, "", "", "", R.string.date_search);

        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty conversion skips the listener and sends the date_search string to msg;
                // a converted date D yields " coloumName = 'D'" with the passed column name.
                String date = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));
                if (!TextUtils.isEmpty(date)) {
                    if (panelListener != null)
                        panelListener.onSearchClick(" "+coloumName+" = '" + date + "'");
                } else {
                    dt.msg(dt.gStr(R.string.date_search));
                }
            }
        });
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the assessment panel, the quick-search date is cleared before the filter
                // dialog opens, so it never lingers next to the filter.
                clear();
                inflateFilter(tableName, coloumName);
            }
        });
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onRefreshClick carries no fragment, so the listener gets no clause to apply.
                clear();
                if (panelListener != null)
                    panelListener.onRefreshClick();
            }
        });
    }

    /**
     * Shared by the filter and refresh buttons.
     */
    private void clear() {
        dt.ui.editText.set(R.id.SearchDate, "");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    /**
     * Callable directly; tableName must be non-null since equals is called on it.
     */
    public void inflateFilter(final String tableName, final String coloumName) {

        final View view = View.inflate(dt.c, R.layout.dialog_assignment_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Full width, content height and bottom gravity make the dialog sit as a bottom sheet.
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Cancelling also ends in onDismiss, so the modal view is cleared on that path as well.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });

        // Set after show() and undone by the dismiss listener and by the search button.
        dt.setModalView(view);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dt.dateTime.datePicker(view, R.id.DateFrom, true, "", "", "", R.string.hint_date);
        dt.dateTime.datePicker(view, R.id.DateTo, true, "", "", "", R.string.hint_date);
        // The unsynced-only checkbox is visible only for AssignmentSubmission; the search handler
        // tests the same name, so a hidden box never adds a clause.
        if(tableName.equals("AssignmentSubmission"))
        dt.ui.checkbox.getRes(R.id.isNotSynced).setVisibility(View.VISIBLE);
        else
        dt.ui.checkbox.getRes(R.id.isNotSynced).setVisibility(View.GONE);
        // Read on every opening but used only when the login mode is not User.
        int gradeId= dt.pref.getInt("GradeId");

        // The cascade listener is attached before the course list is bound.
        setCascadeSpinnerUnit("");

        // Login mode User lists every course; any other mode lists only the courses of the stored
        // grade.
        if(dt.pref.getString("LoginMode").equals("User"))
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getAllCourseSpinner());
        else
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getGradeWiseCourseSpinner(gradeId));


        Button searchButton = view.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String where = "";
                // Both values are parsed as ints, so a non-numeric value throws
                // NumberFormatException; 0 counts as no choice.
                int UnitId = Integer.parseInt(dt.ui.spinner.getValue(R.id.UnitName));
                int CourseId = Integer.parseInt(dt.ui.spinner.getValue(R.id.CourseName));
                String DateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String DateTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));

                // Course and unit are AssignmentBoard columns, joined by both lists. For example,
                // course 3 and unit 5 give " AssignmentBoard.CourseId = '3' AND AssignmentBoard.UnitId = '5'".
                if (CourseId != 0) {
                    if (!TextUtils.isEmpty(where)) {
                        where += " AND AssignmentBoard.CourseId = '" + CourseId + "'";
                    } else {
                        where += " AssignmentBoard.CourseId = '" + CourseId + "'";
                    }
                }                if (UnitId != 0) {
                    if (!TextUtils.isEmpty(where)) {
                        where += " AND AssignmentBoard.UnitId = '" + UnitId + "'";
                    } else {
                        where += " AssignmentBoard.UnitId = '" + UnitId + "'";
                    }
                }

                // Keeps rows whose Status is not 1; with course 3 the fragment becomes "
                // AssignmentBoard.CourseId = '3' AND AssignmentSubmission.Status <> 1 ".
                if(tableName.equals("AssignmentSubmission")) {
                    boolean isNotSynced=dt.ui.checkbox.get(R.id.isNotSynced);
                    if (isNotSynced)
                       if (!TextUtils.isEmpty(where)) {
                            where += " AND " + tableName + ".Status <> 1 ";
                       } else {
                            where += " " + tableName + ".Status <> 1 ";
                       }
                }


                // Both ends must convert to non-empty dates; one end alone adds nothing.
                if (!TextUtils.isEmpty(DateFrom) && !TextUtils.isEmpty(DateTo)) {

                    // BETWEEN on coloumName is added only when this check on (DateTo, DateFrom)
                    // returns true; otherwise time_invalid is shown and the earlier clauses are
                    // still sent without dates.
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(DateTo, DateFrom)) {
                        // Reference comparison: where is still the initial "" literal only when no
                        // clause was appended.
                        if(where=="")
                            where =" Date("+coloumName+") BETWEEN Date('"+DateFrom+"') and Date('"+DateTo+"')";
                        else
                            where+=" And "+ "Date("+coloumName+") BETWEEN Date('"+DateFrom+"') and Date('"+DateTo+"') ";

                    } else {
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }

                // dismiss() closes the window for good; its listener clears the modal view
                // later, so it is cleared here at once too.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                // An empty fragment is still passed when nothing was chosen.
                if (panelListener != null)
                    panelListener.onFilterSearchClick(where);

            }
        });
    }

    /**
     * Each CourseName change loads the units of the newly selected course and cascades them into
     * UnitName with the given unit id; Long.valueOf throws on a non-numeric value.
     */
    private void setCascadeSpinnerUnit(final String unitId) {

        dt.ui.spinner.onChange(R.id.CourseName, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                SpinnerValue[] spinnerValues = dynamicDataLoad.getUnitSpinner(Long.valueOf(dt.ui.spinner.getValue(R.id.CourseName)));
                dt.ui.spinner.cascadeBind(R.id.UnitName, unitId, spinnerValues);
            }
        });
    }

    /**
     * Non-empty fragments start with a space and carry no WHERE keyword.
     */
    public interface searchPanelListener {
        void onSearchClick(String where);

        void onFilterSearchClick(String where);

        void onRefreshClick();
    }
}
