/*
 * Builds a Retrofit client on each call from one shared OkHttpClient. newBuilder derives a client
 * that shares its pool and threads and adds an interceptor that sets the Authorization header;
 * replies are parsed with Gson.
 */
package base.library.droidTool.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import base.library.droidTool.DroidTool;

import ecw.lms.savethechildren.bangladesh.config.Constants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /** Shared so that every client uses one connection pool and one set of threads. */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * The server is the Java system property "lms.base.url", else Constants.BASE_URL. Each request
     * carries the "Authorization" pref, and callbacks run on the main thread.
     */
    public static Retrofit getClient(Context context) {
        return getClient(context, "");
    }

    /** An empty baseUrl means the default server. */
    public static Retrofit getClient(Context context, String baseUrl) {
        // The token is read once, when the client is built. A client kept across a new login keeps
        // sending the old value.
        String authorization = new DroidTool(context).pref.getString("Authorization");
        OkHttpClient client = okHttpClient.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", authorization).build()))
                .build();

        return new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(baseUrl) ? System.getProperty("lms.base.url", Constants.BASE_URL) : baseUrl)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
