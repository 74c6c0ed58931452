/*
 * Drives the search bar and a bottom-sheet filter dialog for browsing metadata, turning a day, a
 * course, a unit and a date range into SQL condition text for a caller. initSearchPanel wires
 * three buttons: search sends a one-day browsing-date match, refresh and filter both empty the
 * date box, and filter opens the dialog from inflateFilter. The dialog fills the course spinner
 * according to the stored login mode and grade, and setCascadeSpinnerUnit keeps the unit spinner
 * tied to the chosen course. The dialog view is the shared DroidTool's modal view while open, and
 * results reach the caller only through the searchPanelListener.
 */
package ecw.lms.savethechildren.bangladesh.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class MetaDataSearchPanel {

    DroidTool dt;
    DynamicDataLoad dynamicDataLoad;
    /**
     * Null until setPanelListener runs; every handler checks it, so early clicks still validate
     * and close the dialog but report nothing.
     */
    public searchPanelListener panelListener = null;

    public MetaDataSearchPanel(DroidTool dt) {
        this.dt = dt;
        dynamicDataLoad = new DynamicDataLoad(dt);
    }

    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public interface searchPanelListener {
        void onSearchClick(String searchCriteria);
        void onFilterSearchClick(String filterSearchCriteria);
        void onRefreshClick();
    }

    /**
     * Attaches the click handlers to the page's buttons; calling it again replaces them, since a
     * view keeps only one click listener.
     */
    public void initSearchPanel() {
        dt.dateTime.datePicker(R.id.SearchDate, true, "", "", "",
                R.string.date_search);
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));
                if (!TextUtils.isEmpty(searchDate)){
                    if (panelListener != null) {
                        // Compares BrowsingDate as stored text equal to the converted date, while
                        // the range filter wraps the column in Date().
                        panelListener.onSearchClick(" MetaInfo.BrowsingDate = '"+searchDate+"'");
                    }
                } else {
                    dt.msg(dt.gStr(R.string.date_search));
                }
            }
        });
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single date box is emptied before the dialog opens, so a one-day search is
                // not left showing beside the range filter.
                clear();
                inflateFilter();
            }
        });
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                if (panelListener != null) {
                    panelListener.onRefreshClick();
                }
            }
        });
    }

    private void clear() {
        dt.ui.editText.set(R.id.SearchDate,"");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    /**
     * Builds a fresh dialog, view and set of spinner bindings on each call.
     */
    public void inflateFilter() {
        final View view = View.inflate(dt.c, R.layout.dialog_meta_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Since the dialog is cancelable, a back press or an outside touch also ends in this
        // listener, which unsets the modal view.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });

        // Set after show() and kept until dismissal; the spinner binds and the search handler's
        // reads by id all happen while it is set.
        dt.setModalView(view);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dt.dateTime.datePicker(view,R.id.DateFrom, true, "", "", "",
                R.string.hint_date);
        dt.dateTime.datePicker(view,R.id.DateTo, true, "", "", "",
                R.string.hint_date);

        // Read on every opening, but used only when the login mode is not "User", where it limits
        // the course list to that grade.
        int gradeId = dt.pref.getInt("GradeId");
        // The change listener is attached before the course spinner is filled; later course picks
        // rebind the unit list.
        setCascadeSpinnerUnit("");

        if (dt.pref.getString("LoginMode").equals("User")) {
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getAllCourseSpinner());
        } else {
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getGradeWiseCourseSpinner(gradeId));
        }

        // Until a course change fires the cascade, the unit spinner holds the list loaded for
        // course id 0.
        dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(0L));

        Button searchButton = view.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both spinner values must be integer text; anything else makes
                        // Integer.parseInt throw NumberFormatException before dismiss(), and the
                        // dialog stays open.
                        int unitId = Integer.parseInt(dt.ui.spinner.getValue(R.id.UnitName));
                        int courseId = Integer.parseInt(dt.ui.spinner.getValue(R.id.CourseName));
                        String fromDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                        String toDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));
                        String searchCriteria = "";
                        // An id of 0 adds no clause; clauses are appended course first, then unit.
                        if (courseId != 0) {
                            if (!TextUtils.isEmpty(searchCriteria)){
                                searchCriteria += " AND CourseInfo.CourseId = '"+courseId+"'";
                            } else {
                                searchCriteria += " CourseInfo.CourseId = '"+courseId+"'";
                            }
                        }
                        // With course 3 and unit 7, the string becomes " CourseInfo.CourseId = '3'
                        // AND UnitInfo.UnitId = '7'", because the course clause already made it
                        // non-empty.
                        if (unitId != 0) {
                            if (!TextUtils.isEmpty(searchCriteria)){
                                searchCriteria += " AND UnitInfo.UnitId = '"+unitId+"'";
                            } else {
                                searchCriteria += " UnitInfo.UnitId = '"+unitId+"'";
                            }
                        }
                        // Both ends must be filled; with only one, the range is ignored and any
                        // course or unit clauses are sent alone.
                        if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
                            boolean isDateValid = dt.dateTime.dateSmallerThanOrEqualAnotherDate(toDate,fromDate);
                            if (isDateValid) {
                                // Still the untouched empty literal only when no course or unit
                                // clause was appended, so this branch starts the string; otherwise
                                // the range is joined with " And ".
                                if (searchCriteria == ""){
                                    searchCriteria += " Date(MetaInfo.BrowsingDate) BETWEEN Date('"+fromDate+"') and Date('"+toDate+"')";
                                } else {
                                    searchCriteria += " And Date(MetaInfo.BrowsingDate) BETWEEN Date('" + fromDate + "') and Date('" + toDate + "') ";
                                }
                            } else {
                                // After a rejected pair the range is dropped, but the dialog still
                                // closes and any course or unit clauses are still sent.
                                dt.msg(dt.gStr(R.string.time_invalid));
                            }
                        }
                        // dismiss() closes the window for good; its listener clears the modal view
                        // later, so it is cleared here at once too.
                        mBottomSheetDialog.dismiss();
                        dt.setModalView(null);
                        if (panelListener != null) {
                            panelListener.onFilterSearchClick(searchCriteria);
                        }
                    }
                }
        );
    }

    // Rebinds the unit spinner whenever the selected course changes
    private void setCascadeSpinnerUnit(final String selectId) {
        // The course id is read again inside the callback, so the unit list always follows the
        // current course; selectId, empty from inflateFilter, is passed unchanged to cascadeBind.
        dt.ui.spinner.onChange(R.id.CourseName, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // Long.valueOf needs numeric spinner text and throws NumberFormatException
                // otherwise.
                SpinnerValue[] spinnerValues = dynamicDataLoad.getUnitSpinner(Long.valueOf(dt.ui.spinner.getValue(R.id.CourseName)));
                dt.ui.spinner.cascadeBind(R.id.UnitName, selectId, spinnerValues);
            }
        });
    }
}
