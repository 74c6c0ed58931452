/*
 * Binder handing bound clients their service through a weak reference, so getService returns null
 * once the service is garbage-collected.
 */
package ecw.lms.savethechildren.bangladesh.utils.chat;

import android.os.Binder;

import java.lang.ref.WeakReference;

public class LocalBinder<S> extends Binder {
    private final WeakReference<S> mService;

    public LocalBinder(S service) {
        mService = new WeakReference<>(service);
    }

    public S getService() {
        return mService.get();
    }

}
