/*
 * Finds views by id for the rest of the library, first in dt.modalView and then in the activity,
 * and wraps common actions in small inner classes grouped by view kind. The inner classes are
 * non-static, so they share the outer dt and find. Each getter casts the found view to its kind,
 * so an id must name a view of that kind, and the setters call the result without a null check. It
 * also builds views at run time through dt.dynamic, shows a choice dialog without buttons and
 * holds this DroidTool's one ItemList.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/*
    Views by id, grouped by kind (dt.ui.textView, dt.ui.spinner ...). Every lookup searches
    dt.modalView while one is set, else the activity.
* */
public class Ux {
    DroidTool dt;

    public UxTextView textView = new UxTextView();
    public UxEditText editText = new UxEditText();
    public UxImageView imageView = new UxImageView();
    public UxButton button = new UxButton();
    public UxImageButton imageButton = new UxImageButton();
    public UxFab fab = new UxFab();
    public UxLinearLayout linearLayout = new UxLinearLayout();
    public UxSpinner spinner = new UxSpinner();
    public UxCheckBox checkbox = new UxCheckBox();
    public UxRecyclerView recyclerView = new UxRecyclerView();
    public UxListView listView;
    public UxModal modal = new UxModal();

    public Ux(DroidTool dt) {
        this.dt = dt;
        // Created here, after dt is set. As a field initializer it would run before the
        // constructor body, and the ItemList inside would receive a null dt.
        listView = new UxListView();
    }

    /**
     * An id missing from the modal view is still looked up in the activity. null when neither has
     * it.
     */
    public View find(int id) {
        View v = null;
        // The modal view is searched first, so an id present in both places resolves to the
        // modal's view.
        if (dt.modalView != null)
            v = dt.modalView.findViewById(id);
        // A Context that is not an Activity gives no fallback, so only the modal view is searched.
        if (v == null && dt.c instanceof Activity)
            v = ((Activity) dt.c).findViewById(id);
        return v;
    }

    /*A new view of the given kind; a non-zero id and a non-null text are set, the template's layout params and padding copied*/
    public View create(Dynamic.VIEW type, int id, String text, TextView template) {
        View v = dt.dynamic.getControls(type);
        // An id of 0 keeps the view's own id.
        if (id != 0)
            v.setId(id);
        if (text != null && v instanceof TextView)
            ((TextView) v).setText(text);
        if (template != null) {
            // Layout params are taken only when the template has them; padding is always copied.
            if (template.getLayoutParams() != null)
                v.setLayoutParams(template.getLayoutParams());
            v.setPadding(template.getPaddingLeft(), template.getPaddingTop(), template.getPaddingRight(), template.getPaddingBottom());
        }
        return v;
    }

