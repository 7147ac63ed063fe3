/*
 * First step of rebinding the phone number. It shows the stored number with its middle digits
 * masked and, on tap, hands over to the verification step while closing itself.
 */
package com.example.totomohiro.qtstudy.ui.setting.modifyPhone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.BaseActivity;
import com.yz.base.util.SpUtil;

public class ModifyPhone1Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.modifyBtn).setOnClickListener(this);
        TextView mobileText = findViewById(R.id.mobileText);
        TextView tvTitle = findViewById(R.id.tv_top_bar_title);
        String mobile = SpUtil.getUserSp().getString("mobile", "");
        // Spaces are removed first so the mask covers digits at fixed positions.
        if (mobile.contains(" ")) {
            mobile = mobile.replace(" ", "");
        }
        StringBuilder stringBuffer = new StringBuilder(mobile);
        // Replaces indexes 3 to 6 with four asterisks, e.g. 12345678901 becomes 123****8901.
        // StringBuilder.replace needs at least three characters, and an end beyond the length is
        // clamped.
        stringBuffer.replace(3, 7, "****");
        mobileText.setText(stringBuffer.toString());
        tvTitle.setText("绑定手机号");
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
            case R.id.modifyBtn://修改绑定
                startActivity(ModifyPhone2Activity.class);
                // Finishing here keeps this screen out of the back stack once step two opens.
                finish();
                break;
        }
    }
}
