/*
 * Account-and-security screen that routes taps to the phone-binding flow, the password-change
 * screen, or account deletion. Deletion runs only after the user confirms in a warning dialog. The
 * confirm action calls UserUtils.deleteUser, then Utils.logout with argument 2, then closes this
 * screen.
 */
package com.example.totomohiro.qtstudy.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.setting.modifyPhone.ModifyPhone1Activity;
import com.example.totomohiro.qtstudy.ui.user.modifypwd.ModifyPwdActivity;
import com.example.totomohiro.qtstudy.utils.UserUtils;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.WarnDialog;

public class SecurityActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // One listener, this activity, serves all four clickable views, and onClick tells them
        // apart by view id.
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.modifyLayout).setOnClickListener(this);
        findViewById(R.id.modifyPwd).setOnClickListener(this);
        findViewById(R.id.deleteUser).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_top_bar_title);
        tvTitle.setText("账号与安全");
    }


    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left://返回
                finish();
                break;
            case R.id.modifyLayout://绑定手机号
                startActivity(ModifyPhone1Activity.class);
                break;
            case R.id.modifyPwd://修改密码
                startActivity(ModifyPwdActivity.class);
                break;
            case R.id.deleteUser://注销
                // Nothing is deleted on tap: the three steps run only from the dialog's
                // right-button callback, in order, and dismissing the dialog leaves the account
                // untouched.
                new WarnDialog(activity, "确定要注销当前账号?")
                        .rightListener(() -> {
                            UserUtils.deleteUser();
                            Utils.logout(2);
                            finish();
                        })
                        .show();
                break;
        }
    }

}
