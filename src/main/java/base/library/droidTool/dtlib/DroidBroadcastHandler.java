/*
 * Callback that BroadcastManager invokes before its listener, and only for broadcasts stamped with
 * the screen's own route or with no route at all.
 */
package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

/**
 * The app's answer to the broadcasts a screen receives (given to dt.broadcast.init). route is the
 * screen's route, recievedFor the action ("FetchData", "SyncData", "ContentDownload", ...) and
 * param the table the action was about.
 */
public interface DroidBroadcastHandler {
    void onHandle(DroidTool droidTool, String route, String recievedFor, String param, String data, boolean success, String message);
}
