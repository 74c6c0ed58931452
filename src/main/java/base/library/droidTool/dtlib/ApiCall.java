/*
 * Turns downloads and uploads into Retrofit requests built by ApiClient, and reports each outcome
 * to the user and to listeners through dt. A download is a Fetch that is its own callback: next()
 * sends a page, and onResponse stores it and then either asks for the next page or calls done().
 * done() hides the progress alert, shows the result and broadcasts. Paged downloads record their
 * position in FetchHistory rows, which fetch() reads to resume. Uploads hand a completion listener
 * to SyncDataHandler, while sync() sends one packet and passes the outcome to the caller.
 */
package base.library.droidTool.dtlib;

import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.ApiMaster;
import base.library.droidTool.api.ApiRequest;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import ecw.lms.savethechildren.bangladesh.handlers.FetchPostHandler;
import ecw.lms.savethechildren.bangladesh.handlers.SyncDataHandler;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads and uploads against the LMS server. A download stores its rows through the app's
 * FetchPostHandler and ends with the "FetchData" broadcast; an upload goes through the app's
 * SyncDataHandler and ends with "SyncData". Both carry the table name as param and a message for
 * the user.
 */
public class ApiCall {
    DroidTool dt;

    public interface onSyncCallListener {
        void onHttpResponse(ApiResponse response);
    }

