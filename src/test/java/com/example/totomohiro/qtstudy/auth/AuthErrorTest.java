/*
 * Tests of the input checks on the login, register and reset forms and of the server's refusals.
 * Each step clears the recorded toasts, clicks a button and waits for one message, so each check
 * can be tied to a single click. Both tests first register an account with signUp and then clear
 * the "user" preferences, so the account exists in the store while the app is signed out. The
 * order of the steps matters: each one fixes exactly the input the previous message asked for.
 */
package com.example.totomohiro.qtstudy.auth;

import android.content.Intent;
import android.widget.CheckBox;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.registers.RegisterActivity;
import com.yz.base.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The checks of the login, register and reset forms, and what the server refuses. */
public class AuthErrorTest extends AppCase {

    /**
     * ShadowToast.reset drops the toasts recorded so far, so the message checked afterwards comes
     * from this click.
     */
    private static void says(LoginActivity a, int button, String message) {
        ShadowToast.reset();
        click(a, button);
        toast(message);
    }

    private static void says(RegisterActivity a, int button, String message) {
        ShadowToast.reset();
        click(a, button);
        toast(message);
    }

    @Test
    public void loginRefusals() throws Exception {
        signUp("13700000011");
        SpUtil.clear("user");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_password, "pw123456");
        // The consent check comes first: with a password typed but no phone number, the unchecked
        // box is what gets reported.
        says(login, R.id.bt_login, "请阅读并同意《服务协议》和《隐私政策》");
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        says(login, R.id.bt_login, "请输入手机号码");
        // A 10-digit number fails the format check, both for signing in and for asking for a code.
        type(login, R.id.et_phone, "1370000001");
        says(login, R.id.bt_login, "请输入正确手机号码");
        says(login, R.id.tv_get_verification_code, "请输入正确手机号码");
        type(login, R.id.et_phone, "13700000011");
        type(login, R.id.et_password, "");
        says(login, R.id.bt_login, "请输入密码");
        type(login, R.id.et_password, "wrong123");
        says(login, R.id.bt_login, "用户名或密码错误");

        // Switching to code login makes an empty code the first complaint. The code "000000" is
        // refused by the server.
        click(login, R.id.tv_switch_login_method);
        says(login, R.id.bt_login, "请输入验证码");
        type(login, R.id.et_verification_code, "000000");
        says(login, R.id.bt_login, "验证码错误或已过期");
        type(login, R.id.et_phone, "13700000012");
        // Asking for a code for a number with no account is refused by the server.
        says(login, R.id.tv_get_verification_code, "该手机号未注册");
        assertFalse(SpUtil.isSign());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerAndResetRefusals() throws Exception {
        signUp("13700000013");
        SpUtil.clear("user");
        // type 1 opens the register form and type 2 the reset form.
        RegisterActivity reg = start(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RegisterActivity.class).putExtra("type", 1));
        says(reg, R.id.tv_get_verification_code, "请输入手机号码");
        type(reg, R.id.et_phone, "13700000013");
        // Asking for a code for a number that already has an account is refused by the server.
        says(reg, R.id.tv_get_verification_code, "该手机号已注册");
        type(reg, R.id.et_phone, "13700000014");
        says(reg, R.id.bt_next, "请输入验证码");
        type(reg, R.id.et_verification_code, "000000");
        says(reg, R.id.bt_next, "请输入密码");
        type(reg, R.id.et_password, "12345678");
        // "12345678" has the right length but no letters, and is refused with the password rule
        // string.
        says(reg, R.id.bt_next, reg.getString(R.string.password_tips2));
        type(reg, R.id.et_password, "Abc12345");
        says(reg, R.id.bt_next, "请阅读并同意《服务协议》和《隐私政策》");
        ((CheckBox) reg.findViewById(R.id.cb_protocol)).setChecked(true);
        says(reg, R.id.bt_next, "验证码错误或已过期");
        // The refused code means no user was created for the new number.
        assertNull(store.userByMobile("13700000014"));

        RegisterActivity reset = start(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RegisterActivity.class).putExtra("type", 2));
        type(reset, R.id.et_phone, "13700000013");
        type(reset, R.id.et_verification_code, "000000");
        says(reset, R.id.bt_next, "请输入新密码");
        type(reset, R.id.et_password, "New12345");
        says(reset, R.id.bt_next, "验证码错误或已过期");
        assertFalse(reset.isFinishing());
        // The refused reset leaves the password that signUp stored, "pw123456".
        assertEquals("pw123456", store.userByMobile("13700000013").get("password").getAsString());
    }
}
