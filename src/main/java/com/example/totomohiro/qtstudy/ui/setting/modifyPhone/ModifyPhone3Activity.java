/*
 * Final step of rebinding: it collects a new number, texts it a code, and submits the change.
 * jsonObject is created in initView with the stored number under account. The modify button adds
 * the new number and code to that same object before calling upDateMobile. Sending a code needs an
 * 11-character number from newMobileEdit and a network connection, and it starts a 60-second
 * countdown on the send button. Errors are shown only as toasts.
 */
package com.example.totomohiro.qtstudy.ui.setting.modifyPhone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.utils.CountDownTimerUtils;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.NetWorkBody;
import com.yz.widget.NumberFormatEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhone3Activity extends BaseMVPActivity<ModifyPhoneContract.View, ModifyPhonePresenter> implements ModifyPhoneContract.View, View.OnClickListener {


    /**
     * Created on the first valid send and reused, then cancelled in onDestroy.
     */
    private CountDownTimerUtils countDownTimerUtils;
    private TextView sendCode;
    private EditText codeEdit;
    private NumberFormatEditText newMobileEdit;
    /**
     * Update request body shared between initView and the modify button. It keeps account from
     * creation and gets mobile and mobileCode on each press.
     */
    private JSONObject jsonObject;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone3;
    }

    @Override
    protected void getBundle(Intent extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_top_bar_title);
        tvTitle.setText("更换手机号");
        newMobileEdit = findViewById(R.id.newMobileEdit);
        codeEdit = findViewById(R.id.codeEdit);
        sendCode = findViewById(R.id.sendCode);
        sendCode.setOnClickListener(this);
        Button modifyBtn = findViewById(R.id.modifyBtn);
        modifyBtn.setOnClickListener(this);
        String mobile = SpUtil.getUserSp().getString("mobile", "");
        if (mobile.contains(" ")) {
            mobile = mobile.replace(" ", "");
        }
        jsonObject = new JSONObject();
        try {
            // account holds the currently stored number with spaces removed, so the update request
            // carries both the old and the new number.
            jsonObject.put("account", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void sendCodeOldSuccess(NetWorkBody<String> netWorkBody) {

    }

    @Override
    public void sendCodeOldError(String message) {

    }


    @Override
    public void verifyCodeSuccess(NetWorkBody<String> netWorkBody) {

    }

    @Override
    public void verifyCodeError(String message) {

    }

    @Override
    public void sendCodeNewSuccess(NetWorkBody<String> netWorkBody) {
        ToastUtil.show(netWorkBody.getMessage());
    }

    @Override
    public void sendCodeNewError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void updateMobileSuccess(NetWorkBody<String> netWorkBody) {
        ToastUtil.show(netWorkBody.getMessage());
        // On success, navigation is handed to Utils.backHome with this activity as context.
        Utils.backHome(activity);
    }

    @Override
    public void updateMobileError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left://返回
                finish();
                break;
            case R.id.sendCode://发送验证码
                // getRealNumber supplies the number to check. Empty and wrong-length input show
                // the same toast, and only exactly 11 characters pass, e.g. 10 or 12 characters
                // are rejected.
                String mobile = newMobileEdit.getRealNumber();
                if (!TextUtils.isEmpty(mobile)) {
                    if (mobile.length() == 11) {
                        try {
                            if (BaseUtil.networkIsNotConnected()) {
                                ToastUtil.show(BaseUtil.getResString(R.string.network_error));
                                return;
                            }
                            // The countdown starts before the request is sent, so it keeps running
                            // even if the request later fails.
                            if (countDownTimerUtils == null) {
                                countDownTimerUtils = new CountDownTimerUtils(sendCode, 60 * 1000);
                            }
                            countDownTimerUtils.start();

                            // This local body shadows the field and carries only mobile, unlike
                            // the update body, which also holds account and mobileCode.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("mobile", mobile);
                            if (mPresenter != null) {
                                mPresenter.sendCodeNew(jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show("请输入正确的手机号");
                    }
                } else {
                    ToastUtil.show("请输入正确的手机号");
                }
                break;
            case R.id.modifyBtn://修改绑定
                // Unlike sending a code, this path does no length or empty check, and it reads the
                // code from codeEdit trimmed.
                String phone = newMobileEdit.getRealNumber();
                String code = codeEdit.getText().toString().trim();
                try {
                    // JSONObject.put replaces an existing key, so pressing again overwrites mobile
                    // and mobileCode while account stays as set in initView.
                    jsonObject.put("mobile", phone);
                    jsonObject.put("mobileCode", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mPresenter != null) {
                    mPresenter.upDateMobile(jsonObject);
                }
                break;
        }
    }
}
