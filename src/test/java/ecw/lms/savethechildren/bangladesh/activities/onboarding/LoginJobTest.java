/*
 * Exercises the launch and login flow: loginScreen launches Splash, picks English and returns the
 * screen routed to, and logIn fills the two fields and returns the next screen. Each account type
 * is then checked through what login stored: DroidTool prefs ("Login", "LoginMode", "StudentId",
 * "GradeId", "UserId") and Repository row counts. Login finishes asynchronously, so checks either
 * wait on the next activity or poll the prefs. The last test covers the two refusal paths: an
 * empty user name and a wrong password.
 */
package ecw.lms.savethechildren.bangladesh.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import ecw.lms.savethechildren.bangladesh.AppRun;
import ecw.lms.savethechildren.bangladesh.AppTest;
import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Options;
import ecw.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;
import ecw.lms.savethechildren.bangladesh.models.login.UserInfo;

/**
 * Start and log in, from the launcher: the first run chooses a language and reaches Login; each
 * account type logs in and reaches Welcome with its tables and prefs stored.
 */
public class LoginJobTest extends AppTest {

    /**
     * A fresh launch from the launcher, as on a first run.
     */
    private Activity loginScreen() {
        Activity splash = AppRun.launch(SplashActivity.class);
        // The idle gives Splash time to reach its language choice before "English" is picked.
        AppRun.idle(1500);
        AppRun.choose("English");
        // Returns whatever Splash starts within 3 s; studentLogsInFromTheFirstRun checks that it
        // is LoginActivity.
        return AppRun.awaitNext(splash, 3000);
    }

    private Activity logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.Username)).setText(user);
        ((EditText) login.findViewById(R.id.Password)).setText(password);
        login.findViewById(R.id.mLoginBtn).performClick();
        // Login goes over the network, so the next activity gets up to 10 s.
        return AppRun.awaitNext(login, 10000);
    }

    @Test
    public void studentLogsInFromTheFirstRun() {
        Activity login = loginScreen();
        assertTrue(login instanceof LoginActivity);
        DroidTool dt = new DroidTool(login);
        // The language choice is stored as the code "en".
        assertEquals("en", dt.pref.getString("Language"));

        Activity welcome = logIn(login, "01700000001", "1234");
        assertTrue(welcome instanceof WelcomeActivity);
        assertTrue(dt.pref.getBoolean("Login"));
        assertEquals("Student", dt.pref.getString("LoginMode"));
        // A student login stores the student id and an integer grade.
        assertEquals("1001", dt.pref.getString("StudentId"));
        assertEquals(3, dt.pref.getInt("GradeId"));
    }

    @Test
    public void firstDownloadAndWelcomeTourReachHome() {
        // AppRun.home runs login, the first download and the Welcome tour in one call.
        Activity home = AppRun.home("01700000001", "1234");
        assertTrue(home instanceof HomeActivity);
        DroidTool dt = new DroidTool(home);
        assertTrue(dt.pref.getBoolean("OldUser"));
        // Both download flags must be set before Home is reached.
        assertTrue(dt.pref.getBoolean("AllContent") && dt.pref.getBoolean("AllQuestion"));
        // Exactly four content rows were stored, and at least one quiz option.
        assertEquals(4, new Repository<>(home, new ContentInfo()).getAll("", ContentInfo[].class).length);
        assertTrue(new Repository<>(home, new Options()).getAll("", Options[].class).length > 0);
    }

    @Test
    public void groupMemberLogsInWithTheGroup() {
        Activity login = loginScreen();
        // The next screen is not used; the group's data is written asynchronously, so the prefs
        // are polled.
        logIn(login, "01700000003", "5678");
        DroidTool dt = new DroidTool(login);
        // StudentId reaching "2002" marks the group login as stored.
        AppRun.waitFor(() -> "2002".equals(dt.pref.getString("StudentId")), 5000);
        assertEquals("Group", dt.pref.getString("LoginMode"));
        assertEquals("2002", dt.pref.getString("StudentId"));
        // Both group members are stored as rows.
        assertEquals(2, new Repository<>(login, new LoginGroupMemberInfo()).getAll("", LoginGroupMemberInfo[].class).length);
    }

    @Test
    public void staffUserLogsIn() {
        Activity login = loginScreen();
        assertTrue(logIn(login, "rahima", "teacher123") instanceof WelcomeActivity);
        DroidTool dt = new DroidTool(login);
        assertEquals("User", dt.pref.getString("LoginMode"));
        // A staff login leaves StudentId empty and sets UserId, and stores one UserInfo row.
        assertEquals("", dt.pref.getString("StudentId"));
        assertEquals(7, dt.pref.getInt("UserId"));
        assertEquals(1, new Repository<>(login, new UserInfo()).getAll("", UserInfo[].class).length);
    }

    @Test
    public void emptyUserNameIsRefusedAndAWrongPasswordFails() {
        Activity login = loginScreen();
        // Clicking with both fields empty must set a validation error on Username and start
        // nothing.
        login.findViewById(R.id.mLoginBtn).performClick();
        AppRun.idle(500);
        assertEquals(login.getString(R.string.validation_error), ((EditText) login.findViewById(R.id.Username)).getError());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.Username)).setText("01700000001");
        ((EditText) login.findViewById(R.id.Password)).setText("wrong");
        login.findViewById(R.id.mLoginBtn).performClick();
        // The null check comes first because before any toast the latest toast text is null. The
        // prefix match allows text after the failure message.
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(login.getString(R.string.login_failed)), 10000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(login.getString(R.string.login_failed)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
