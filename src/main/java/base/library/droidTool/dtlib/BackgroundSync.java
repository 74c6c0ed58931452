/*
 * Starts one upload per model table through SyncDataHandler and ApiMaster, and lets each table's
 * answer add its totals to the shared counters. Only the last answer to arrive sends the summary
 * broadcast.
 */
package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiMaster;

import ecw.lms.savethechildren.bangladesh.handlers.SyncDataHandler;

/**
 * Uploads pending records from a scheduled job: no alerts, and nothing at all while offline. Once
 * every table has been answered, one "BackgroundSyncData" broadcast tells the open screens.
 */
public class BackgroundSync {
    DroidTool dt;
    /**
     * tablesLeft counts down as the table listeners fire. recordCount and syncedCount add up the
     * per-table totals used in the final message.
     */
    int tablesLeft = 0, recordCount = 0, syncedCount = 0;

    public BackgroundSync(DroidTool dt) {
        this.dt = dt;
    }

    /** The tables are named by their model classes, e.g. {Answer.class, MetaInfo.class, Comments.class}. */
    public void sync(final String appName, Class[] models) {
        if (!dt.droidNet.hasConnection()) return;
        tablesLeft = models.length;
        for (Class model : models) {
            new SyncDataHandler().syncRecord(new ApiMaster(dt, new ApiMaster.onSyncCompleteListener() {
                @Override
                public void onSyncComplete(int records, int synced) {
                    recordCount += records;
                    syncedCount += synced;
                    // Only the answer that brings tablesLeft to zero broadcasts. With three
                    // models, the third callback sends, and success is true only when every record
                    // synced, e.g. 12 of 12. An empty models array never broadcasts, since no
                    // callback runs.
                    if (--tablesLeft == 0)
                        dt.broadcast.send("BackgroundSyncData", "", String.valueOf(syncedCount), syncedCount == recordCount,
                                ApiCall.syncMessage(appName, recordCount, syncedCount));
                }
            }), model.getSimpleName());
        }
    }
}
