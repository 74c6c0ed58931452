/*
 * Builds a date quick-search and a bottom-sheet filter dialog for assessment answers, and turns
 * the user's picks into SQL WHERE fragments over Answer columns. Call initSearchPanel first: it
 * wires the host screen's search, filter and refresh buttons, and the filter button opens
 * inflateFilter's dialog. Each fragment goes out through the searchPanelListener set with
 * setPanelListener; with none set, fragments are dropped. In the dialog, the course spinner feeds
 * the question-set spinner, and both spinners plus an optional date range make up the filter
 * clause.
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

public class AssessmentSearchPanel {

    DroidTool dt;
    /**
     * Receives every fragment this panel builds; it is null until setPanelListener is called, and
     * each callback site checks it first.
     */
    public searchPanelListener panelListener=null;
    DynamicDataLoad dynamicDataLoad;

    public AssessmentSearchPanel(DroidTool dt) {
        this.dt=dt;
        // One loader serves both spinner lists of the filter dialog.
        dynamicDataLoad = new DynamicDataLoad(dt);
    }

    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public void initSearchPanel(){
        // Attaches a date picker to the SearchDate field, whose text the search button reads back
        // below.
        dt.dateTime.datePicker(R.id.SearchDate,true,"", "","",R.string.assessment_date_search);

        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty conversion means no usable date, so the listener is skipped and the
                // assessment_date_search string goes to msg instead; a converted date D yields "
                // Answer.AnswerDate = 'D'".
                String date=dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));
                if(!TextUtils.isEmpty(date)){
                    if(panelListener!=null)
                        panelListener.onSearchClick(" Answer.AnswerDate = '"+date+"'");
                }else{
                    dt.msg(dt.gStr(R.string.assessment_date_search));
                }
            }
        });
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SearchDate is not cleared here, so a typed quick-search date stays in the bar
                // while the dialog is open.
                inflateFilter();
            }
        });
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quick-search date is emptied before onRefreshClick, which carries no
                // fragment.
                clear();
                if(panelListener!=null)
                    panelListener.onRefreshClick();
            }
        });
    }

    /**
     * Used only by the refresh button in this class.
     */
    private void clear() {
        dt.ui.editText.set(R.id.SearchDate,"");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    /**
     * Each call inflates a fresh dialog view, so field values from an earlier opening are not kept
     * in it.
     */
    public void inflateFilter() {

        final View view = View.inflate(dt.c, R.layout.dialog_assessment_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Full width, content height and bottom gravity make the dialog sit as a bottom sheet.
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Cancelling the dialog also ends in onDismiss, so the modal view is cleared on that path
        // too.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });

        // Set after show() and undone both by the dismiss listener and by the search button.
        dt.setModalView(view);
        // Keeps the soft keyboard hidden when the sheet opens.
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dt.dateTime.datePicker(view,R.id.DateFrom,true,"", "", "",R.string.hint_date);
        dt.dateTime.datePicker(view,R.id.DateTo,true,"", "", "",R.string.hint_date);

        // Courses are limited to the grade stored under the GradeId preference.
        dt.ui.spinner.bind(R.id.Course,dynamicDataLoad.getGradeWiseCourseSpinner( dt.pref.getInt("GradeId") ));
        // Wires the course spinner after it is bound; every rebind of QuestionSet gets an empty
        // question-set id.
        setCascadeSpinnerQuestionSet("");

        Button searchButton = view.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String where="";
                // Both spinner values are parsed as ints, so a non-numeric value throws
                // NumberFormatException here; 0 counts as no choice and adds no clause.
                int QuestionSetId=Integer.parseInt(dt.ui.spinner.getValue(R.id.QuestionSet));
                int CourseId=Integer.parseInt(dt.ui.spinner.getValue(R.id.Course));
                String DateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String DateTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));

                // Question set is compared unquoted and course quoted, e.g. question set 4 and
                // course 7 give " Answer.QuestionSetId = 4 AND Answer.CourseId = '7'".
                if (QuestionSetId != 0) {
                    if (!TextUtils.isEmpty(where)) {
                        where += " AND " +"Answer.QuestionSetId = "+QuestionSetId;
                    } else {
                        where += " " +"Answer.QuestionSetId = "+QuestionSetId;
                    }
                }
                if (CourseId != 0)
                    if (!TextUtils.isEmpty(where)) {
                        where += " AND " +"Answer.CourseId = '" + CourseId + "'";
                    } else {
                        where += " " +"Answer.CourseId = '" + CourseId + "'";
                    }

                // A date range counts only when both ends convert to non-empty dates; one end
                // alone adds nothing.
                if (!TextUtils.isEmpty(DateFrom) && !TextUtils.isEmpty(DateTo)) {

                    // BETWEEN is added only when this check on (DateTo, DateFrom) returns true;
                    // otherwise time_invalid is shown, yet the dialog still closes and the clauses
                    // built so far, without dates, are still sent.
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(DateTo, DateFrom)) {
                        // This compares references: where is still the initial "" literal only
                        // when no clause was appended, since each append makes a new string.
                        if(where=="")
                            where =" Date(Answer.AnswerDate) BETWEEN Date('"+DateFrom+"') and Date('"+DateTo+"')";
                        else
                            where+=" And "+ "Date(Answer.AnswerDate) BETWEEN Date('"+DateFrom+"') and Date('"+DateTo+"') ";

                    } else {
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }

                // dismiss() closes the window for good; its listener clears the modal view
                // later, so it is cleared here at once too.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                // An empty fragment is still passed when nothing was chosen.
                if(panelListener!=null)
                    panelListener.onFilterSearchClick(where);

            }
        });
    }
    /**
     * Each Course change loads question sets for the newly selected course id, with 2 as the first
     * argument, and cascades them into QuestionSet; Integer.valueOf throws on a non-numeric value.
     */
    private void setCascadeSpinnerQuestionSet(final String questionSetId) {

        dt.ui.spinner.onChange(R.id.Course, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                SpinnerValue[] spinners = dynamicDataLoad.getQuestionSetSpinner(2,Integer.valueOf(dt.ui.spinner.getValue(R.id.Course)));
                dt.ui.spinner.cascadeBind(R.id.QuestionSet,questionSetId,spinners);
            }
        });
    }

    /**
     * Non-empty fragments start with a space and carry no WHERE keyword; onRefreshClick carries no
     * fragment.
     */
    public interface searchPanelListener {
        void onSearchClick(String where);
        void onFilterSearchClick(String where);
        void onRefreshClick();
    }
}
