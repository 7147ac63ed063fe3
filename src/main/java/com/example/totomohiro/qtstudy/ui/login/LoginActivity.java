/*
 * Login screen that switches between password and SMS-code modes, checks input and hands the
 * credentials to LoginPresenter. loginType decides which fields are visible and which login
 * variant is sent, and showPassword tracks the password mask. A progress dialog is shown before
 * each login request and dismissed by onLoginError or onLoginSuccess. A 60-second countdown on the
 * get-code button is created on first use and cancelled in onDestroy. Links open WebViewActivity
 * for the two agreements, and the register and forgot-password links open RegisterActivity with
 * type 1 or 2.
 */
package com.example.totomohiro.qtstudy.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.registers.RegisterActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.example.totomohiro.qtstudy.utils.CountDownTimerUtils;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.RegexUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.config.Urls;

public class LoginActivity extends BaseMVPActivity<LoginContract.View, LoginPresenter> implements LoginContract.View, View.OnClickListener {
    private TextView mTvTitle, mTvPasswordTitle, mTvSwitchLoginMethod, mTvGetVerificationCode, mTvForgotPassword;
    private ImageView mIvClearPhone, mIvShowPassword;
    private EditText mEtPhone, mEtPassword, mEtVerificationCode;
    private CheckBox mCbProtocol;
    private int loginType = 1;//1是密码登录 2是验证码登录
    private boolean showPassword = false;//显示或隐藏密码 默认false

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The dialog must exist before any click, because onLoginError and onLoginSuccess dismiss
        // it without a null check.
        dialog = new ProgressLoadingDialog(activity, "登录中");
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mEtPhone = findViewById(R.id.et_phone);
        mIvClearPhone = findViewById(R.id.iv_clear_phone);
        mTvPasswordTitle = findViewById(R.id.tv_password_title);
        mEtPassword = findViewById(R.id.et_password);
        mIvShowPassword = findViewById(R.id.iv_show_password);
        mTvSwitchLoginMethod = findViewById(R.id.tv_switch_login_method);
        mTvForgotPassword = findViewById(R.id.tv_forgot_password);
        mCbProtocol = findViewById(R.id.cb_protocol);
        findViewById(R.id.tv_service_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mTvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        mIvClearPhone.setOnClickListener(this);
        mTvSwitchLoginMethod.setOnClickListener(this);
        mIvShowPassword.setOnClickListener(this);
        mTvGetVerificationCode.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The clear icon shows only while the phone field has text, e.g. deleting the
                    // last digit hides it.
                    mIvClearPhone.setVisibility(BaseUtil.getText(mEtPhone).isEmpty() ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void getBundle(Intent bundle) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_switch_login_method) {
            //切换密码登录和验证码登录模式
            if (loginType == 1) {
                // Flips 1 to 2 and back, then the block below sets titles and visibility to match
                // the new mode.
                loginType = 2;
            } else if (loginType == 2) {
                loginType = 1;
            }
            if (loginType == 1) {
                mTvTitle.setText("密码登录");
                mTvPasswordTitle.setText("密码");
                mTvSwitchLoginMethod.setText("验证码登录");
                mEtPassword.setVisibility(View.VISIBLE);
                mIvShowPassword.setVisibility(View.VISIBLE);
                mEtVerificationCode.setVisibility(View.GONE);
                mTvGetVerificationCode.setVisibility(View.GONE);
                mTvForgotPassword.setVisibility(View.VISIBLE);
            } else if (loginType == 2) {
                mTvTitle.setText("验证码登录");
                mTvPasswordTitle.setText("验证码");
                mTvSwitchLoginMethod.setText("密码登录");
                mEtPassword.setVisibility(View.GONE);
                mIvShowPassword.setVisibility(View.GONE);
                mEtVerificationCode.setVisibility(View.VISIBLE);
                mTvGetVerificationCode.setVisibility(View.VISIBLE);
                mTvForgotPassword.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_clear_phone) {
            // Emptying the field also hides the clear icon through the text watcher.
            mEtPhone.setText(R.string.empty);
        } else if (id == R.id.iv_show_password) {
            // HideReturnsTransformationMethod shows the text plainly, and
            // PasswordTransformationMethod masks it again, with the icon swapped to match.
            if (showPassword) {
                mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIvShowPassword.setImageResource(R.mipmap.ic_hide_password);
                showPassword = false;
            } else {
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mIvShowPassword.setImageResource(R.mipmap.ic_show_password);
                showPassword = true;
            }
            // Swapping the transformation method moves the cursor, so it is put back at the end of
            // the text.
            mEtPassword.setSelection(BaseUtil.getText(mEtPassword).length());
        } else if (id == R.id.tv_get_verification_code) {
            String phone = BaseUtil.getText(mEtPhone);
            // Checks run in order: empty, number format, connectivity. The first failure shows a
            // toast and stops before the countdown starts.
            if (phone.isEmpty()) {
                ToastUtil.show("请输入手机号码");
                return;
            }
            if (!RegexUtil.checkMobile(phone)) {
                ToastUtil.show("请输入正确手机号码");
                return;
            }
            if (BaseUtil.networkIsNotConnected()) {
                ToastUtil.show(BaseUtil.getResString(R.string.network_error));
                return;
            }
            // Created on the first valid tap and reused after that, so every later tap drives the
            // same 60,000 ms timer on the button.
            if (countDownTimerUtils == null) {
                countDownTimerUtils = new CountDownTimerUtils(mTvGetVerificationCode, 60 * 1000L);
            }
            // The countdown starts before the request is sent, whatever the request's outcome.
            countDownTimerUtils.start();
            if (this.mPresenter != null) mPresenter.sendVerificationCode(phone);
        } else if (id == R.id.tv_service_agreement) {
            //服务协议
            startActivity(WebViewActivity.class, new String[]{"url"}, new String[]{Urls.SERVICE_AGREEMENT});
        } else if (id == R.id.tv_privacy_policy) {
            //隐私政策
            startActivity(WebViewActivity.class, new String[]{"url"}, new String[]{Urls.PRIVACY_POLICY});
        } else if (id == R.id.tv_forgot_password) {
            // 忘记密码
            Intent intent = new Intent(activity, RegisterActivity.class);
            // Passes type 2 here and type 1 from the register link, so RegisterActivity can tell
            // which of the two links opened it.
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (id == R.id.bt_login) {
            // 登录
            if (mCbProtocol.isChecked()) {
                if (this.mPresenter != null) {
                    // Shown before the presenter checks the input, so a rejected phone or password
                    // still closes it through onLoginError.
                    dialog.show();
                    if (loginType == 1) {
                        // Both modes use the same third argument, filled from the password field
                        // or the code field.
                        mPresenter.login(1, BaseUtil.getText(mEtPhone), BaseUtil.getText(mEtPassword));
                    } else if (loginType == 2) {
                        mPresenter.login(2, BaseUtil.getText(mEtPhone), BaseUtil.getText(mEtVerificationCode));
                    }
                }
            } else {
                ToastUtil.show("请阅读并同意《服务协议》和《隐私政策》");
            }
        } else if (id == R.id.tv_register) {
            Intent intent = new Intent(activity, RegisterActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    /**
     * Null until the first valid get-code tap, and null again after onDestroy.
     */
    private CountDownTimerUtils countDownTimerUtils;

    /**
     * Created in initView, then shown on login and dismissed by both result callbacks.
     */
    private ProgressLoadingDialog dialog;

    @Override
    public void onLoginError(String msg) {
        // The dialog is dismissed first, and the message is then logged and shown as a long toast.
        dialog.dismiss();
        KLog.e(msg);
        ToastUtil.showLongToast(msg);
    }

    @Override
    public void onLoginSuccess() {
        dialog.dismiss();
        // Finishing on success closes the login screen and returns to the previous one.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from touching the button after the activity is gone.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
        super.onDestroy();
    }
}
