/*
 * Builds SQL condition fragments on Answer columns from a quiz search bar and a bottom-sheet
 * filter dialog, then hands them to a registered listener. initSearchPanel wires the bar's date
 * field and its search, filter and refresh buttons. The filter button calls inflateFilter, which
 * shows the dialog and binds course and unit spinners; the dialog's search button joins the chosen
 * criteria into one clause. Every callback is skipped while no listener is set, so
 * setPanelListener must be called for any result to be delivered.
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
import android.widget.LinearLayout;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class QuizSearchPanel {

    /**
     * onSearchClick receives a single date equality clause, and onFilterSearchClick receives an
     * AND-joined clause that may be empty. onRefreshClick fires only after the date field has been
     * cleared.
     */
    public interface searchPanelListener {
        void onSearchClick(String where);
        void onFilterSearchClick(String filter);
        void onRefreshClick();
    }

    DroidTool dt;
    DynamicDataLoad dynamicDataLoad;
    public searchPanelListener panelListener = null;
    public QuizSearchPanel(DroidTool dt) {
        this.dt = dt;
        dynamicDataLoad = new DynamicDataLoad(dt);
    }

    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public void initSearchPanel() {
        dt.dateTime.datePicker(R.id.SearchDate, true, "", "", "", R.string.quiz_date_search);
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The typed text is converted with sqliteDateFromString. If the result is empty,
                // for example from a blank field, the hint string is shown as a message and no
                // search is sent.
                String searchDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));
                if (!TextUtils.isEmpty(searchDate)) {

                    if (panelListener != null) {
                        panelListener.onSearchClick(" Answer.AnswerDate = '" + searchDate + "'");
                    }

                } else {
                    dt.msg(dt.gStr(R.string.quiz_date_search));
                }
            }
        });

        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inflateFilter();
            }
        });

        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field is cleared before the listener is notified, so anything onRefreshClick
                // reloads sees an empty date.
                clear();
                if (panelListener != null) {
                    panelListener.onRefreshClick();
                }
            }
        });
    }

    private void clear() {
        dt.ui.editText.set(R.id.SearchDate, "");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    public void inflateFilter() {
        // Each call inflates a new view and a new Dialog, so course, unit and date choices are not
        // kept between openings.
        final View view = View.inflate(dt.c, R.layout.dialog_quiz_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        // The dismiss listener clears dt's modal view, so it is reset both when the sheet is
        // cancelled and when it is closed by its search button.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dt.setModalView(null);
            }
        });
        dt.setModalView(view);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dt.dateTime.datePicker(view, R.id.DateFrom, true, "", "", "", R.string.hint_date);
        dt.dateTime.datePicker(view, R.id.DateTo, true, "", "", "", R.string.hint_date);

        final int gradeId = dt.pref.getInt("GradeId");
        // The course-change listener is attached before the course spinner is bound. Until the
        // course changes, the unit spinner holds the list for course id 0.
        setCascadeSpinnerUnit("");

        // In User login mode every course is listed. In any other mode, only the courses of the
        // grade stored under GradeId are listed.
        if (dt.pref.getString("LoginMode").equals("User")) {
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getAllCourseSpinner());
        } else {
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getGradeWiseCourseSpinner(gradeId));

        }

        dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(0L));

        Button btnSearch = view.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String sql = "";

                // Both spinner values are parsed as integers. A value of 0 from either spinner
                // adds no condition for that spinner.
                int unit = Integer.parseInt(dt.ui.spinner.getValue(R.id.UnitName));
                int course = Integer.parseInt(dt.ui.spinner.getValue(R.id.CourseName));
                String dateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String dateTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));

                // Clauses are joined with AND in the order course, unit, date. For example, course
                // 3 and unit 5 with no dates give " Answer.CourseId = '3' AND Answer.UnitId =
                // '5'".
                if (course != 0) {
                    if (!TextUtils.isEmpty(sql)) {
                        sql = sql + " AND Answer.CourseId = '" + course + "'";
                    } else {
                        sql = sql + " Answer.CourseId = '" + course + "'";
                    }
                }
                if (unit != 0) {
                    if (!TextUtils.isEmpty(sql)) {
                        sql = sql + " AND Answer.UnitId = '" + unit + "'";
                    } else {
                        sql = sql + " Answer.UnitId = '" + unit + "'";
                    }
                }
                // The range is added only when both ends convert to non-empty dates. If the
                // comparison of dateTo with dateFrom fails, a message is shown and the range is
                // left out, but the dialog still closes and the listener still gets the other
                // clauses, or an empty string if there are none.
                if (!TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo)) {
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(dateTo, dateFrom)) {
                        if (sql == "") {
                            sql = " Date(Answer.AnswerDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "')";
                        } else {
                            sql = sql + " And Date(Answer.AnswerDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "') ";
                        }
                    } else {
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                if (panelListener != null) {
                    panelListener.onFilterSearchClick(sql);
                }
            }
        });
    }
    private void setCascadeSpinnerUnit(final String value) {
        dt.ui.spinner.onChange(R.id.CourseName, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the selected course id and rebinds the unit spinner with that course's
                // units, passing the value argument through to cascadeBind.
                SpinnerValue[] spinnerValues = dynamicDataLoad.getUnitSpinner(Long.valueOf(dt.ui.spinner.getValue(R.id.CourseName)));
                dt.ui.spinner.cascadeBind(R.id.UnitName, value, spinnerValues);
            }
        });
    }

}
