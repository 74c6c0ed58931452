/*
 * Copies values between model objects and views by matching each public field name to an id
 * resource of the same name. Text is converted to the field's type on the way in, and field values
 * become text, check states, selections or images on the way out. JsonToModel turns API data into
 * models through one Gson instance, which also keeps whole numbers from being written as decimals.
 * Views are looked up under a given root, else dt.modalView, else the activity.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/*
    Moves data between JSON, models and views. A model field and its view share one name: the
    field CourseName goes to and from the view with id CourseName.
* */
public class Mapper {
    private DroidTool dt;
    /*Whole numbers parsed as Object (maps from the API) are written back without ".0"*/
    private Gson gson = new GsonBuilder()
            .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (value, type, context) ->
                    value == Math.rint(value) ? new JsonPrimitive(value.longValue()) : new JsonPrimitive(value))
            .create();

    public Mapper(DroidTool dt) { this.dt = dt; }

    /*Each element (a map, a JSON string or element, or a model) as a model of the given class*/
    public ArrayList JsonToModel(ArrayList list, Class<?> cls) {
        ArrayList models = new ArrayList();
        for (Object json : list)
            models.add(JsonToModel(json, cls));
        return models;
    }

    public Object JsonToModel(Object json, Class<?> cls) {
        // An object that is already of the class is returned as it is, so a list may mix models
        // and raw data.
        if (json == null || cls.isInstance(json)) return json;
        if (json instanceof String) return gson.fromJson((String) json, cls);
        if (json instanceof JsonElement) return gson.fromJson((JsonElement) json, cls);
        // A map or any other object is written to a JSON tree with the same Gson and then read as
        // cls, so the map's keys must match the model's field names.
        return gson.fromJson(gson.toJsonTree(json), cls);
    }

    /*Fills the model's fields from the views of the same name and returns it*/
    public <M> M ModelFromUI(M model) {
        // getFields lists public fields only, inherited ones included; private fields are never
        // filled.
        for (Field field : model.getClass().getFields()) {
            View view = view(field.getName(), null);
            // Static fields are skipped. A view that yields no text leaves the field as it is.
            if (view != null && !Modifier.isStatic(field.getModifiers()))
                setField(model, field, value(view));
        }
        return model;
    }

    /*Shows the model's fields in the views of the same name, in the modal view or the activity*/
    public void UIFromModel(Object model) {
        UIFromModel(model, null);
    }

    public void UIFromModel(Object model, View root) {
        try {
            for (Field field : model.getClass().getFields()) {
                View view = view(field.getName(), root);
                // Static public fields are shown too, unlike in ModelFromUI.
                if (view != null) show(view, field.get(model));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private View view(String name, View root) {
        // getIdentifier returns 0 when the package has no id resource of that name, so fields
        // without a matching view are skipped.
        int id = dt.c.getResources().getIdentifier(name, "id", dt.c.getPackageName());
        if (id == 0) return null;
        if (root == null) root = dt.modalView;
        // With a root, a view missing from it is not looked for in the activity, unlike in
        // dt.ui.find.
        if (root != null) return root.findViewById(id);
        return dt.c instanceof Activity ? ((Activity) dt.c).findViewById(id) : null;
    }

    /*The text of a view; a spinner gives its selected value, a check box "1" or "0"*/
    private String value(View view) {
        // Spinner, RadioGroup and CompoundButton are tested before TextView. CompoundButton is
        // itself a TextView and would otherwise return its label.
        if (view instanceof Spinner) return spinnerValue(((Spinner) view).getSelectedItem());
        if (view instanceof RadioGroup) {
            // getCheckedRadioButtonId is -1 when nothing is checked, and findViewById finds no
            // view for -1, so the result is null and the field is left unchanged. A button's tag
            // takes priority over its text.
            View checked = view.findViewById(((RadioGroup) view).getCheckedRadioButtonId());
            return checked == null ? null : checked.getTag() != null ? checked.getTag().toString() : ((TextView) checked).getText().toString();
        }
        if (view instanceof CompoundButton) return ((CompoundButton) view).isChecked() ? "1" : "0";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        return null;
    }

    private void show(View view, Object value) {
        String text = value == null ? "" : String.valueOf(value);
        if (view instanceof Spinner) {
            SpinnerAdapter adapter = ((Spinner) view).getAdapter();
            // Every matching entry is selected in turn, so with duplicate values the last one
            // stays selected; no match leaves the selection unchanged.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++)
                if (text.equals(spinnerValue(adapter.getItem(i)))) ((Spinner) view).setSelection(i);
        } else if (view instanceof RadioGroup) {
            RadioGroup group = (RadioGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View button = group.getChildAt(i);
                // A button matches by its tag or by its text, the same way value() reads it; a
                // null tag is compared as "null".
                if (text.equals(String.valueOf(button.getTag())) || (button instanceof TextView && text.equals(((TextView) button).getText().toString())))
                    group.check(button.getId());
            }
        } else if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(text.equals("1") || text.equalsIgnoreCase("true"));
        } else if (view instanceof ImageView) {
            // Bytes are decoded as a bitmap and a non-zero Integer is used as a drawable resource;
            // any other value leaves the image unchanged.
            if (value instanceof byte[])
                ((ImageView) view).setImageBitmap(BitmapFactory.decodeByteArray((byte[]) value, 0, ((byte[]) value).length));
            else if (value instanceof Integer && (Integer) value != 0)
                ((ImageView) view).setImageResource((Integer) value);
        } else if (view instanceof TextView && !(value instanceof byte[])) {
            ((TextView) view).setText(text);
        }
    }

    private static String spinnerValue(Object item) {
        if (item == null) return null;
        return item instanceof SpinnerValue ? ((SpinnerValue) item).getValue() : item.toString();
    }

    /*Writes the text into the field, converted to its type; text that does not convert leaves the field as it is*/
    private static void setField(Object model, Field field, String text) {
        // null comes from views that give no value, such as a RadioGroup with nothing checked or
        // an unknown view kind, and the field keeps its value.
        if (text == null) return;
        Class<?> type = field.getType();
        try {
            // Strings are stored untrimmed, while numbers are trimmed first: " 12 " gives 12 for
            // an int field. Field types not listed here are never written.
            if (type == String.class) field.set(model, text);
            else if (type == int.class || type == Integer.class) field.set(model, Integer.parseInt(text.trim()));
            else if (type == long.class || type == Long.class) field.set(model, Long.parseLong(text.trim()));
            else if (type == double.class || type == Double.class) field.set(model, Double.parseDouble(text.trim()));
            else if (type == float.class || type == Float.class) field.set(model, Float.parseFloat(text.trim()));
            else if (type == boolean.class || type == Boolean.class) field.set(model, text.equals("1") || text.equalsIgnoreCase("true"));
        } catch (NumberFormatException | IllegalAccessException e) {
            // an empty or non-numeric text keeps the field's value
        }
    }
}
