/*
 * Builds intents for a screen class from the helper's context, and tells apart the views found
 * through dt.ui by widget type in order to reset or disable them. Every call overload ends in the
 * eight-argument form, which passes up to three string extras; the short forms store their one
 * value under EXTRA.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import base.library.droidTool.DroidTool;

/*
    Starts screens with string extras (read back with dt.extra()) and clears or disables views.
* */
public class ActivityHelper {
    /**
     * Key of the single extra of call(cls, value).
     */
    public static final String EXTRA = "extra";

    DroidTool dt;

    public ActivityHelper(DroidTool dt) {
        this.dt = dt;
    }

    public void call(Class<?> target, String extra) {
        call(false, target, EXTRA, extra, "", "", "", "");
    }

    /*With finish true the current screen is closed, so back does not return to it*/
    public void call(boolean finish, Class<?> target, String extra) {
        call(finish, target, EXTRA, extra, "", "", "", "");
    }

    /**
     * Named extras; an empty key is skipped. A screen already open below is brought back (the
     * ones above it close) and built again with the new extras.
     */
    public void call(boolean finish, Class<?> target, String k1, String v1, String k2, String v2, String k3, String v3) {
        Intent intent = new Intent(dt.c, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting a screen from a context that is not an activity needs NEW_TASK, or Android
        // refuses the start.
        if (!(dt.c instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!k1.isEmpty()) intent.putExtra(k1, v1);
        if (!k2.isEmpty()) intent.putExtra(k2, v2);
        if (!k3.isEmpty()) intent.putExtra(k3, v3);
        dt.c.startActivity(intent);
        // The current screen is finished only after the new one is requested; a context that is
        // not an activity has nothing to finish, so the flag is ignored.
        if (finish && dt.c instanceof Activity)
            ((Activity) dt.c).finish();
    }

    /*Empties text fields, unchecks boxes and puts spinners back on their first entry*/
    public void clearUI(int[] ids) {
        for (int id : ids) {
            View v = dt.ui.find(id);
            // CompoundButton is tested before TextView because check boxes and radio buttons are
            // TextViews too and would otherwise lose their label; an id with no view gives null
            // and matches nothing.
            if (v instanceof Spinner)
                ((Spinner) v).setSelection(0);
            else if (v instanceof CompoundButton)
                ((CompoundButton) v).setChecked(false);
            else if (v instanceof TextView)
                ((TextView) v).setText("");
        }
    }

    public void clearUiComponent(int[] ids) {
        clearUI(ids);
    }

    public void disableUI(int[] ids) {
        for (int id : ids) {
            View v = dt.ui.find(id);
            // An id not found on the screen is skipped.
            if (v != null)
                v.setEnabled(false);
        }
    }

    /*Every input of the screen (text fields, spinners, check boxes and radio buttons)*/
    public void disableUI() {
        if (dt.c instanceof Activity)
            disableInputs(((Activity) dt.c).findViewById(android.R.id.content));
    }

    private void disableInputs(View v) {
        // Spinner is tested before ViewGroup because it is one; disabling it ends the walk there,
        // while other containers are descended into recursively.
        if (v instanceof EditText || v instanceof Spinner || v instanceof CompoundButton)
            v.setEnabled(false);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                disableInputs(((ViewGroup) v).getChildAt(i));
    }
}
