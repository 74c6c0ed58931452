/*
 * Callback for the app's work when a scheduled job fires.
 */
package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

/**
 * The app's work for a scheduled job; param is the job's name (its tag).
 */
public interface DroidJobScheduleHandler {
    void onJobSchedulerFire(DroidTool droidTool, String param);
}
