/*
 * Runs a callback once on the main thread after a delay, whichever thread asks for it.
 */
package base.library.droidTool.dtlib;

import android.os.Handler;
import android.os.Looper;

import base.library.droidTool.DroidTool;

public class Threading {
    DroidTool dt;

    public Threading(DroidTool dt) {
        this.dt = dt;
    }

    /*The listener runs on the main thread after millis*/
    public void delay(int millis, final onDelayListener listener) {
        // A new Handler is made per call and no reference is kept, so a posted delay cannot be
        // cancelled; a delay of 0 still posts rather than running at once.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onResume();
            }
        }, millis);
    }

    public interface onDelayListener {
        void onResume();
    }
}
