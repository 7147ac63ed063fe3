/*
 * Second step of rebinding: it checks that the user still controls the currently stored number
 * before a new one can be entered. The send button asks ModifyPhonePresenter to text a code to the
 * stored number and starts a 60-second countdown on the button. The next button submits that
 * number with the typed code. Only the sendCodeOld and verifyCode results are acted on. A
 * successful verification opens ModifyPhone3Activity and closes this screen, so the back stack
 * skips it.
 */
package com.example.totomohiro.qtstudy.ui.setting.modifyPhone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.utils.CountDownTimerUtils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.NetWorkBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhone2Activity extends BaseMVPActivity<ModifyPhoneContract.View, ModifyPhonePresenter> implements
        ModifyPhoneContract.View,View.OnClickListener {

    /**
     * Created lazily on the first send and reused, so later sends restart the same timer.
     */
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * Stored number with spaces removed. It is sent with both requests, and the masked form is
     * only for display.
     */
    private String phone;
    private TextView sendCode;
    private EditText codeEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone2;
    }

    @Override
    protected void getBundle(Intent extras) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_top_bar_title);
        tvTitle.setText("安全监测");
        TextView mobileText = findViewById(R.id.mobileText);
        codeEdit = findViewById(R.id.codeEdit);
        sendCode = findViewById(R.id.sendCode);
        Button nextBtn = findViewById(R.id.nextBtn);

        sendCode.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        phone = SpUtil.getUserSp().getString("mobile", "");
        if (phone.contains(" ")) {
            phone = phone.replace(" ", "");
        }
        StringBuffer stringBuffer = new StringBuffer(phone);
        // Same masking as step one: indexes 3 to 6 become asterisks before the number is embedded
        // in the prompt text.
        stringBuffer.replace(3, 7, "****");
        mobileText.setText("通过+86 " + stringBuffer + " 验证");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // The timer exists only if a code was sent, hence the null check. Cancelling it stops
        // further ticks once the screen is gone.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void sendCodeOldSuccess(NetWorkBody<String> netWorkBody) {
        ToastUtil.show(netWorkBody.getMessage());
    }

    @Override
    public void sendCodeOldError(String message) {
        ToastUtil.show(message);
    }

    /**
     * The new-number and update callbacks stay empty because this screen only issues sendCodeOld
     * and verifyCode.
     */
    @Override
    public void sendCodeNewSuccess(NetWorkBody<String> netWorkBody) {

    }

    @Override
    public void sendCodeNewError(String message) {

    }

    @Override
    public void verifyCodeSuccess(NetWorkBody<String> netWorkBody) {
        ToastUtil.show(netWorkBody.getMessage());
        startActivity(ModifyPhone3Activity.class);
        finish();
    }

    @Override
    public void verifyCodeError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void updateMobileSuccess(NetWorkBody<String> netWorkBody) {

    }

    @Override
    public void updateMobileError(String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left://返回
                finish();
                break;
            case R.id.sendCode://发送验证码
                // The body is built before the network check, but nothing is started or sent when
                // the device is offline.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("mobile", phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (BaseUtil.networkIsNotConnected()) {
                    ToastUtil.show(BaseUtil.getResString(R.string.network_error));
                    return;
                }
                if (countDownTimerUtils == null) {
                    countDownTimerUtils = new CountDownTimerUtils(sendCode, 60000);
                }
                // The countdown starts as soon as the request is issued, not when it succeeds. An
                // error only shows a toast and does not stop it.
                countDownTimerUtils.start();
                if (mPresenter != null) {
                    mPresenter.sendCodeOld(jsonObject);
                }
                break;
            case R.id.nextBtn://下一步
                // This path does no network or empty-code check: whatever is typed goes to
                // verifyCode, and the server's answer decides the outcome.
                String code = BaseUtil.getText(codeEdit);
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("mobile", phone);
                    jsonObject1.put("mobileCode", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mPresenter != null) {
                    mPresenter.verifyCode(jsonObject1);
                }
                break;
        }
    }

}
