/*
 * Asks the API for a link to join a meeting on behalf of the logged-in user. callMeeting builds a
 * JoiningMeeting from the stored userFullName, Password and UserId preferences along with the
 * meeting id, then enqueues the request. Its callback reports either success with the meeting URL
 * as the message, or failure with the HTTP status message, "Meeting Error!", "No Internet!" or the
 * transport error text. The preferences read here are the ones the login flow writes, so a login
 * has to happen first for them to hold real values.
 */
package ecw.lms.savethechildren.bangladesh.utils.manager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.ApiResponse;

import ecw.lms.savethechildren.bangladesh.models.lms.meeting.JoiningMeeting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeetingManager<T> {
    DroidTool dt;
    String username = "";
    String password = "";
    int count = 0;

    public interface onJoinResponse {
        void onResponse(boolean status, String msg);
    }

    public onJoinResponse onJoinResponse = null;

    public MeetingManager(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Replaces the stored callback on every call. UserId is read as an int and sent as a string,
     * so whatever getInt returns when the key is missing is what gets sent.
     */
    public void callMeeting(String meetingId, final onJoinResponse onJoinResponse) {
        this.onJoinResponse = onJoinResponse;
        JoiningMeeting meeting = new JoiningMeeting(
                dt.pref.getString("userFullName"),
                dt.pref.getString("Password"),
                String.valueOf(dt.pref.getInt("UserId")),
                meetingId, 1
        );
        dt.tools.printJson("Meeting", meeting);
        if (dt.droidNet.hasConnection()) {
            ApiInterface apiService = ApiClient.getClient(dt.c).create(ApiInterface.class);
            Call<ApiResponse> call = apiService.joinMeeting("application/json", meeting);
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    dt.tools.printJson("Meeting Response", response.body());
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            ApiResponse apiResponse = response.body();
                            // A successful HTTP reply without a packet is treated as a refusal:
                            // the user sees an error message and the callback gets false.
                            if (apiResponse.getApiPacket().getPacket() == null) {
                                dt.msgError("Meeting Failed! \n " + (response.message() != null ?
                                        response.message() : "Meeting Error!"));
                                if (onJoinResponse != null) {
                                    onJoinResponse.onResponse(false,
                                            response.message() != null ?
                                                    response.message() : "Meeting Error!");
                                }
                            } else {
                                Object packet = apiResponse.getApiPacket().getPacket();
                                // The packet is mapped into a JoiningMeeting, and only its meeting
                                // URL is passed on, as the message of a true result.
                                JoiningMeeting meeting = (JoiningMeeting) dt.mapper.JsonToModel(
                                        packet, JoiningMeeting.class);
                                if (onJoinResponse != null) {
                                    onJoinResponse.onResponse(true, meeting.getMeetingUrl());
                                }
                            }
                        } else {
                            // An empty body and a non-2xx status both fail with the HTTP message,
                            // or "Meeting Error!" when that message is null.
                            if (onJoinResponse != null) {
                                onJoinResponse.onResponse(false, ""
                                        + (response.message() != null ?
                                        response.message() : "Meeting Error!"));
                            }
                        }
                    } else {
                        if (onJoinResponse != null) {
                            onJoinResponse.onResponse(false, ""
                                    + (response.message() != null ?
                                    response.message() : "Meeting Error!"));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // Network or conversion errors pass the throwable's message, which may be
                    // null.
                    if (onJoinResponse != null) {
                        onJoinResponse.onResponse(false, t.getMessage());
                    }
                }
            });
        } else {
            if (onJoinResponse != null) {
                onJoinResponse.onResponse(false, "No Internet!");
            }
        }
    }

}
