/*
 * Callback the app implements to handle an exception that no code on a thread caught.
 */
package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

/*
    Implemented by the app; BaseActivity hands it every uncaught exception.
* */
public interface DroidExceptionHandler {
    void uncaughtException(DroidTool droidTool, Thread t, Throwable throwable);
}
