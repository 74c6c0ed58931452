/*
 * Flags required text fields and spinners by their resource id names. A caller sets the lists with
 * setEditTextIsNotEmpty and setSpinnerIsNotEmpty, then calls isValid once. isValid looks up each
 * name's view, marks every empty one, shows one message for the first failure and clears the
 * lists, so calling isValid again with nothing set returns true.
 */
package base.library.droidTool.dtlib;

import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import base.library.droidTool.DroidTool;

import ecw.lms.savethechildren.bangladesh.R;

/*
    Required-field rules by view id name (the modal view's views while one is set). The rules are
    set before each check and isValid drops them, so every check uses only what was set for it.
* */
public class Validation {
    /**
     * Supplies the context, view lookup, spinner values, strings and error message that isValid
     * uses.
     */
    DroidTool dt;
    /**
     * All three lists start empty, so isValid passes when nothing has been set.
     */
    String[] editTextNames = new String[]{};
    String[] editTextMessages = new String[]{};
    String[] spinnerNames = new String[]{};

    public Validation(DroidTool dt) {
        this.dt = dt;
    }

    /*messages pair with the names by position*/
    public void setEditTextIsNotEmpty(String[] idNames, String[] messages) {
        editTextNames = idNames;
        editTextMessages = messages;
    }

    /*A spinner is empty while its value is "0"*/
    public void setSpinnerIsNotEmpty(String[] idNames) {
        spinnerNames = idNames;
    }

    /**
     * Marks each empty field with its message (spinners with validation_error) and tells the
     * user once.
     */
    public boolean isValid() {
        boolean valid = true;
        // Example: names {a, b} with both fields blank give two error marks, one msgError with a's
        // message, and a result of false.
        for (int i = 0; i < editTextNames.length; i++) {
            // A view found under a name must be a TextView or the cast throws; a name with no id
            // or no view is skipped.
            TextView field = (TextView) view(editTextNames[i]);
            if (field != null && TextUtils.isEmpty(field.getText().toString().trim())) {
                // The same index reads both arrays, so messages must have at least as many entries
                // as names.
                field.setError(editTextMessages[i]);
                if (valid)
                    dt.msgError(editTextMessages[i]);
                valid = false;
            }
        }
        for (String name : spinnerNames) {
            Spinner spinner = (Spinner) view(name);
            if (spinner != null && dt.ui.spinner.getValue(spinner.getId()).equals("0")) {
                if (spinner.getSelectedView() instanceof TextView)
                    ((TextView) spinner.getSelectedView()).setError(dt.gStr(R.string.validation_error));
                if (valid)
                    dt.msgError(dt.gStr(R.string.validation_error));
                valid = false;
            }
        }
        // The lists are cleared after both loops, so the next check starts empty unless its rules
        // are set again.
        editTextNames = new String[]{};
        editTextMessages = new String[]{};
        spinnerNames = new String[]{};
        return valid;
    }

    private View view(String idName) {
        // getIdentifier returns 0 for an unknown name, and mapping that to null lets the loops
        // skip it instead of failing.
        int id = dt.c.getResources().getIdentifier(idName, "id", dt.c.getPackageName());
        return id == 0 ? null : dt.ui.find(id);
    }
}
