/*
 * Builds a RecyclerView list. set() finds the view through dt.ui, chooses a grid or a horizontal
 * layout, wraps the data in a new LinkAdapter and gives it the click and tap listeners kept in
 * this object. The listeners are held here as well as on the adapter, so one set before set() is
 * copied onto the adapter when it is made, and one set afterwards goes straight to the current
 * adapter. Swiping uses an ItemTouchHelper that attachSwipe() builds only once both a swipe
 * listener and the RecyclerView exist, so it runs from set() and from the swipe setter, whichever
 * comes last.
 */
package base.library.droidTool.dtlib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;

import java.util.ArrayList;

/*
    A RecyclerView of one item layout bound through a LinkAdapter. The view ids are looked up like
    dt.ui's (modal view first). Listeners may be set before or after set().
* */
public class ItemList {
    DroidTool dt;
    /**
     * Made by set(); raw, so screens assign it to their own LinkAdapter<X>.
     */
    public LinkAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Kept for showHideNoRecordMessage, which reads it later; 0 means no drawable is put on the
     * message view.
     */
    int noRecordImage;
    onRecyclerViewItemClick clickListener;
    onRecyclerViewItemTap tapListener;
    onRecyclerViewItemSwipe swipeListener;
    /**
     * The helper that is attached now, kept so that a new one can detach it first.
     */
    ItemTouchHelper swipeHelper;

    public ItemList(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * As the 11-argument set, without a tap view.
     */
    public void set(int recyclerViewId, ArrayList data, int itemLayout, int dividerViewId, int gridView, boolean showFilter,
                    int noRecordImage, int spanCount, boolean loadInitialize, boolean saveTemporaryData) {
        set(recyclerViewId, data, itemLayout, dividerViewId, gridView, showFilter, noRecordImage, 0, spanCount, loadInitialize, saveTemporaryData);
    }

    /**
     * Shows data in the RecyclerView, one itemLayout row per element.
     * dividerViewId: row view hidden on the last row (0 for none).
     * gridView: 1 lays the rows out in spanCount columns, 0 in one horizontal line.
     * noRecordImage: drawable shown with the no-record message (0 for none).
     * tapViewId: row view whose tap goes to the tap listener (0 for none).
     * showFilter, loadInitialize and saveTemporaryData are not used.
     */
    public void set(int recyclerViewId, ArrayList data, int itemLayout, int dividerViewId, int gridView, boolean showFilter,
                    int noRecordImage, int tapViewId, int spanCount, boolean loadInitialize, boolean saveTemporaryData) {
        this.noRecordImage = noRecordImage;
        // dt.ui.recyclerView looks in dt.modalView first, then in the activity. The id must
        // resolve to a RecyclerView, because the layout manager is set on the result without a
        // null check.
        recyclerView = dt.ui.recyclerView.getRes(recyclerViewId);
        // Any value other than 1 gives the horizontal list. A spanCount below 1 is raised to 1, so
        // spanCount 0 gives a one-column grid instead of the exception GridLayoutManager throws
        // for a span count under 1.
        if (gridView == 1)
            recyclerView.setLayoutManager(new GridLayoutManager(dt.c, Math.max(spanCount, 1)));
        else
            recyclerView.setLayoutManager(new LinearLayoutManager(dt.c, LinearLayoutManager.HORIZONTAL, false));

        // Every call makes a new adapter, so data from an earlier set() is dropped along with that
        // adapter's listeners.
        adapter = new LinkAdapter<>(data, itemLayout, dividerViewId, tapViewId);
        adapter.clickListener = clickListener;
        adapter.tapListener = tapListener;
        recyclerView.setAdapter(adapter);
        // Swipe is attached again to this RecyclerView, which may differ from the one used by an
        // earlier call.
        attachSwipe();
    }

    /*The list is hidden and the message shown while data is empty, the other way round otherwise*/
    public void showHideNoRecordMessage(ArrayList data, int recyclerViewId, int noDataViewId) {
        boolean empty = data == null || data.isEmpty();
        View list = dt.ui.find(recyclerViewId);
        View message = dt.ui.find(noDataViewId);
        if (list != null)
            list.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (message != null) {
            message.setVisibility(empty ? View.VISIBLE : View.GONE);
            // The drawable becomes the image of an ImageView or is drawn above the text of a
            // TextView; any other view kind gets only the visibility change.
            if (noRecordImage != 0 && message instanceof ImageView)
                ((ImageView) message).setImageResource(noRecordImage);
            else if (noRecordImage != 0 && message instanceof TextView)
                ((TextView) message).setCompoundDrawablesWithIntrinsicBounds(0, noRecordImage, 0, 0);
        }
    }

    public void setRecyclerViewItemClickListener(onRecyclerViewItemClick listener) {
        clickListener = listener;
        // Before set() there is no adapter, so the listener waits in the field and set() copies it
        // over.
        if (adapter != null)
            adapter.clickListener = listener;
    }

    public void setRecyclerViewItemTapListener(onRecyclerViewItemTap listener) {
        tapListener = listener;
        if (adapter != null)
            adapter.tapListener = listener;
    }

    /*A row swiped sideways is offered to the listener; a false answer puts it back*/
    public void setRecyclerViewItemSwipeListener(onRecyclerViewItemSwipe listener) {
        swipeListener = listener;
        attachSwipe();
    }

    private void attachSwipe() {
        if (swipeListener == null || recyclerView == null)
            return;
        // The old helper is detached so each list has one swipe handler and repeat calls do not
        // fire the listener twice.
        if (swipeHelper != null)
            swipeHelper.attachToRecyclerView(null);
        // Drag directions of 0 turn off moving rows; only left and right swipes are reported.
        swipeHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                // After a swipe the row is drawn off-screen, and notifyItemChanged rebinds it so
                // it slides back when the listener answers false. On true nothing is redrawn here,
                // so removing the item and notifying the adapter are left to the listener.
                if (!swipeListener.onItemRowClick(position))
                    adapter.notifyItemChanged(position);
            }
        });
        swipeHelper.attachToRecyclerView(recyclerView);
    }

    public interface onRecyclerViewItemClick {
        void onItemRowClick(Object item, int position);
    }

    public interface onRecyclerViewItemTap {
        void onItemRowTap(Object item, int position);
    }

    /*true when the row may go (the listener removes it from the list)*/
    public interface onRecyclerViewItemSwipe {
        boolean onItemRowClick(int position);
    }
}
