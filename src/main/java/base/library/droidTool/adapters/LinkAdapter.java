/*
 * Binds each model to an inflated row by reflection. Public instance fields are matched to views
 * whose ids have the same name, found through Resources.getIdentifier. onBindViewHolder fills
 * those views through show, hides the divider on the last row, and wires the row click and
 * optional tap view to the public listeners. The listeners read the position at click time. The
 * list is held by reference, so after setItems or any change to the list the caller must notify
 * the adapter.
 */
package base.library.droidTool.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.dtlib.ItemList;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/*
    Rows of one item layout, each bound to one model. A public field goes to the row view whose id has
    the field's name: an int holding a drawable id becomes the image of an ImageView or the
    background of any other view, anything else is shown as text.
* */
public class LinkAdapter<T> extends RecyclerView.Adapter<LinkAdapter.ViewHolder> {
    ArrayList<T> items;
    int itemLayout;
    /**
     * Row view hidden on the last row (0 for none).
     */
    int dividerViewId;
    /**
     * Row view whose tap goes to the tap listener instead of the row's click (0 for none).
     */
    int tapViewId;
    public ItemList.onRecyclerViewItemClick clickListener;
    public ItemList.onRecyclerViewItemTap tapListener;

    public LinkAdapter(ArrayList<T> items, int itemLayout, int dividerViewId, int tapViewId) {
        this.items = items;
        this.itemLayout = itemLayout;
        this.dividerViewId = dividerViewId;
        this.tapViewId = tapViewId;
    }

    /*Replaces the rows; callers then call notifyDataSetChanged*/
    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        T item = items.get(position);
        View row = holder.itemView;
        Resources res = row.getResources();
        String packageName = row.getContext().getPackageName();
        // getFields returns public fields, including inherited ones. Static fields are skipped, so
        // constants never reach views.
        for (Field field : item.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()))
                continue;
            // The lookup by name runs for every field on every bind. A field without a matching id
            // gets 0 and is skipped.
            int id = res.getIdentifier(field.getName(), "id", packageName);
            View view = id == 0 ? null : row.findViewById(id);
            if (view == null)
                continue;
            try {
                show(view, field.get(item));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Set again on each bind, because a recycled row keeps its old visibility. With 5 items
        // only position 4 hides the divider.
        if (dividerViewId != 0 && row.findViewById(dividerViewId) != null)
            row.findViewById(dividerViewId).setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so inserts or
                // removals after binding still report the right item. NO_POSITION covers a row
                // that is being removed.
                int pos = holder.getAdapterPosition();
                if (clickListener != null && pos != RecyclerView.NO_POSITION)
                    clickListener.onItemRowClick(items.get(pos), pos);
            }
        });
        if (tapViewId != 0 && row.findViewById(tapViewId) != null) {
            row.findViewById(tapViewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (tapListener != null && pos != RecyclerView.NO_POSITION)
                        tapListener.onItemRowTap(items.get(pos), pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    private void show(View view, Object value) {
        // Order matters here. An int that is a drawable id is drawn even on a TextView, as its
        // background; any other int falls through to progress or text.
        if (value instanceof Integer && isDrawable(view.getResources(), (Integer) value)) {
            if (view instanceof ImageView)
                ((ImageView) view).setImageResource((Integer) value);
            else
                view.setBackgroundResource((Integer) value);
        } else if (view instanceof ProgressBar) {
            // Any value whose text is not an integer sets progress to 0, including null, whose
            // text is "null". For example, " 75 " gives 75.
            try {
                ((ProgressBar) view).setProgress(Integer.parseInt(String.valueOf(value).trim()));
            } catch (NumberFormatException e) {
                ((ProgressBar) view).setProgress(0);
            }
        } else if (view instanceof CompoundButton && value instanceof Boolean) {
            ((CompoundButton) view).setChecked((Boolean) value);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(value == null ? "" : String.valueOf(value));
        }
    }

    private boolean isDrawable(Resources res, int value) {
        // 0 is never a valid resource id, so a zero value goes on to be shown as progress or as
        // the text "0".
        if (value == 0)
            return false;
        try {
            // getResourceTypeName throws NotFoundException for ints that are not resource ids,
            // which is how ordinary numbers are told apart from drawables.
            return res.getResourceTypeName(value).equals("drawable");
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