    /**
     * A LinearLayout holding one view per entry of types, with the id and text at the same index.
     * hints go to EditTexts (null for none). Children stack vertically unless horizontal, where
     * equalWeight shares the width between them.
     */
    public View createController(Dynamic.VIEW[] types, int[] ids, String[] texts, String[] hints, boolean horizontal, boolean equalWeight) {
        LinearLayout wrapper = new LinearLayout(dt.c);
        wrapper.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        wrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < types.length; i++) {
            // ids and texts are read at the same index as types, so both must be at least as long;
            // a null text entry leaves that view's text unset.
            View v = create(types[i], ids[i], texts[i], null);
            // When hints is given it must be at least as long too; children that are not EditTexts
            // ignore their hint.
            if (hints != null && v instanceof EditText)
                ((EditText) v).setHint(hints[i]);
            // Width 0 with weight 1 gives each child an equal share, for example a third each for
            // three children; this replaces the params set by create.
            if (horizontal && equalWeight)
                v.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wrapper.addView(v);
        }
        return wrapper;
    }

    public class UxTextView {
        public TextView getObject(int id) {
            return (TextView) find(id);
        }

        public void set(int id, String text) {
            getObject(id).setText(text);
        }

        public void setTag(int id, String tag) {
            getObject(id).setTag(tag);
        }

        /*"" when no tag is set*/
        public String getTag(int id) {
            Object tag = getObject(id).getTag();
            // A tag that is not a String is returned through toString.
            return tag == null ? "" : tag.toString();
        }
    }

    public class UxEditText {
        public EditText getRes(int id) {
            return (EditText) find(id);
        }

        public String get(int id) {
            return getRes(id).getText().toString();
        }

        public void set(int id, String text) {
            getRes(id).setText(text);
        }

        public void enable(int id, boolean enabled) {
            getRes(id).setEnabled(enabled);
        }
    }

    public class UxImageView {
        public ImageView getRes(int id) {
            return (ImageView) find(id);
        }
    }

    public class UxButton {
        public Button getRes(int id) {
            return (Button) find(id);
        }
    }

    public class UxImageButton {
        public ImageButton getRes(int id) {
            return (ImageButton) find(id);
        }
    }

    public class UxFab {
        public FloatingActionButton get(int id) {
            return (FloatingActionButton) find(id);
        }

        public void setImage(int fabId, int drawableRes) {
            get(fabId).setImageResource(drawableRes);
        }
    }

    public class UxLinearLayout {
        public LinearLayout getRes(int id) {
            return (LinearLayout) find(id);
        }
    }

    public class UxCheckBox {
        public CheckBox getRes(int id) {
            return (CheckBox) find(id);
        }

        public boolean get(int id) {
            return getRes(id).isChecked();
        }
    }

    public class UxRecyclerView {
        public RecyclerView getRes(int id) {
            return (RecyclerView) find(id);
        }
    }

    public class UxListView {
        /**
         * One list per DroidTool; set() may be called on it again to rebuild its list.
         */
        public ItemList itemList = new ItemList(dt);
    }

    /**
     * Items are SpinnerValue objects: the label is shown, getValue reads the value. Value "0" is
     * the "nothing chosen" entry.
     */
    public class UxSpinner {
        public Spinner getRes(int id) {
            return (Spinner) find(id);
        }

        public void bind(int spinnerId, SpinnerValue[] values) {
            // Each call sets a new adapter, so any earlier selection is lost and the spinner shows
            // the first entry.
            getRes(spinnerId).setAdapter(adapter(values, false));
        }

        /*As bind, with blue text*/
        public void bindBlue(int spinnerId, SpinnerValue[] values) {
            getRes(spinnerId).setAdapter(adapter(values, true));
        }

        /*Binds again and selects the entry whose value is selectValue ("" selects the first)*/
        public void cascadeBind(int spinnerId, String selectValue, SpinnerValue[] values) {
            bind(spinnerId, values);
            // Selection comes after bind, because the new adapter resets the spinner to its first
            // entry.
            select(spinnerId, selectValue, values);
        }

        public void cascadeBindBlue(int spinnerId, String selectValue, SpinnerValue[] values) {
            bindBlue(spinnerId, values);
            select(spinnerId, selectValue, values);
        }

        private void select(int spinnerId, String selectValue, SpinnerValue[] values) {
            // Every entry's value must be non-null; with duplicate values the last match ends up
            // selected.
            for (int i = 0; i < values.length; i++)
                if (values[i].getValue().equals(selectValue))
                    getRes(spinnerId).setSelection(i);
        }

        /**
         * The listener stays on the spinner view, so it may be set before or after bind. Android
         * also calls it for the first selection once the spinner is laid out.
         */
        public void onChange(int spinnerId, final onSpinnerChangeListener listener) {
            // Replaces any listener set earlier on this spinner, since a spinner holds only one.
            getRes(spinnerId).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    listener.onChange(parent, view, position, id);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        /*The selected value; "0" when nothing is bound or selected*/
        public String getValue(int spinnerId) {
            Object item = getRes(spinnerId).getSelectedItem();
            // Also "0" when the adapter holds items that are not SpinnerValue.
            return item instanceof SpinnerValue ? ((SpinnerValue) item).getValue() : "0";
        }

        public void enable(int spinnerId, boolean enabled) {
            getRes(spinnerId).setEnabled(enabled);
        }

        private ArrayAdapter<SpinnerValue> adapter(SpinnerValue[] values, final boolean blue) {
            ArrayAdapter<SpinnerValue> adapter = new ArrayAdapter<SpinnerValue>(dt.c, android.R.layout.simple_spinner_item, values) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    // Only getView is overridden, so blue applies to the closed spinner while the
                    // drop-down rows keep the default color.
                    if (blue)
                        ((TextView) v).setTextColor(Color.BLUE);
                    return v;
                }
            };
            // The closed spinner uses simple_spinner_item and the open list
            // simple_spinner_dropdown_item.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            return adapter;
        }
    }

    public class UxModal {
        /*A list dialog without buttons; a tap reports the item's index and closes it*/
        public void buttonLessSingleChoiceModal(String title, String[] items, final onModalListItemClickListener listener) {
            // A checked item of -1 starts with nothing selected. The dialog cannot be cancelled
            // and has no buttons, so the only way out is choosing an item.
            new AlertDialog.Builder(dt.c)
                    .setTitle(title)
                    .setCancelable(false)
                    .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissed before the callback, so the listener may open another
                            // dialog.
                            dialog.dismiss();
                            listener.onClick(dialog, which);
                        }
                    })
                    .show();
        }
    }

    public interface onSpinnerChangeListener {
        void onChange(AdapterView<?> parent, View view, int position, long id);
    }

    public interface onModalListItemClickListener {
        void onClick(DialogInterface dialog, int which);
    }
}
