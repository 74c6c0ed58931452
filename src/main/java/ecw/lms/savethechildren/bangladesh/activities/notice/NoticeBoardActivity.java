/*
 * Lists the stored notices newest first in a recycler view and opens a read-only popup for a
 * tapped notice. onCreate keeps a fixed order: initUI wires the date fields and buttons,
 * InitRecycler binds the list and captures its adapter, LoadList fills that adapter from the
 * Notice table, and updateSeenStatus then marks every notice as seen. Because loading comes first,
 * the rows shown still carry the seen values they had before this visit.
 */
package ecw.lms.savethechildren.bangladesh.activities.notice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ecw.lms.savethechildren.bangladesh.models.push.Notice;

import java.util.ArrayList;
import java.util.Arrays;

public class NoticeBoardActivity extends BaseActivity<Notice> {

    /**
     * Taken from the item-list helper in InitRecycler; LoadList uses it, so InitRecycler must run
     * before any load.
     */
    LinkAdapter<Notice> recordListAdapter;
    ArrayList<Notice> visitListArray = new ArrayList<>();
    Repository<Notice> repo = new Repository<>(this, new Notice());


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_notice_board);
        super.register(this,0,0,0,0,0,0,null);

        initUI();
        InitRecycler();
        LoadList(false,"");
        updateSeenStatus();
    }

    private void initUI() {

        dt.dateTime.datePicker(R.id.dateFrom,false,dt.dateTime.getCurrentDate(),"",dt.dateTime.getCurrentMonth(),R.string.hint_date);
        dt.dateTime.datePicker(R.id.dateTo,false,dt.dateTime.getCurrentDate(),"",dt.dateTime.getCurrentDate(),R.string.hint_date);

        // Tapping search shows only a coming-soon warning and does not reload the list.
        dt.ui.imageView.getRes(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.msgWarning(dt.gStr(R.string.coming_soon));
            }
        });

        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onBackPressed();
            }
        });
    }

    private void updateSeenStatus() {
        // No WHERE clause, so every Notice row gets SeenStatus 1, including rows not shown.
        repo.executeSql("Update Notice set SeenStatus = 1");
    }

    public void InitRecycler() {

        dt.ui.listView.itemList.set(R.id.mRecyclerView,visitListArray,R.layout.adapter_recycler_style_notice_new,0,1,false,0,1,false,true);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position) {

                Notice notice = (Notice) item;
                showInfoDialog(notice);

            }
        });

        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    private void LoadList(boolean append, String whereClause) {

        // whereClause goes before the ORDER BY, so the empty string from onCreate returns every
        // notice, highest RecordId first.
        Notice[] notices = repo.getAllWithPreClause(" * ",whereClause, "order by RecordId DESC",Notice[].class);

        if (append) {
            visitListArray.addAll(new ArrayList<>(Arrays.asList(notices)));
        } else {
            visitListArray.clear();
            // A full reload swaps in a fresh list built from the result, then shows or hides the
            // no-record message by its size.
            visitListArray = new ArrayList<>(Arrays.asList(notices));
            dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray,R.id.mRecyclerView,R.id.mNoDataMessage);
        }

        // With zero rows the adapter is left as it was, and only the no-record message reflects
        // the empty result.
        if (visitListArray.size() > 0) {
            recordListAdapter.setItems(visitListArray);
            recordListAdapter.notifyDataSetChanged();
        }

        isLoading = false;

    }

    private void showInfoDialog(Notice notice) {

        if(notice != null){
            View vPopup = dt.popup.popupDialogWithoutTitle(R.layout.dialog_popup_notice_new,false);
            // Registers the popup with the helper while it is open; the dismiss listener resets it
            // to null however the popup closes.
            dt.setModalView(vPopup);
            dt.ui.button.getRes(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dt.popup.mPopupDialogNoTitle.dismiss();
                }
            });
            dt.popup.mPopupDialogNoTitle.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dt.setModalView(null);
                }
            });
            // Fills the popup from the notice, then shows its formatted message date in a picker
            // that is made non-editable.
            dt.mapper.UIFromModel(notice,vPopup);
            dt.dateTime.datePicker(R.id.MessageDate,false,dt.dateTime.getCurrentDate(),"",dt.dateTime.fineFormatDateFromString(notice.getMessageDate()),R.string.hint_date);
            dt.ui.editText.enable(R.id.MessageDate,false);
        }

    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity through the base call helper instead of the default back
        // behaviour.
        super.call(HomeActivity.class,"");
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

}
