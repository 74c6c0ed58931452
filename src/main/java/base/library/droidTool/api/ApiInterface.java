/*
 * Declares the server endpoints. ApiClient.getClient(...).create turns this interface into
 * callable requests, each answering with an ApiResponse envelope.
 */
package base.library.droidTool.api;

import ecw.lms.savethechildren.bangladesh.models.lms.meeting.JoiningMeeting;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The LMS server's requests, relative to the base URL (which ends in /api/).
 */
public interface ApiInterface {

    @POST("auth/login")
    Call<ApiResponse> loginAuth(@Header("Content-Type") String contentType, @Body LoginAuth loginAuth);

    /** The reply's Packet is the JoiningMeeting with MeetingUrl set. */
    @POST("meeting/join")
    Call<ApiResponse> joinMeeting(@Header("Content-Type") String contentType, @Body JoiningMeeting joiningMeeting);

    /** PacketList holds the rows, Total the number of rows matching on the server. */
    @POST("data/fetch")
    Call<ApiResponse> fetch(@Body ApiRequest request);

    /** Stores one record under its model's key. */
    @POST("data/sync")
    Call<ApiResponse> sync(@Body ApiRequest request);

    /** Packet: {"VersionCode": int, "Url": str}. */
    @GET("app/version")
    Call<ApiResponse> version();
}
