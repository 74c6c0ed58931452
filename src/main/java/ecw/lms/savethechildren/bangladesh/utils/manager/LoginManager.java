/*
 * Logs a user in against the remote API and turns the reply into local tables and saved
 * preferences. callLogin posts the credentials together with the device id. A reply that carries
 * both a packet and a tag goes to DataInsert, which clears the four login tables on a background
 * thread and stores the packet as a student, a group or a user. Each group member is saved by its
 * own GroupDataInsert, and the shared count lets the last one to finish set the group preferences
 * and report success. Each path ends by handing the callback a status and a message.
 */
package ecw.lms.savethechildren.bangladesh.utils.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.api.LoginAuth;
import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.models.login.LoginGroupInfo;
import ecw.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;
import ecw.lms.savethechildren.bangladesh.models.login.LoginStudentInfo;
import ecw.lms.savethechildren.bangladesh.models.login.UserInfo;
import ecw.lms.savethechildren.bangladesh.utils.chat.PrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager<T> {
    DroidTool dt;
    Repository<UserInfo> repoUser;
    Repository<LoginGroupInfo> repoGroupInfo;
    Repository<LoginGroupMemberInfo> repoGroupMemberInfo;
    Repository<LoginStudentInfo> repoStudentInfo;
    /**
     * Kept from the latest callLogin because the preference setters store the password and
     * setGroupPref looks up the logged-in member by these values.
     */
    String username = "";
    String password = "";
    /**
     * Counts finished GroupDataInsert tasks for the current group; DataInsert resets it to zero
     * before starting them.
     */
    int count = 0;

    public interface onLoginResponse {
        void onResponse(boolean status, String msg);
    }

    /**
     * Set by callLogin and also read by GroupDataInsert, so a second login started before the
     * member inserts finish would redirect their success report.
     */
    public onLoginResponse onLoginResponse = null;

    public LoginManager(DroidTool dt) {
        this.dt = dt;
        repoUser = new Repository<>(dt.c, new UserInfo());
        repoGroupInfo = new Repository<>(dt.c, new LoginGroupInfo());
        repoGroupMemberInfo = new Repository<>(dt.c, new LoginGroupMemberInfo());
        repoStudentInfo = new Repository<>(dt.c, new LoginStudentInfo());
    }

    /**
     * Replaces the stored callback and credentials on each call. With no network the callback
     * fails at once with "No Internet!"; otherwise the request is enqueued and one of the branches
     * below answers.
     */
    public void callLogin(String username, String password, final onLoginResponse onLoginResponse) {
        this.onLoginResponse = onLoginResponse;
        this.username = username;
        this.password = password;
        LoginAuth loginAuth = new LoginAuth(username, password, dt.tools.getDeviceId());
        dt.tools.printJson("Login", loginAuth);
        if (dt.droidNet.hasConnection()) {
            ApiInterface apiService = ApiClient.getClient(dt.c).create(ApiInterface.class);
            Call<ApiResponse> call = apiService.loginAuth("application/json", loginAuth);
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    dt.tools.printJson("Login Response", response.body());
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            ApiResponse apiResponse = response.body();
                            // A successful HTTP reply with no packet counts as a rejected login:
                            // the user sees an error message and the callback gets the HTTP status
                            // message, or "Login Error!" when that is null.
                            if (apiResponse.getApiPacket().getPacket() == null) {
                                dt.msgError("Login Failed! \n " + (response.message() != null ?
                                        response.message() : "Login Error!"));
                                if (onLoginResponse != null) {
                                    onLoginResponse.onResponse(false,
                                            response.message() != null ?
                                                    response.message() : "Login Error!");
                                }
                            } else {
                                Object packet = apiResponse.getApiPacket().getPacket();

                                // The tag decides how DataInsert maps the packet, so a packet
                                // without a tag cannot be stored and is reported as a failure.
                                if (apiResponse.getTag() != null) {
                                    new DataInsert((T) packet, apiResponse.getTag(), onLoginResponse).execute();
                                } else {
                                    if (onLoginResponse != null) {
                                        onLoginResponse.onResponse(false,
                                                response.message() != null ?
                                                        response.message() : "Login Error!");
                                    }
                                }

                            }
                        } else {
                            // Empty body and non-2xx status both fail with the HTTP message.
                            if (onLoginResponse != null) {
                                onLoginResponse.onResponse(false, ""
                                        + (response.message() != null ? response.message() : "Login Error!"));
                            }
                        }
                    } else {
                        if (onLoginResponse != null) {
                            onLoginResponse.onResponse(false, ""
                                    + (response.message() != null ? response.message() : "Login Error!"));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // Transport errors pass the throwable's message, which may be null.
                    if (onLoginResponse != null) {
                        onLoginResponse.onResponse(false, t.getMessage());
                    }
                }
            });
        } else {
            if (onLoginResponse != null) {
                onLoginResponse.onResponse(false, "No Internet!");
            }
        }
    }

    /**
     * Stores one login packet according to its tag ("Student", "Group" or "User") and sets the
     * matching preferences. A tag that matches none of these stores nothing, yet still reports
     * success in onPostExecute.
     */
    public class DataInsert extends AsyncTask<String, Void, String> {
        T packet;
        String tag;
        onLoginResponse onLoginResponse;
        // A group with members answers in GroupDataInsert, once they are saved and its preferences set
        boolean awaitMembers = false;

        public DataInsert(T packet, String tag, onLoginResponse onLoginResponse) {
            this.packet = packet;
            this.tag = tag;
            this.onLoginResponse = onLoginResponse;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Clears every login table first, so only the data from this login remains, whatever
            // kind of account was logged in before.
            dt.tools.removeMultiRepo(new Class<?>[]{LoginStudentInfo.class, LoginGroupInfo.class,
                    LoginGroupMemberInfo.class, UserInfo.class});
            if (tag.equals("Student")) {
                LoginStudentInfo student = (LoginStudentInfo) dt.mapper.JsonToModel(
                        packet, LoginStudentInfo.class);

                repoStudentInfo.add(student);
                setStudentPref(student);

            } else if (tag.equals("Group")) {
                LoginGroupInfo groupInfo = (LoginGroupInfo) dt.mapper.JsonToModel(
                        packet, LoginGroupInfo.class);
                // The member list is left out of the group row because each member is saved
                // separately into its own table.
                repoGroupInfo.addExcludeFields("LoginGroupMemberInfo");
                repoGroupInfo.add(groupInfo);

                // Only a non-empty chat room name is written; otherwise the earlier ChatRoomName
                // preference stays as it was.
                if (!TextUtils.isEmpty(groupInfo.getChatRoomName()) &&
                        groupInfo.getChatRoomName() != null) {
                    dt.pref.set("ChatRoomName", groupInfo.getChatRoomName());
                }


                // With members, success waits for the member inserts. With none, the group
                // preferences are set here and onPostExecute reports success.
                if (groupInfo.getLoginGroupMemberInfo() != null && groupInfo.getLoginGroupMemberInfo().size() > 0) {
                    count = 0;
                    awaitMembers = true;
                    for (LoginGroupMemberInfo groupMemberInfo : groupInfo.getLoginGroupMemberInfo()) {
                        new GroupDataInsert(groupMemberInfo, groupInfo).execute();
                    }
                } else {
                    setGroupPref(groupInfo);
                }

            } else if (tag.equals("User")) {
                UserInfo userInfo = (UserInfo) dt.mapper.JsonToModel(
                        packet, UserInfo.class);

                repoUser.add(userInfo);
                setUserPref(userInfo);
            }
            return "done";
        }

        @Override
        protected void onPostExecute(String msg) {
            // Runs on the main thread after any tag, so this preference is written on every stored
            // login.
            dt.pref.set("Authorization", "Bearer  " + "YOUR_AUTH_TOKEN");
            if (onLoginResponse != null && !awaitMembers) {
                onLoginResponse.onResponse(true, "Login Success!");
            }
        }
    }

    /**
     * Saves one group member off the main thread. Its onPostExecute runs on the main thread, so
     * increments of the shared count from sibling tasks happen one at a time.
     */
    public class GroupDataInsert extends AsyncTask<String, Void, String> {
        LoginGroupMemberInfo loginGroupMemberInfo;
        LoginGroupInfo groupInfo;

        public GroupDataInsert(LoginGroupMemberInfo loginGroupMemberInfo, LoginGroupInfo groupInfo) {
            this.loginGroupMemberInfo = loginGroupMemberInfo;
            this.groupInfo = groupInfo;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            repoGroupMemberInfo.add(loginGroupMemberInfo);
            return "done";
        }

        @Override
        protected void onPostExecute(String msg) {
            count++;
            // For a group of 3 members, the third completion makes count 3 and equal to the list
            // size. Only that completion sets the group preferences, so the member lookup in
            // setGroupPref can find the saved row.
            if (count == groupInfo.getLoginGroupMemberInfo().size()) {
                setGroupPref(groupInfo);
                if (onLoginResponse != null) {
                    onLoginResponse.onResponse(true, "Login Success!");
                }
            }
        }
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // For example, O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Writes the school and grade preferences, then looks for the saved member whose Mobile and
     * Password equal the login credentials and copies the first match into the learner
     * preferences. With no match, those keys keep their earlier values.
     */
    private void setGroupPref(LoginGroupInfo groupInfo) {
        dt.pref.set("SchoolId", groupInfo.getSchoolId());
        dt.pref.set("SchoolName", groupInfo.getSchoolName());
        dt.pref.set("GradeId", groupInfo.getGradeId());
        dt.pref.set("GradeText", groupInfo.getGradeText());

        if (groupInfo.getLoginGroupMemberInfo() != null) {
            // The username is matched against Mobile, because group members sign in with their
            // mobile number.
            String where = " WHERE Mobile = '" + escapeSql(username) + "' AND Password = '" + escapeSql(password) + "' ";
            LoginGroupMemberInfo[] loginGroupMemberInfos = repoGroupMemberInfo.getAll(where,
                    LoginGroupMemberInfo[].class);
            if (loginGroupMemberInfos != null && loginGroupMemberInfos.length > 0) {
                dt.pref.set("StudentId", loginGroupMemberInfos[0].getStudentId());
                dt.pref.set("ClassRoll", loginGroupMemberInfos[0].getClassRoll());
                dt.pref.set("Mobile", loginGroupMemberInfos[0].getMobile());
                dt.pref.set("Password", password);
                dt.pref.set("userName", loginGroupMemberInfos[0].getMobile());
                dt.pref.set("userFullName", loginGroupMemberInfos[0].getStudentName());
                dt.pref.set("userDesignation", "Learner");
            }
        }
        dt.pref.set("LoginMode", "Group");
    }

    /**
     * StudentId is set to empty so a user login does not keep the student id left by an earlier
     * student or group login.
     */
    private void setUserPref(UserInfo userInfo) {
        dt.pref.set("userName", userInfo.getUsername());
        dt.pref.set("UserId", userInfo.getUserId());
        dt.pref.set("Password", password);
        dt.pref.set("Mobile", userInfo.getPhoneNumber());
        dt.pref.set("userFullName", userInfo.getFullName());
        dt.pref.set("userDesignation", userInfo.getDesignation());
        dt.pref.set("DeviceId", userInfo.getDeviceId());
        dt.pref.set("LoginMode", "User");
        dt.pref.set("StudentId", "");
    }

    /**
     * Besides the common preferences, this also gives the student's name and password to
     * PrefManager under the chat package.
     */
    private void setStudentPref(LoginStudentInfo student) {
        dt.pref.set("SchoolId", student.getSchoolId());
        dt.pref.set("SchoolName", student.getSchoolName());
        dt.pref.set("GradeId", student.getGradeId());
        dt.pref.set("GradeText", student.getGradeText());

        dt.pref.set("StudentId", student.getStudentId());
        dt.pref.set("ClassRoll", student.getClassRoll());
        dt.pref.set("Mobile", student.getMobile());
        dt.pref.set("Password", password);
        dt.pref.set("userName", student.getMobile());
        dt.pref.set("userFullName", student.getStudentName());
        dt.pref.set("userDesignation", "Learner");
        dt.pref.set("LoginMode", "Student");

        PrefManager.setUserName(dt.c, student.getStudentName());
        PrefManager.setUserPassword(dt.c, password);
    }
}
