/*
 * Builds an AlertDialog from a layout with no title and a transparent window background. It shows
 * the dialog right away and returns the inflated view so callers can find its child views.
 */
package base.library.droidTool.dtlib;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import base.library.droidTool.DroidTool;

public class PopupDialog {
    DroidTool dt;
    /**
     * Each call replaces this field, so it always points to the last dialog shown. Callers dismiss
     * the dialog through it.
     */
    public Dialog mPopupDialogNoTitle;

    public PopupDialog(DroidTool dt){
        this.dt = dt;
    }

    public View popupDialogWithoutTitle(int resId, boolean isCancelable) {
        View v;
        v = View.inflate(dt.c, resId, null);
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(dt.c);
        builder.setTitle("")
                .setView(v)
                .setCancelable(isCancelable);

        mPopupDialogNoTitle = builder.create();
        // This must run before the dialog is shown, because a window feature cannot be requested
        // after the content is set.
        mPopupDialogNoTitle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPopupDialogNoTitle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupDialogNoTitle.show();
        // Set after show, so the keyboard starts hidden even if the layout contains input fields.
        mPopupDialogNoTitle.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return v;
    }
}
