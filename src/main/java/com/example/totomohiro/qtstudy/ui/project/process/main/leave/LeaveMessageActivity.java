/*
 * Collects a name, phone number and message, checks them, and sends them through
 * LeaveMessagePresenter. A loading dialog is shown just before the presenter call. Both result
 * callbacks dismiss it. Success closes the screen, and an error shows the server message while the
 * typed input stays for another try.
 */
package com.example.totomohiro.qtstudy.ui.project.process.main.leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.RegexUtil;
import com.yz.base.util.ToastUtil;

/**
 * @describe 留言页面
 */
public class LeaveMessageActivity extends BaseMVPActivity<LeaveMessageContract.View, LeaveMessagePresenter>
        implements LeaveMessageContract.View, View.OnClickListener {
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtMessage;
    /**
     * Created once in initView; submit shows it, and only the two callbacks dismiss it.
     */
    private ProgressLoadingDialog mDialog;

    @Override
    protected void getBundle(Intent getIntent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mDialog = new ProgressLoadingDialog(activity);

        ImageView leftIv = findViewById(R.id.iv_top_bar_left);
        Button confirmBtn = findViewById(R.id.bt_submit);
        leftIv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        TextView titleTv = findViewById(R.id.tv_top_bar_title);
        titleTv.setText("在线留言");

        mEtName = findViewById(R.id.et_name);
        mEtPhone = findViewById(R.id.et_phone);
        mEtMessage = findViewById(R.id.et_message);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLeaveMessageSuccess() {
        mDialog.dismiss();
        ToastUtil.show("留言提交成功");
        // Closes the form once the message is stored, so it cannot be sent twice from this screen.
        finish();
    }

    @Override
    public void onLeaveMessageError(String message) {
        mDialog.dismiss();
        // The fields keep their text so the user can fix them and resubmit.
        ToastUtil.show(message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.bt_submit:
                String name = BaseUtil.getText(mEtName);
                String phone = BaseUtil.getText(mEtPhone);
                String message = BaseUtil.getText(mEtMessage);

                // Rejects only when all three fields are empty. For example, a name with an empty
                // phone passes this check and then fails the phone check below.
                if (name.isEmpty() && phone.isEmpty() && message.isEmpty()) {
                    ToastUtil.show("请输入留言内容及联系方式");
                    return;
                }

                // The phone must pass checkMobile whatever else is filled in, so a message alone
                // is never sent.
                if (!RegexUtil.checkMobile(phone)) {
                    ToastUtil.show("请输入正确手机号码");
                    return;
                }

                // With no presenter attached, the tap does nothing: no dialog and no request.
                if (mPresenter != null) {
                    mDialog.show();
                    mPresenter.leaveMessage(name, phone, message);
                }
                break;
        }
    }
}