    public ApiCall(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Downloads every row of tableName in one request. showResult also shows the outcome in an
     * alert; broadcast sends "FetchData" when done. An empty progressMsg shows no progress.
     * The rows go to the repositories' tables through FetchPostHandler.
     */
    public void genericFetch(boolean showResult, String baseUrl, String progressMsg, String tableName, int labelRes,
                             SqlPacket sqlPacket, Repository[] repositories, boolean broadcast) {
        // An offset and limit of 0 mark a single unpaged request, so onResponse records no
        // FetchHistory and stops after the first answer.
        new Fetch(baseUrl, progressMsg, tableName, dt.gStr(labelRes), sqlPacket, 0, 0, showResult, broadcast).next();
    }

    /**
     * Downloads tableName pageSize rows at a time, going on after the pages FetchHistory already
     * holds. Refused while the table has records not yet uploaded (notSyncedCount), which the
     * download could overwrite.
     */
    public void fetch(int notSyncedCount, String tableName, int pageSize, int labelRes, SqlPacket sqlPacket, Repository[] repositories) {
        String label = dt.gStr(labelRes);
        if (notSyncedCount > 0) {
            // The refusal reaches listeners as a failed FetchData broadcast with "0" rows, and no
            // request is sent.
            dt.broadcast.send("FetchData", tableName, "0", false,
                    label + ": please upload the " + notSyncedCount + " records not yet synced first.");
            return;
        }
        // Example: three recorded pages for the table with pageSize 100 give offset 300, so the
        // download resumes at row 300.
        int offset = new Repository<>(dt.c, new FetchHistory()).getCountAgainstField("TableName", tableName) * pageSize;
        // The empty base URL is passed to ApiClient as is, and this download's result is only
        // broadcast, never shown in an alert.
        new Fetch("", "Downloading " + label + "...", tableName, label, sqlPacket, offset, pageSize, false, true).next();
    }

    /**
     * Uploads the table's pending records (SyncDataHandler picks them) and sends "SyncData".
     * The classes and the two string arrays are not needed here: the handler knows each table.
     */
    public void syncRecord(final String tableName, final String label, Class[] models, Class[] childModels, String[] a, String[] b) {
        final SweetAlertDialog progress = dt.alert.showProgress("Uploading " + label + "...");
        new SyncDataHandler().syncRecord(new ApiMaster(dt, new ApiMaster.onSyncCompleteListener() {
            @Override
            public void onSyncComplete(int recordCount, int syncedCount) {
                dt.alert.hideDialog(progress);
                // Success means syncedCount equals recordCount; for example, 7 of 10 sends "7",
                // false and "Label: 7 of 10 records uploaded.".
                dt.broadcast.send("SyncData", tableName, String.valueOf(syncedCount), syncedCount == recordCount,
                        syncMessage(label, recordCount, syncedCount));
            }
        }), tableName);
    }

    /**
     * Sends one model as {"ModelName", "Packet"}. The progress alert stays in dt.alert.progress for
     * the listener to close. A request that gets no answer reaches the listener as a failed
     * ApiResponse.
     */
    public void sync(String progressMsg, String baseUrl, String modelName, Object packet, final onSyncCallListener listener) {
        dt.alert.showProgress(progressMsg);
        ApiClient.getClient(dt.c, baseUrl).create(ApiInterface.class).sync(new ApiRequest(modelName, packet))
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Retrofit gives no body for an unsuccessful HTTP status, so the status
                        // message becomes a failed ApiResponse; the progress alert is left open
                        // either way.
                        listener.onHttpResponse(response.body() != null ? response.body() : new ApiResponse(false, response.message()));
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        listener.onHttpResponse(new ApiResponse(false, t.getMessage()));
                    }
                });
    }

    /** The user's message for an upload of recordCount records. */
    static String syncMessage(String label, int recordCount, int syncedCount) {
        if (recordCount == 0) return label + ": nothing to upload.";
        return label + ": " + syncedCount + " of " + recordCount + " records uploaded.";
    }

    /** One download: its pages, its progress alert and the rows stored so far. */
    private class Fetch implements Callback<ApiResponse> {
        String baseUrl, tableName, label;
        SqlPacket sqlPacket;
        /**
         * offset advances by limit after each page and stored adds up the rows of every page, so
         * these fields carry the download's state from one request to the next.
         */
        int offset, limit, stored = 0;
        boolean showResult, broadcast;
        SweetAlertDialog progress;

        Fetch(String baseUrl, String progressMsg, String tableName, String label, SqlPacket sqlPacket,
              int offset, int limit, boolean showResult, boolean broadcast) {
            this.baseUrl = baseUrl;
            this.tableName = tableName;
            this.label = label;
            this.sqlPacket = sqlPacket;
            this.offset = offset;
            this.limit = limit;
            this.showResult = showResult;
            this.broadcast = broadcast;
            // The progress alert opens when the Fetch is built, before the first request; done()
            // closes it.
            if (!TextUtils.isEmpty(progressMsg)) progress = dt.alert.showProgress(progressMsg);
        }

        void next() {
            // This same Fetch is the callback for every page, which is why its fields persist
            // between pages.
            ApiClient.getClient(dt.c, baseUrl).create(ApiInterface.class)
                    .fetch(new ApiRequest(tableName, sqlPacket, offset, limit)).enqueue(this);
        }

        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            ApiResponse apiResponse = response.body();
            // An error status, a missing body or a failure flag from the server all end the
            // download, and pages already stored stay stored.
            if (!response.isSuccessful() || apiResponse == null || !apiResponse.isSuccess()) {
                done(false, label + ": download failed. " + (apiResponse != null ? apiResponse.getMessage() : response.message()));
                return;
            }
            ArrayList<Object> rows = apiResponse.getApiPacket().getPacketList();
            // A result of 0 from the handler counts as nothing stored and ends the download as
            // failed.
            if (new FetchPostHandler<Object>().OnDataReceived(dt.c, tableName, rows, null) == 0) {
                done(false, label + ": the downloaded records could not be stored.");
                return;
            }
            stored += rows.size();
            // A paged download records each page and asks for the next until a short page or the total.
            if (limit > 0) {
                // The history row records this page's offset before it advances; each such row
                // adds one page to the next fetch()'s starting offset.
                new Repository<>(dt.c, new FetchHistory()).add(new FetchHistory(tableName, offset, apiResponse.getApiPacket().getTotal()));
                offset += limit;
                // Example: limit 100 and total 250 fetch pages at 0, 100 and 200; the third page
                // brings 50 rows, which is short, so done reports 250 records.
                if (rows.size() == limit && offset < apiResponse.getApiPacket().getTotal()) {
                    next();
                    return;
                }
            }
            done(true, label + ": " + stored + " records downloaded.");
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {
            done(false, label + ": download failed. " + t.getMessage());
        }

        void done(boolean success, String message) {
            if (progress != null) dt.alert.hideDialog(progress);
            if (showResult) {
                if (success) dt.alert.showSuccess(label, message, "OK");
                else dt.alert.showWarningWithOneButton(label, message);
            }
            // The broadcast carries the rows stored over all pages, even when a later page fails.
            if (broadcast) dt.broadcast.send("FetchData", tableName, String.valueOf(stored), success, message);
        }
    }
}
