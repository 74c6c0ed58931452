/*
 * Shows SweetAlertDialog progress and message dialogs on dt.c and sends their button presses to
 * one shared AlertListener. Each message dialog clears the listener when it is shown, so the order
 * is: show first, then setAlertListener. A press dismisses the dialog and tells the listener once
 * whether it was the cancel button. Progress dialogs are kept in a field and closed through
 * hideDialog.
 */
package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import ecw.lms.savethechildren.bangladesh.R;

/*
    Progress, success and warning dialogs. A listener set after a show applies to that dialog:
    every show drops the previous listener.
* */
public class SweetAlert {
    DroidTool dt;
    /**
     * Holds for one press only: cleared by show() and again once it has been called.
     */
    AlertListener alertListener;
    /**
     * The dialog opened by the last showProgress.
     */
    public SweetAlertDialog progress;

    public SweetAlert(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Applies to the dialog shown last. It is called with true for the cancel button and false
     * for the confirm button (the only button of one-button dialogs).
     */
    public void setAlertListener(AlertListener alertListener) {
        this.alertListener = alertListener;
    }

    public SweetAlertDialog showProgress(String message) {
        // Each call replaces the field; a dialog from an earlier call can be closed only through
        // the reference that call returned.
        progress = new SweetAlertDialog(dt.c, SweetAlertDialog.PROGRESS_TYPE);
        progress.setTitleText(message);
        // Not cancelable, so the back button cannot close it; only hideDialog or dismiss does.
        progress.setCancelable(false);
        progress.show();
        return progress;
    }

    /*Closes the dialog if it is still open; null is allowed*/
    public void hideDialog(SweetAlertDialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void showSuccess(String title, String message, String confirmText) {
        show(SweetAlertDialog.SUCCESS_TYPE, title, message, confirmText, null);
    }

    /*Confirm and cancel buttons*/
    public void showWarning(String message) {
        showWarning("", message);
    }

    public void showWarning(String title, String message) {
        // Confirm shows the app's yes string and cancel its no string, so the listener gets false
        // for yes and true for no.
        show(SweetAlertDialog.WARNING_TYPE, title, message, dt.gStr(R.string.yes), dt.gStr(R.string.no));
    }

    public void showWarningWithOneButton(String message) {
        showWarningWithOneButton("", message);
    }

    public void showWarningWithOneButton(String title, String message) {
        // One button, labeled with Android's OK string; pressing it gives the listener false.
        show(SweetAlertDialog.WARNING_TYPE, title, message, dt.c.getString(android.R.string.ok), null);
    }

    private void show(int type, String title, String message, String confirmText, String cancelText) {
        // Cleared before showing so that a listener left over from an earlier dialog never answers
        // this one.
        alertListener = null;
        SweetAlertDialog dialog = new SweetAlertDialog(dt.c, type);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.setConfirmText(confirmText);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                onButton(sweetAlertDialog, false);
            }
        });
        if (cancelText != null) {
            dialog.setCancelText(cancelText);
            dialog.showCancelButton(true);
            dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    onButton(sweetAlertDialog, true);
                }
            });
        } else {
            dialog.showCancelButton(false);
        }
        // Back and outside taps do not close the dialog, so it ends through one of its buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The dialog is closed first, and the listener read before it is called, so the callback may
     * show a new dialog and set that one's listener.
     */
    private void onButton(SweetAlertDialog dialog, boolean isCancel) {
        dialog.dismiss();
        AlertListener listener = alertListener;
        alertListener = null;
        if (listener != null)
            listener.onAlertClick(isCancel);
    }

    public interface AlertListener {
        void onAlertClick(boolean isCancel);
    }
}
