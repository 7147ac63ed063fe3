/*
 * Runs one screen for two phone-based flows picked by the "type" extra: 1 creates an account and 2
 * resets a forgotten password. View clicks go through onClick. It checks the phone, code and
 * password fields locally, then hands the request to RegisterPresenter. The presenter answers
 * through the RegisterContract.View callbacks, which dismiss the loading dialog and then show the
 * error, go home after login, or close the screen. The picked school and specialty come back
 * through onActivityResult, and the enrolment year comes from a year picker built on first use.
 * The back key, the back arrow and onBackPressed share one back() path, and onDestroy cancels the
 * code countdown.
 */
package com.example.totomohiro.qtstudy.ui.registers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.example.totomohiro.qtstudy.ui.user.school.SelectSchoolActivity;
import com.example.totomohiro.qtstudy.ui.user.specialty.SelectSpecialtyActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.example.totomohiro.qtstudy.utils.CountDownTimerUtils;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.KLog;
import com.yz.base.util.RegexUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.config.Urls;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RegisterActivity extends BaseMVPActivity<RegisterContract.View, RegisterPresenter> implements RegisterContract.View, View.OnClickListener {

    private TextView mTvGetVerificationCode;
    private CountDownTimerUtils countDownTimerUtils;
    private ImageView mIvShowPassword;
    /**
     * Tracks whether the password is shown as plain text. The iv_show_password click flips it
     * together with the field's transformation and icon.
     */
    private boolean showPassword = false;
    /**
     * mClRegister holds the phone, code and password form, and mClUserInformation holds the
     * profile form. back() uses which one is visible to choose between finishing and returning to
     * the first form.
     */
    private ConstraintLayout mClRegister, mClUserInformation;
    private EditText mEtName, mEtPhone2;
    private TextView mTvSchool, mTvYear, mTvSpecialized;
    private TimePickerView mTimePickerView;
    /**
     * Last year picked in the picker. It is null until the first pick and is used to reopen the
     * picker on that year.
     */
    private Date chooseDate;
    private ProgressLoadingDialog dialog;
    private CheckBox mCbProtocol;
    private EditText mEtPhone, mEtVerificationCode, mEtPassword;
    /**
     * 1 for registration, 2 for password reset. It is read once from the intent and checked by
     * initView, onClick and back().
     */
    private int type;
    private ImageView mIvClearPhone;
    /**
     * Specialty id from SelectSpecialtyActivity. It stays at the int default 0 until a result
     * arrives, and it is sent with register requests.
     */
    private int mSpecialtyId;

    @Override
    protected void getBundle(Intent extras) {
        // A missing extra falls back to 1, so the screen opens as registration.
        type = extras.getIntExtra("type", 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        dialog = new ProgressLoadingDialog(activity);
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);

        mEtPhone = findViewById(R.id.et_phone);
        mIvClearPhone = findViewById(R.id.iv_clear_phone);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mTvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        TextView tvPasswordTitle = findViewById(R.id.tv_password_title);
        mEtPassword = findViewById(R.id.et_password);
        mIvShowPassword = findViewById(R.id.iv_show_password);
        TextView tvPasswordTips = findViewById(R.id.tv_password_tips);
        mCbProtocol = findViewById(R.id.cb_protocol);
        TextView tvServiceAgreement = findViewById(R.id.tv_service_agreement);
        TextView tvAnd = findViewById(R.id.tv_and);
        TextView tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        Button btRegister = findViewById(R.id.bt_register);

        ivBack.setOnClickListener(this);
        mIvClearPhone.setOnClickListener(this);
        mIvShowPassword.setOnClickListener(this);
        tvServiceAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Shows the clear button only while the phone field has text. For example, it
                    // hides again after iv_clear_phone empties the field.
                    mIvClearPhone.setVisibility(BaseUtil.getText(mEtPhone).isEmpty() ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mTvGetVerificationCode.setOnClickListener(this);
        btRegister.setOnClickListener(this);

        BaseUtil.spanStartRed(findViewById(R.id.tv_name_title), activity);
        BaseUtil.spanStartRed(findViewById(R.id.tv_phone_title2), activity);
        BaseUtil.spanStartRed(findViewById(R.id.tv_school_title), activity);
        BaseUtil.spanStartRed(findViewById(R.id.tv_year_title), activity);
        BaseUtil.spanStartRed(findViewById(R.id.tv_specialized_title), activity);

        mClRegister = findViewById(R.id.cl_register);
        Button btNext = findViewById(R.id.bt_next);
        mClUserInformation = findViewById(R.id.cl_user_information);
        mEtName = findViewById(R.id.et_name);
        mEtPhone2 = findViewById(R.id.et_phone2);
        mTvSchool = findViewById(R.id.tv_school);
        mTvYear = findViewById(R.id.tv_year);
        mTvSpecialized = findViewById(R.id.tv_specialized);
        btNext.setOnClickListener(this);

        // Starts on the first form and keeps the profile form hidden.
        mClRegister.setVisibility(View.VISIBLE);
        mClUserInformation.setVisibility(View.GONE);

        mTvSchool.setOnClickListener(this);
        mTvYear.setOnClickListener(this);
        mTvSpecialized.setOnClickListener(this);

        // Relabels the shared views for each flow: registration shows the agreement checkbox and
        // links, and reset hides them. For any other type value neither branch runs, so the layout
        // defaults stay.
        if (type == 1) {
            tvTitle.setText("账号注册");
            tvPasswordTitle.setText("密码");
            mEtPassword.setHint("请输入密码");
            tvPasswordTips.setVisibility(View.VISIBLE);
            mCbProtocol.setVisibility(View.VISIBLE);
            tvServiceAgreement.setVisibility(View.VISIBLE);
            tvAnd.setVisibility(View.VISIBLE);
            tvPrivacyPolicy.setVisibility(View.VISIBLE);
            btNext.setText("注册");
        } else if (type == 2) {
            tvTitle.setText("忘记密码");
            tvPasswordTitle.setText("新密码");
            mEtPassword.setHint("请输入新密码");
            tvPasswordTips.setVisibility(View.VISIBLE);
            mCbProtocol.setVisibility(View.GONE);
            tvServiceAgreement.setVisibility(View.GONE);
            tvAnd.setVisibility(View.GONE);
            tvPrivacyPolicy.setVisibility(View.GONE);
            btNext.setText("重置");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onError(String message) {
        // Called for failures from register and login. It closes the loading dialog, logs the
        // message and toasts it.
        dialog.dismiss();
        KLog.e(message);
        ToastUtil.show(message);
    }

    @Override
    public void onLoginSuccess() {
        dialog.dismiss();
        // Reached after registration succeeds and the follow-up login has stored the token;
        // Utils.backHome takes over navigation from here.
        Utils.backHome(activity);
    }

    @Override
    public void onUpdatePasswordSuccess() {
        // End of the reset flow. The presenter has already toasted the server message before
        // calling this.
        finish();
    }

    @Override
    public void onGetSpecialtySuccess(List<SpecialtyListBean> data) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            back();
        } else if (id == R.id.iv_clear_phone) {
            // Clearing the text also fires afterTextChanged, which hides this button again.
            mEtPhone.setText(R.string.empty);
        } else if (id == R.id.iv_show_password) {
            // Toggles between masked and plain text and swaps the icon to match.
            if (showPassword) {
                mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIvShowPassword.setImageResource(R.mipmap.ic_hide_password);
                showPassword = false;
            } else {
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mIvShowPassword.setImageResource(R.mipmap.ic_show_password);
                showPassword = true;
            }
            // Changing the transformation method moves the cursor, so this puts it back after the
            // last character.
            mEtPassword.setSelection(BaseUtil.getText(mEtPassword).length());
        } else if (id == R.id.tv_service_agreement) {
            startActivity(WebViewActivity.class, new String[]{"url"}, new String[]{Urls.SERVICE_AGREEMENT});
        } else if (id == R.id.tv_privacy_policy) {
            startActivity(WebViewActivity.class, new String[]{"url"}, new String[]{Urls.PRIVACY_POLICY});
        } else if (id == R.id.tv_get_verification_code) {
            // Code request: checks that the phone is non-empty, that it has a valid mobile format
            // and that the network is up before anything is sent. Each failed check toasts and
            // returns.
            String phone = BaseUtil.getText(mEtPhone);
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
            // Created once and reused on later taps; onDestroy cancels it.
            if (countDownTimerUtils == null) {
                countDownTimerUtils = new CountDownTimerUtils(mTvGetVerificationCode, 60000);
            }
            // The countdown starts before the request is sent, whatever the request's outcome
            // turns out to be.
            countDownTimerUtils.start();
            if (mPresenter != null) {
                // The presenter uses type to choose between the registration-code and reset-code
                // endpoints.
                mPresenter.sendCode(phone, type);
            }
        } else if (id == R.id.bt_next) {
            // bt_next submits the whole first form. It runs the same phone checks as the code
            // request, then checks that the code and password are non-empty and that the password
            // has a valid format.
            String phone = BaseUtil.getText(mEtPhone);
            if (phone.isEmpty()) {
                ToastUtil.show("请输入手机号码");
                return;
            }
            if (!RegexUtil.checkMobile(phone)) {
                ToastUtil.show("请输入正确手机号码");
                return;
            }
            String verificationCode = BaseUtil.getText(mEtVerificationCode);
            if (verificationCode.isEmpty()) {
                ToastUtil.show("请输入验证码");
                return;
            }
            String pwd = BaseUtil.getText(mEtPassword);
            if (pwd.isEmpty()) {
                // The empty-password message uses the current flow's wording.
                if (type == 1) {
                    ToastUtil.show("请输入密码");
                } else if (type == 2) {
                    ToastUtil.show("请输入新密码");
                }
                return;
            }
            if (!RegexUtil.checkPassword(pwd)) {
                ToastUtil.show(getString(R.string.password_tips2));
                return;
            }
            // Registration needs the agreement box ticked and sends only the first-form values,
            // with nulls for the profile fields plus the current mSpecialtyId. Reset posts the
            // code and new password without showing the loading dialog.
            if (type == 1) {
                if (mCbProtocol.isChecked()) {
                    if (mPresenter != null) {
                        dialog.show();
                        mPresenter.register(null, phone, pwd, verificationCode, null, mSpecialtyId, null, null);
                    }
                } else {
                    ToastUtil.show("请阅读并同意《服务协议》和《隐私政策》");
                }
            } else if (type == 2) {
                if (mPresenter != null) {
                    mPresenter.retrievePwd(phone, verificationCode, pwd);
                }
            }
        } else if (id == R.id.bt_register) {
            // bt_register submits both forms. The first-form values are taken as they are, and
            // only the profile fields are checked here; each empty one toasts its own hint.
            String phone = BaseUtil.getText(mEtPhone);
            String verificationCode = BaseUtil.getText(mEtVerificationCode);
            String pwd = BaseUtil.getText(mEtPassword);
            String name = BaseUtil.getText(mEtName);
            if (name.isEmpty()) {
                ToastUtil.show(BaseUtil.getHint(mEtName));
                return;
            }
            String school = BaseUtil.getText(mTvSchool);
            if (school.isEmpty()) {
                ToastUtil.show(BaseUtil.getHint(mTvSchool));
                return;
            }
            String year = BaseUtil.getText(mTvYear);
            if (year.isEmpty()) {
                ToastUtil.show(BaseUtil.getHint(mTvYear));
                return;
            }
            // The specialty counts as missing when its id is -1 or its label is empty.
            if (mSpecialtyId == -1 || BaseUtil.getText(mTvSpecialized).isEmpty()) {
                ToastUtil.show(BaseUtil.getHint(mTvSpecialized));
                return;
            }
            if (mPresenter != null) {
                dialog.show();
                // The typed name is passed both as name and as chineseName.
                mPresenter.register(name, phone, pwd, verificationCode, school, mSpecialtyId, year, name);
            }
        } else if (id == R.id.tv_year) {
            // Built on first use and kept; later taps only reset its date and show it. Only the
            // year column is enabled, and the range runs from DateTimeUtils.getStarTime() up to
            // the current date.
            if (mTimePickerView == null) {
                // Selection callback: stores the Date and shows its four-digit year in mTvYear.
                mTimePickerView = new TimePickerBuilder(activity, (date, v1) -> {
                    chooseDate = date;
                    mTvYear.setText(DateTimeUtils.dateToTime("yyyy", date));
                })
                        .setType(new boolean[]{true, false, false, false, false, false})
                        .setLabel("年", "", "", "", "", "")
                        .setRangDate(DateTimeUtils.getStarTime(), Calendar.getInstance())
                        .setLayoutRes(R.layout.pickerview_time_custom, v12 -> {
                            ((TextView) v12.findViewById(R.id.tv_title)).setText("入学年份");
                            // The close icon in the custom header dismisses the picker without
                            // picking.
                            v12.findViewById(R.id.iv_close).setOnClickListener(v13 -> mTimePickerView.dismiss());
                            v12.findViewById(R.id.tv_confirm).setOnClickListener(v14 -> {
                                // returnData passes the current wheel value to the selection
                                // callback before the picker closes.
                                mTimePickerView.returnData();
                                mTimePickerView.dismiss();
                            });
                        })  //布局
                        .build();
            }
            // Reopens on the last picked year, or on the current date the first time.
            Calendar calendar = Calendar.getInstance();
            if (chooseDate != null) {
                calendar.setTime(chooseDate);
            }
            mTimePickerView.setDate(calendar);
            mTimePickerView.show();
        } else if (id == R.id.tv_specialized) {
            // Request code 200 marks the specialty result in onActivityResult, and 100 below marks
            // the school result.
            startActivityForResult(new Intent(activity, SelectSpecialtyActivity.class), 200);
        } else if (id == R.id.tv_school) {
            startActivityForResult(new Intent(activity, SelectSchoolActivity.class), 100);
        }
    }

    /**
     * In registration, back from the profile form returns to the first form; otherwise it closes
     * the screen. In reset it always closes.
     */
    private void back() {
        if (type == 1) {
            if (mClRegister.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                mClRegister.setVisibility(View.VISIBLE);
                mClUserInformation.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the fields untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == 100) {
                mTvSchool.setText(data.getStringExtra("school"));
            } else if (requestCode == 200) {
                // A result without specialtyId sets the id to 0.
                mSpecialtyId = data.getIntExtra("specialtyId", 0);
                mTvSpecialized.setText(data.getStringExtra("specialtyName"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Takes the same path as the toolbar arrow, so back on the profile form returns to the
        // first form.
        back();
    }

    @Override
    protected void onDestroy() {
        // The countdown exists only if a code was requested, hence the null check.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key on key-down and returns true, so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
