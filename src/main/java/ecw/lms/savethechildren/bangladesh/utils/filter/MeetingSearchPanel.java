/*
 * Drives the search bar and a bottom-sheet filter dialog for meetings, turning a chosen day, a
 * meeting pick and a date range into SQL condition text for a caller. initSearchPanel wires three
 * buttons: search sends a one-day match on the schedule time, refresh and filter both empty the
 * date box first, and filter then opens the dialog from inflateFilter. The dialog view is
 * registered with the shared DroidTool as the modal view while open, and the meeting spinner is
 * bound after that registration. Conditions reach the caller only through the searchPanelListener
 * set with setPanelListener.
 */
package ecw.lms.savethechildren.bangladesh.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import base.library.droidTool.DroidTool;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class MeetingSearchPanel {

    DroidTool dt;
    DynamicDataLoad dynamicDataLoad;
    /**
     * Null until setPanelListener runs; each handler checks it, so early clicks still validate
     * input and close the dialog but send nothing.
     */
    public searchPanelListener panelListener = null;

    public MeetingSearchPanel(DroidTool dt) {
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
     * Attaches the click handlers to the page's buttons; a repeat call replaces them, since a view
     * keeps only one click listener.
     */
    public void initSearchPanel() {
        dt.dateTime.datePicker(R.id.SearchDate, true, "", "", "",
                R.string.date_search);
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or unconvertible box gives an empty string, which shows the hint message
                // instead of calling back.
                String searchDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));
                if (!TextUtils.isEmpty(searchDate)){
                    if (panelListener != null) {
                        // Date() drops a time part, as in the range filter below.
                        panelListener.onSearchClick(" Date(Meeting.ScheduleDatetime) = '"+searchDate+"'");
                    }
                } else {
                    dt.msg(dt.gStr(R.string.date_search));
                }
            }
        });
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the single date box before opening the dialog keeps an earlier one-day
                // search from showing beside the range filter.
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
     * Creates a new dialog and view on each call, so nothing bound during a previous opening
     * carries over.
     */
    public void inflateFilter() {
        final View view = View.inflate(dt.c, R.layout.dialog_live_class_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // The dialog is cancelable, so a back press or an outside touch also ends here and unsets
        // the modal view.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });

        // Registered after show() and before the spinner is bound; it remains set when the search
        // handler reads MeetingTitle, DateFrom and DateTo by id.
        dt.setModalView(view);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dt.dateTime.datePicker(view,R.id.DateFrom, true, "", "", "",
                R.string.hint_date);
        dt.dateTime.datePicker(view,R.id.DateTo, true, "", "", "",
                R.string.hint_date);
        dt.ui.spinner.bind(R.id.MeetingTitle, dynamicDataLoad.getMeetingSpinner());
        Button searchButton = view.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String meetingId = dt.ui.spinner.getValue(R.id.MeetingTitle);
                        String fromDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                        String toDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));
                        String searchCriteria = "";
                        // A spinner value of "0" adds no meeting clause; any other value becomes
                        // the first clause, because the string is still empty at this point.
                        if (!meetingId.equals("0")) {
                            if (!TextUtils.isEmpty(searchCriteria)){
                                searchCriteria += " AND Meeting.MeetingId = '"+meetingId+"'";
                            } else {
                                searchCriteria += " Meeting.MeetingId = '"+meetingId+"'";
                            }
                        }
                        // Both dates must be filled; with only one, the range is skipped and any
                        // meeting clause is sent alone.
                        if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
                            boolean isDateValid = dt.dateTime.dateSmallerThanOrEqualAnotherDate(toDate,fromDate);
                            if (isDateValid) {
                                // Still true only when no meeting clause was added, because
                                // appending creates a new string; with meeting id 5 the else
                                // branch gives " Meeting.MeetingId = '5' And
                                // Date(Meeting.ScheduleDatetime) BETWEEN Date('<from>') and
                                // Date('<to>') ".
                                if (searchCriteria == ""){
                                    searchCriteria += " Date(Meeting.ScheduleDatetime) BETWEEN Date('"+fromDate+"') and Date('"+toDate+"')";
                                } else {
                                    searchCriteria += " And Date(Meeting.ScheduleDatetime) BETWEEN Date('" + fromDate + "') and Date('" + toDate + "') ";
                                }
                            } else {
                                // The range is dropped after this message, but the dialog still
                                // closes and any meeting clause is still sent.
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
}
