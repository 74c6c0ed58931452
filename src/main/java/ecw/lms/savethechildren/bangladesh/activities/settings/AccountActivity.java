/*
 * Shows the signed-in person's account details. Designation and mobile come straight from
 * preferences. The "LoginMode" preference then selects one of three tables, and the first matching
 * row fills the name, password and login-mode label. All of this runs once, from onCreate, so the
 * screen is not refreshed on resume.
 */
package ecw.lms.savethechildren.bangladesh.activities.settings;

import android.os.Bundle;
import android.view.MenuItem;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ecw.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;
import ecw.lms.savethechildren.bangladesh.models.login.LoginStudentInfo;
import ecw.lms.savethechildren.bangladesh.models.login.UserInfo;

public class AccountActivity extends BaseActivity<UserInfo> {

    Repository<LoginStudentInfo> repoStudentInfo = new Repository<>(this, new LoginStudentInfo());
    Repository<LoginGroupMemberInfo> repoGroupMemberInfo = new Repository<>(this, new LoginGroupMemberInfo());
    Repository<UserInfo> repoUserInfo = new Repository<>(this, new UserInfo());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        super.register(AccountActivity.this, R.id.toolbar, R.id.collapsingToolbar, R.string.my_account, R.string.default_english_font, R.color.md_deep_orange_500, R.drawable.ic_action_arrow_back_review, null);
        initUi();
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    // Escapes single quotes so the value can be embedded in an SQL string literal
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    private void initUi() {
        dt.ui.textView.set(R.id.Designation, dt.pref.getString("userDesignation"));
        dt.ui.textView.set(R.id.Mobile, dt.pref.getString("Mobile"));

        // Matches the Mobile column against the "userName" preference and the Password column
        // against the "Password" preference. Only the Student and Group branches use this clause.
        // For example, a stored name O'Neil becomes 'O''Neil' inside the literal.
        String wClause = " WHERE Mobile = '" + escapeSql(dt.pref.getString("userName")) + "' AND Password = '" + escapeSql(dt.pref.getString("Password")) + "' ";

        // Any other LoginMode value skips all three branches, and the name, password and mode
        // views keep whatever the layout gives them.
        if (dt.pref.getString("LoginMode").equals("Student")) {

            LoginStudentInfo[] list = repoStudentInfo.getAll(wClause, LoginStudentInfo[].class);

            // When no row matches, the views are left untouched. When several rows match, only the
            // first is shown.
            if (list != null && list.length > 0) {
                dt.ui.textView.set(R.id.FullName, list[0].getStudentName());
                dt.ui.textView.set(R.id.Password, list[0].getPassword());
                dt.ui.textView.set(R.id.LoginMode, "Logged in as a Learner");
            }
        }
        else if (dt.pref.getString("LoginMode").equals("Group")) {
            LoginGroupMemberInfo[] list = repoGroupMemberInfo.getAll(wClause, LoginGroupMemberInfo[].class);

            if (list != null && list.length > 0) {
                dt.ui.textView.set(R.id.FullName, list[0].getStudentName());
                dt.ui.textView.set(R.id.Password, list[0].getPassword());
                // With LoginMode "Group" this reads "Logged in as a Group Member".
                dt.ui.textView.set(R.id.LoginMode, "Logged in as a " + dt.pref.getString("LoginMode") + " Member");
            }

        } else if (dt.pref.getString("LoginMode").equals("User")) {

            // User mode passes an empty clause, so it takes the first row of the whole UserInfo
            // table. The password shown comes from preferences, not from that row.
            UserInfo[] list = repoUserInfo.getAll("", UserInfo[].class);

            if (list != null && list.length > 0) {
                dt.ui.textView.set(R.id.FullName, list[0].getFullName());
                dt.ui.textView.set(R.id.Password, dt.pref.getString("Password"));
                dt.ui.textView.set(R.id.LoginMode, "Logged in as an " + dt.pref.getString("LoginMode"));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back starts HomeActivity instead of returning to the previous screen.
        // onSupportNavigateUp calls this, so the toolbar arrow behaves the same way.
        dt.activity.call(HomeActivity.class, "");
    }
}
