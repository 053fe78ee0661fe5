package com.prinovan.physics_technique.ims.activities;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonPrimitive;
import com.prinovan.physics_technique.ims.AppFlow;
import com.prinovan.physics_technique.ims.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and session: launch, both logins, forgot and change password, logout. */
public class SessionTest extends AppFlow {

    @Test
    public void launchRoutesByStoredLogin() {
        assertEquals(OptionScreen.class, startApp().getClass());

        prefs().edit().putString("ID", "1").commit();
        assertEquals(HomeScreen.class, startApp().getClass());

        prefs().edit().clear().putString("BranchID", "1").commit();
        assertEquals(HomeBranchScreen.class, startApp().getClass());
    }

    /** Sent to the background during the splash: the splash closes and opens nothing once its delay is over. */
    @Test
    public void splashLeftDuringItsDelayOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop();
        assertTrue(splash.get().isFinishing());
        splash.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    /** The student login stores every key the student and exam screens read, and the dashboard shows the name. */
    @Test
    public void studentLoginStoresTheStudentKeys() {
        Activity home = loginStudent("PT1001", "aarav123");
        assertEquals(HomeScreen.class, home.getClass());
        assertEquals("Aarav Sharma", text(home, R.id.student_name));
        assertEquals("1", prefs().getString("ID", null));
        assertEquals("Aarav Sharma", prefs().getString("Username", null));
        assertEquals("1", prefs().getString("BRANCHID", null));
        assertEquals("aarav@student.example", prefs().getString("", null));
        assertEquals("aarav.mts", prefs().getString("MTSUSERNAME", null));
        assertEquals("exam1001", prefs().getString("MTSPASSWORD", null));
        assertFalse(prefs().contains("BranchID"));
    }

