/*
 * Shows a confirm-style warning and, when the user confirms, starts another screen through
 * dt.activity.
 */
package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

public class Etc {
    DroidTool dt;

    public Etc(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * A warning with the message that offers to open target; confirming opens it (finish closes
     * the current screen, as in activity.call). It has its own SweetAlert, so dt.alert's listener
     * is left alone.
     */
    public void activityLaunchDialog(final boolean finish, String message, final Class<?> target) {
        SweetAlert sweetAlert = new SweetAlert(dt);
        sweetAlert.showWarning(message);
        sweetAlert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCancel) {
                // Cancelling leaves the current screen as it is and starts nothing.
                if (!isCancel)
                    dt.activity.call(finish, target, "");
            }
        });
    }
}
