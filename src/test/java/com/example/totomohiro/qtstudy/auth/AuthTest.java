/*
 * Tests of sign-in by password and by SMS code, registration, password reset, sign-out from the
 * settings and security screens, and the handling of a token the server rejects. registered signs
 * up through AppCase and waits until the userId is stored. Most tests then clear the "user"
 * preferences to begin signed out with the account still in the store. assertSignedIn waits until
 * the app has stored a student id and userId, then compares them with the store's user and student
 * rows. assertSignedOut reads the next activity the application started and waits until the app
 * counts as signed out. Codes come from store.lastCode, so each test types the code the store last
 * sent for that number.
 */
package com.example.totomohiro.qtstudy.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.registers.RegisterActivity;
import com.example.totomohiro.qtstudy.ui.setting.SecurityActivity;
import com.example.totomohiro.qtstudy.ui.setting.SettingActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.yz.net.config.Urls;
import com.google.gson.JsonObject;
import com.yz.base.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, register, reset the password, sign out, and a refused token. */
public class AuthTest extends AppCase {

    /** Types into the login or register form and agrees to the terms. */
    static void fill(Activity a, String phone, int secretField, String secret) {
        // Fills only the phone and the password or code field, then checks the consent box, so
        // clicking the button afterwards reaches the server.
        type(a, R.id.et_phone, phone);
        type(a, secretField, secret);
        ((CheckBox) a.findViewById(R.id.cb_protocol)).setChecked(true);
    }

    /** Signed in as the app keeps it: token, user and student stored by UserUtils.loginSuccess. */
    private void assertSignedIn(String mobile) {
        // Waits on both values, so a check cannot pass while one of them is still missing.
        until(() -> SpUtil.getStudentId() != 0 && !SpUtil.getUserSp().getString("userId", "").isEmpty());
        JsonObject user = store.userByMobile(mobile);
        assertEquals(user.get("userId").getAsString(), SpUtil.getUserSp().getString("userId", ""));
        assertEquals(store.studentOf(user.get("userId").getAsLong()).get("studentId").getAsInt(), SpUtil.getStudentId());
    }

    /** Registered and signed in, with the user info of that sign-in already stored. */
    private void registered(String mobile) throws Exception {
        signUp(mobile);
        // signUp stores the user info some time after it returns, so the wait keeps that write
        // from landing after a later SpUtil.clear.
        until(() -> !SpUtil.getUserSp().getString("userId", "").isEmpty());
    }