    /** Empty fields are flagged without a request; a wrong password is refused. */
    @Test
    public void studentLoginRefusesMissingFieldsAndBadCredentials() {
        Activity option = startApp();
        click(option, R.id.loginStudent);
        Activity login = next(option, LoginScreen.class);

        click(login, R.id.login);
        assertShown(login, R.id.loginIdError, "Login ID is required");
        assertShown(login, R.id.passwordError, "Password is required");
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.loginIdEditText, "PT1001");
        type(login, R.id.passwordEditText, "wrong123");
        click(login, R.id.login);
        awaitDialog("Login ID or password does not match our record");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(prefs().contains("ID"));
    }

    /** The branch login stores BranchID, BRANCHID and the name, never ID. */
    @Test
    public void branchLoginStoresTheBranchKeys() {
        Activity home = loginBranch("main@physicstechnique.example", "main@123");
        assertEquals(HomeBranchScreen.class, home.getClass());
        assertEquals("Physics Technique Main Branch", text(home, R.id.institute_name));
        assertEquals("1", prefs().getString("BranchID", null));
        assertEquals("1", prefs().getString("BRANCHID", null));
        assertFalse(prefs().contains("ID"));
    }

    /** An empty email is flagged; a wrong password is refused. */
    @Test
    public void branchLoginRefusesMissingFieldsAndBadCredentials() {
        Activity option = startApp();
        click(option, R.id.loginBranch);
        Activity login = next(option, LoginBranchScreen.class);

        type(login, R.id.passwordEditText, "main@123");
        click(login, R.id.login);
        assertShown(login, R.id.emailError, "Email is required");
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.emailEditText, "main@physicstechnique.example");
        type(login, R.id.passwordEditText, "city@123");
        click(login, R.id.login);
        awaitDialog("Email or password does not match our record");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(prefs().contains("BranchID"));
    }

    /** Forgot password, from the login's link: empty and malformed emails stay local, an unknown one is refused, a known one answered. */
    @Test
    public void forgotPasswordChecksTheEmail() {
        Activity option = startApp();
        click(option, R.id.loginStudent);
        Activity login = next(option, LoginScreen.class);
        click(login, R.id.forgotPassword);
        Activity forgot = next(login, ForgotPasswordScreen.class);

        click(forgot, R.id.submit);
        assertShown(forgot, R.id.emailError, "Email is required");
        type(forgot, R.id.emailEditText, "aarav@student");
        click(forgot, R.id.submit);
        assertShown(forgot, R.id.emailError, "Enter a valid email");

        // A plus in the name and a hyphen in the domain make no malformed address.
        type(forgot, R.id.emailEditText, "no.body+old@student-mail.example");
        click(forgot, R.id.submit);
        awaitDialog("Email does not matches our record");
        clickDialog("OK");
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.emailEditText, "diya@student.example");
        click(forgot, R.id.submit);
        awaitDialog("Your new password is sent to your registered Email ID");
        clickDialog("Done");
        assertTrue(forgot.isFinishing());
    }

    /**
     * Forgot and change password turned while their request is pending: the old screen leaves no
     * dialog showing, neither then nor when the request fails; the new screen sends again.
     */
    @Test
    public void passwordScreensTurnedWhileSendingLeaveNoDialog() {
        Activity option = startApp();
        click(option, R.id.loginStudent);
        Activity login = next(option, LoginScreen.class);
        click(login, R.id.forgotPassword);
        turnWhileSending("email-exist", next(login, ForgotPasswordScreen.class), forgot -> {
            type(forgot, R.id.emailEditText, "diya@student.example");
            click(forgot, R.id.submit);
        });

        Activity home = loginStudent("PT1002", "diya123");
        click(home, R.id.setting);
        Activity setting = next(home, Setting.class);
        click(setting, R.id.changeclick);
        turnWhileSending("change-password", next(setting, ChangePasswordScreen.class),
                change -> fillPasswords(change, "diya123", "diya456", "diya456"));
    }

    /** Settings, change password, log out: the new password signs in next time and the old one no longer does. */
    @Test
    public void changedPasswordIsTheOneThatWorksNextTime() {
        Activity home = loginStudent("PT1002", "diya123");
        click(home, R.id.setting);
        Activity setting = next(home, Setting.class);
        click(setting, R.id.changeclick);
        Activity change = next(setting, ChangePasswordScreen.class);

        fillPasswords(change, "diya123", "diya456", "diya456");
        awaitDialog("Password updated successfully");
        clickDialog("Done");
        home = next(change, HomeScreen.class);
        click(home, R.id.logout);
        next(home, OptionScreen.class);

        Activity login = tryStudentLogin("PT1002", "diya123");
        awaitDialog("Login Failed");
        assertNull(shadowOf(login).peekNextStartedActivity());

        assertEquals(HomeScreen.class, loginStudent("PT1002", "diya456").getClass());
        assertEquals("2", prefs().getString("ID", null));
    }

    /** The form's checks (required, length, match) stay local; a wrong current password is refused by the backend. */
    @Test
    public void changePasswordChecksItsFields() {
        Activity home = loginStudent("PT1003", "kabir123");
        click(home, R.id.setting);
        Activity setting = next(home, Setting.class);
        click(setting, R.id.changeclick);
        Activity change = next(setting, ChangePasswordScreen.class);

        click(change, R.id.update);
        assertShown(change, R.id.passwordError, "Password is required");
        assertShown(change, R.id.newpasswordError, "New Password is required");
        assertShown(change, R.id.confirmpasswordError, "Confirm password is required");

        fillPasswords(change, "kabir", "kab12", "kabir456");
        assertShown(change, R.id.passwordError, "Password must be at least 6 characters");
        assertShown(change, R.id.newpasswordError, "Password must be at least 6 characters");
        assertShown(change, R.id.confirmpasswordError, "Confirm password should match new password");

        fillPasswords(change, "kabir999", "kabir456", "kabir456");
        awaitDialog("Current password is wrong");
        clickDialog("Cancel");
        assertNull(shadowOf(change).peekNextStartedActivity());
    }

    /** Logout from either dashboard's drawer clears the stored login; the next start lands on OptionScreen. */
    @Test
    public void logoutFromEitherDashboardClearsTheLogin() {
        Activity home = loginStudent("PT1001", "aarav123");
        click(home, R.id.logout);
        next(home, OptionScreen.class);
        assertTrue(home.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(OptionScreen.class, startApp().getClass());

        Activity branch = loginBranch("city@physicstechnique.example", "city@123");
        click(branch, R.id.logOut);
        next(branch, OptionScreen.class);
        assertTrue(branch.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(OptionScreen.class, startApp().getClass());
    }

    private static Activity tryStudentLogin(String loginId, String password) {
        Activity option = startApp();
        assertEquals(OptionScreen.class, option.getClass());
        click(option, R.id.loginStudent);
        Activity login = next(option, LoginScreen.class);
        type(login, R.id.loginIdEditText, loginId);
        type(login, R.id.passwordEditText, password);
        click(login, R.id.login);
        return login;
    }

    /**
     * Sends from the screen while the route's answer waits, turns the screen, then has the route
     * fail as on a dropped connection; the new screen sends again and shows that failure itself.
     */
    private static void turnWhileSending(String route, Activity screen, Consumer<Activity> send) {
        CountDownLatch go = new CountDownLatch(1);
        answer(route, own -> {
            go.await();
            return new JsonPrimitive("down");
        });
        send.accept(screen);
        Activity again = rotate(screen);
        assertFalse(route, dialogShows(screen));
        go.countDown();
        waitFor(() -> backend.quietFor(300));
        assertFalse(route, dialogShows(screen));
        send.accept(again);
        awaitDialog("OOPS, Internet Connection is Lost, Try Again");
        assertFalse(route, dialogShows(screen));
        assertTrue(route, dialogShows(again));
    }

    private static void fillPasswords(Activity change, String current, String fresh, String confirm) {
        type(change, R.id.passwordEditText, current);
        type(change, R.id.passwordNewEditText, fresh);
        type(change, R.id.passwordConfirmEditText, confirm);
        click(change, R.id.update);
    }

    private static void assertShown(Activity screen, int id, String expected) {
        assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        assertEquals(expected, text(screen, id));
    }
}
