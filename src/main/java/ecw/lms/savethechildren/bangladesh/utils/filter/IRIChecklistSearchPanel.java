/*
 * Drives the search bar and a bottom-sheet filter dialog for IRI checklist records, turning the
 * user's picks into SQL condition text for a caller to apply. initSearchPanel wires the search,
 * filter and refresh buttons: search sends a single report-date condition, refresh empties the
 * date box, and filter opens the dialog built by inflateFilter, which sends a data-collection-date
 * range. While the dialog is open, its view is registered with the shared DroidTool as the modal
 * view, and it is unset on each close path. Results reach the caller only through the
 * searchPanelListener given to setPanelListener.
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

public class IRIChecklistSearchPanel {

    DroidTool dt;
    DynamicDataLoad dynamicDataLoad;
    /**
     * Stays null until setPanelListener is called; every handler checks it, so clicks made before
     * then still validate input and close the dialog but report nothing.
     */
    public searchPanelListener panelListener = null;

    public IRIChecklistSearchPanel(DroidTool dt) {
        this.dt = dt;
        dynamicDataLoad = new DynamicDataLoad(dt);
    }

    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * Each search callback receives a fragment of SQL condition text built from the inputs, and
     * refresh receives nothing; the caller decides how to combine the fragment with its query.
     */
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
                R.string.report_date_search);
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the conversion gives an empty result, for example when the box is blank, the
                // hint message is shown and no callback is sent.
                String searchDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));
                if (!TextUtils.isEmpty(searchDate)){
                    if (panelListener != null) {
                        // Matches ReportDate as stored text equal to the converted date, without
                        // the Date() wrapping that the range filter uses.
                        panelListener.onSearchClick(" IRIChecklist.ReportDate = '"+searchDate+"'");
                    }
                } else {
                    dt.msg(dt.gStr(R.string.report_date_search));
                }
            }
        });
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflateFilter();
            }
        });
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is cleared first so the caller reloads with no date showing.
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
     * Builds a fresh dialog and view on each call, so handlers and picker bindings from an earlier
     * opening are never reused.
     */
    public void inflateFilter() {
        final View view = View.inflate(dt.c, R.layout.dialog_iri_checklist_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Because the dialog is cancelable, a back press or an outside touch also ends in
        // dismissal, and this listener then unsets the modal view.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });

        // Set after show() and kept until dismissal, so the DateFrom and DateTo lookups by id in
        // the search handler run while this view is still registered.
        dt.setModalView(view);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dt.dateTime.datePicker(view,R.id.DateFrom, true, "", "", "",
                R.string.hint_date);
        dt.dateTime.datePicker(view,R.id.DateTo, true, "", "", "",
                R.string.hint_date);
        Button searchButton = view.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fromDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                        String toDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));
                        String searchCriteria = "";
                        // Both ends are needed; with only one date filled, the range is skipped
                        // and the callback gets an empty string.
                        if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
                            boolean isDateValid = dt.dateTime.dateSmallerThanOrEqualAnotherDate(toDate,fromDate);
                            if (isDateValid) {
                                // Nothing has been appended yet, so the string is still the same
                                // empty literal and this branch builds the clause: from <from> and
                                // <to> it gives " Date(IRIChecklist.DataCollectionDate) BETWEEN
                                // Date('<from>') and Date('<to>')".
                                if (searchCriteria == ""){
                                    searchCriteria += " Date(IRIChecklist.DataCollectionDate) BETWEEN Date('"+fromDate+"') and Date('"+toDate+"')";
                                } else {
                                    searchCriteria += " And Date(IRIChecklist.DataCollectionDate) BETWEEN Date('" + fromDate + "') and Date('" + toDate + "') ";
                                }
                            } else {
                                // When the pair is rejected, the message is shown, yet the dialog
                                // still closes and the listener receives an empty condition.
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
