/*
 * Fetches the server's version, compares it with the installed versionCode, and keeps the verdict
 * and the download URL in fields that checkUpdate reads later to prompt the user. getUpdate must
 * have answered before checkUpdate is called; otherwise current keeps its default of true and no
 * update prompt appears.
 */
package base.library.droidTool.dtlib;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.ApiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Compares the app's versionCode with the one the LMS server offers (GET app/version, Packet
 * {"VersionCode", "Url"}).
 */
public class AppUpdate {
    DroidTool dt;
    boolean current = true;
    String url = "";

    public interface onGetUpdate {
        void onResult(boolean result);
    }

    public AppUpdate(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Gives true when the app is current. A server that gives no version counts as current, so
     * the app is not held up.
     */
    public void getUpdate(final onGetUpdate listener) {
        ApiClient.getClient(dt.c).create(ApiInterface.class).version().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                current = true;
                // A body whose packet is not a map leaves current true, and url keeps the value
                // from an earlier response.
                if (response.body() != null && response.body().getApiPacket().getPacket() instanceof Map) {
                    Map packet = (Map) response.body().getApiPacket().getPacket();
                    url = (String) packet.get("Url");
                    // Example: server 13 against installed 12 gives false, so an update is due,
                    // while 12 against 12 gives true; any Number type is read through intValue.
                    current = ((Number) packet.get("VersionCode")).intValue() <= versionCode();
                }
                listener.onResult(current);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                current = true;
                listener.onResult(true);
            }
        });
    }

    /**
     * Shows the outcome of the last getUpdate. showCurrent also tells a current app so; cancelable
     * lets the user put the update off, else the prompt has only the update button.
     */
    public void checkUpdate(boolean showCurrent, final boolean cancelable) {
        SweetAlert alert = new SweetAlert(dt);
        if (current) {
            if (showCurrent) alert.showSuccess("Up to date", "You have the latest version.", "OK");
            return;
        }
        if (cancelable) alert.showWarning("Update available", "A new version is available. Update now?");
        else alert.showWarningWithOneButton("Update available", "Please update the app to the new version to continue.");
        alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean cancel) {
                // cancel false is the confirm button; when the prompt is not cancelable, any click
                // opens the URL, and an empty URL opens nothing. NEW_TASK lets the start work from
                // a context that is not an activity.
                if ((!cancel || !cancelable) && !TextUtils.isEmpty(url))
                    dt.c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    private int versionCode() {
        try {
            return dt.c.getPackageManager().getPackageInfo(dt.c.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package counts as version 0, so any positive server version is newer.
            return 0;
        }
    }
}
