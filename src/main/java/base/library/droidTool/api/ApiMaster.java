/*
 * Counts answers rather than successes. SyncApiCallResponse sets the expected total, SyncApiCall
 * is then called once per record, and each callback raises answeredCount until it equals
 * recordCount. The counters are never reset, so one instance serves one batch.
 */
package base.library.droidTool.api;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads one batch of records for SyncDataHandler: each record goes in its own request, and each
 * one the server accepts is stored again locally with Status 1. The listener hears once every
 * record has been answered.
 */
public class ApiMaster {
    public DroidTool dt;
    onSyncCompleteListener listener;
    /**
     * Empty until SyncApiCallResponse supplies the tables; markSynced searches only these.
     */
    Repository[] repositories = new Repository[]{};
    int recordCount = 0, answeredCount = 0, syncedCount = 0;

    public interface onSyncCompleteListener {
        void onSyncComplete(int recordCount, int syncedCount);
    }

    public ApiMaster(DroidTool dt, onSyncCompleteListener listener) {
        this.dt = dt;
        this.listener = listener;
    }

    /**
     * Takes the tables the records come from and how many will be sent; an empty batch is done at
     * once.
     */
    public void SyncApiCallResponse(Repository[] repositories, int recordCount) {
        // Call this before the batch's SyncApiCall calls, so the completion check compares against
        // the right total.
        this.repositories = repositories;
        this.recordCount = recordCount;
        if (recordCount == 0)
            listener.onSyncComplete(0, 0);
    }

    /**
     * Sends {"ModelName": tableName, "Packet": record}. The record goes with Status 1, the value
     * it has once synced.
     */
    public void SyncApiCall(String tableName, final Object record) {
        // Set before sending so the server stores the synced value; the same object is written
        // locally on success.
        setStatus(record, 1);
        ApiClient.getClient(dt.c).create(ApiInterface.class).sync(new ApiRequest(tableName, record))
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Only a 2xx reply whose envelope reports Success counts as synced. HTTP
                        // errors and Success false are still counted as answered.
                        if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                            markSynced(record);
                            syncedCount++;
                        }
                        onAnswer();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // Network failures are logged and still counted as answered, so the
                        // listener fires even when the server cannot be reached.
                        dt.tools.printErrorLog("Sync", tableName + ": " + t.getMessage());
                        onAnswer();
                    }
                });
    }

    private void onAnswer() {
        answeredCount++;
        // Example: with 3 records and 2 accepted, the third answer, whatever its order, calls
        // onSyncComplete(3, 2). Callbacks run on the main thread through ApiClient's executor, so
        // the counters are not changed at the same time by two threads.
        if (answeredCount == recordCount)
            listener.onSyncComplete(recordCount, syncedCount);
    }

    /** Models without a Status field are sent as they are. */
    private void setStatus(Object record, int status) {
        try {
            record.getClass().getField("Status").setInt(record, status);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            dt.tools.printLog("Sync", record.getClass().getSimpleName() + " has no Status");
        }
    }

    /** Writes the record back to its table, found by its class, through the table's key. */
    private void markSynced(Object record) {
        for (Repository repository : repositories) {
            // Matched by exact class, so every listed table with the same model class receives the
            // update.
            if (repository.object.getClass() == record.getClass()) {
                try {
                    String key = repository.getPrimaryKey();
                    // Updates the row whose key equals the record's key field, which is read by
                    // reflection and passed as text.
                    repository.update(record, key + " = ?",
                            new String[]{String.valueOf(record.getClass().getField(key).get(record))});
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
