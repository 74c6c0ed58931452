/*
 * Checks a set of runtime permissions and, if any is missing, requests the whole set under
 * REQUEST_CODE. The answer comes back through onRequestPermissionsResult, which reports to the
 * listener saved by the most recent initPermissionListener call.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.library.droidTool.DroidTool;

/*
    Asks for runtime permissions. The answer reaches the activity's onRequestPermissionsResult,
    which BaseActivity hands to onRequestPermissionsResult here.
* */
public class CheckPermission {
    public static final int REQUEST_CODE = 1001;

    DroidTool dt;
    permissionCheckListener listener;

    public CheckPermission(DroidTool dt) {
        this.dt = dt;
    }

    /*The listener hears true at once when all are granted; otherwise the user is asked and it hears whether all were granted*/
    public void initPermissionListener(String[] permissions, permissionCheckListener listener) {
        this.listener = listener;
        for (String permission : permissions) {
            // One missing permission is enough to request the whole array, including the
            // permissions already granted. dt.c must be an Activity here, or the cast throws.
            if (ContextCompat.checkSelfPermission(dt.c, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) dt.c, permissions, REQUEST_CODE);
                return;
            }
        }
        listener.onChecked(true);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null)
            return;
        // An empty result array, which Android returns when the request is interrupted, counts as
        // not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                granted = false;
        listener.onChecked(granted);
    }

    public interface permissionCheckListener {
        void onChecked(boolean granted);
    }
}