    /**
     * Reaches login the way a signed-out user does, through the login link of the Mine tab.
     */
    private LoginActivity loginFromMine() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_mine);
        click(main, R.id.tv_login);
        return follow(main, LoginActivity.class);
    }

    @Test
    public void passwordLogin() throws Exception {
        registered("13700000001");
        SpUtil.clear("user");
        LoginActivity login = loginFromMine();
        fill(login, "13700000001", R.id.et_password, "pw123456");
        click(login, R.id.bt_login);
        toast("登录成功");
        assertTrue(login.isFinishing());
        assertSignedIn("13700000001");
        assertEquals("13700000001", SpUtil.getUserSp().getString("mobile", ""));
        // the push service starts at sign-in: its id reaches the server with the platform (5 s on)
        JsonObject user = store.userByMobile("13700000001");
        // registrationId starts empty and is filled once the push id reaches the server. The
        // sign-in must also leave a loginLogs row for this userId.
        until(() -> !user.get("registrationId").getAsString().isEmpty());
        assertTrue(store.rows("loginLogs").stream().anyMatch(x -> user.get("userId").getAsString().equals(x.get("userId").getAsString())));
    }

    @Test
    public void smsLogin() throws Exception {
        registered("13700000002");
        SpUtil.clear("user");
        LoginActivity login = start(LoginActivity.class);
        // Switching the method hides the password field and shows the code field.
        click(login, R.id.tv_switch_login_method);
        assertEquals(View.GONE, login.findViewById(R.id.et_password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_verification_code).getVisibility());
        type(login, R.id.et_phone, "13700000002");
        click(login, R.id.tv_get_verification_code);
        toast("验证码已发送");
        fill(login, "13700000002", R.id.et_verification_code, store.lastCode("13700000002"));
        click(login, R.id.bt_login);
        toast("登录成功");
        assertSignedIn("13700000002");
    }

    @Test
    public void registerThenHome() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        assertEquals("账号注册", text(reg, R.id.tv_title));
        click(reg, R.id.tv_service_agreement);
        assertEquals(Urls.SERVICE_AGREEMENT, started(reg, WebViewActivity.class).getStringExtra("url"));
        click(reg, R.id.tv_privacy_policy);
        Intent policy = started(reg, WebViewActivity.class);
        assertEquals(Urls.PRIVACY_POLICY, policy.getStringExtra("url"));
        // the back key leaves the page
        WebViewActivity page = start(WebViewActivity.class, policy);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        type(reg, R.id.et_phone, "13700000003");
        click(reg, R.id.tv_get_verification_code);
        toast("验证码已发送");
        type(reg, R.id.et_verification_code, store.lastCode("13700000003"));
        fill(reg, "13700000003", R.id.et_password, "Abc12345");
        click(reg, R.id.bt_next);
        until(reg::isFinishing);
        Intent home = started(reg, MainActivity.class);
        // After registering, MainActivity is opened with CLEAR_TOP, the typed password is the one
        // stored, and the new user is signed in without logging in again.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("Abc12345", store.userByMobile("13700000003").get("password").getAsString());
        assertSignedIn("13700000003");
    }

    @Test
    public void resetPasswordThenLogin() throws Exception {
        registered("13700000004");
        SpUtil.clear("user");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forgot_password);
        RegisterActivity reset = follow(login, RegisterActivity.class);
        assertEquals("忘记密码", text(reset, R.id.tv_title));
        // The reset form hides the consent box, so the next click needs no agreement.
        assertEquals(View.GONE, reset.findViewById(R.id.cb_protocol).getVisibility());
        type(reset, R.id.et_phone, "13700000004");
        click(reset, R.id.tv_get_verification_code);
        toast("验证码已发送");
        type(reset, R.id.et_verification_code, store.lastCode("13700000004"));
        type(reset, R.id.et_password, "New12345");
        click(reset, R.id.bt_next);
        toast("密码修改成功");
        assertTrue(reset.isFinishing());

        // The login screen stays open under the reset form and is used again here with the new
        // password.
        fill(login, "13700000004", R.id.et_password, "New12345");
        click(login, R.id.bt_login);
        toast("登录成功");
        assertSignedIn("13700000004");
    }

    @Test
    public void logoutFromSettingsAndSecurity() throws Exception {
        registered("13700000005");
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.signOutBtn);
        // Each sign-out is confirmed through the tv_sure button of the latest dialog. Deleting the
        // account also removes the user from the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertSignedOut();

        registered("13700000006");
        SecurityActivity security = start(SecurityActivity.class);
        click(security, R.id.deleteUser);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertSignedOut();
        toast("注销成功");
        assertNull(store.userByMobile("13700000006"));
    }

    private static void assertSignedOut() {
        // The next started activity is taken from the application's shadow, since the screen that
        // opens login differs between callers.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        until(() -> !SpUtil.isSign());
        // Signing out resets the stored student id to 0.
        assertEquals(0, SpUtil.getStudentId());
    }

    @Test
    public void refusedTokenSendsToLogin() throws Exception {
        registered("13700000007");
        // commit writes the token before MainActivity starts. Opening the Mine tab then sends a
        // request with it, which ends with the user signed out, userId removed and login opened.
        SpUtil.getUserSp().edit().putString("token", "expired-token").commit();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_mine);
        until(() -> !SpUtil.isSign());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(SpUtil.getUserSp().contains("userId"));
    }
}
