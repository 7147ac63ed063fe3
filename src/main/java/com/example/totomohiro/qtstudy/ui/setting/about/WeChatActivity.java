/*
 * Static contact page whose only behaviour is closing itself when the top-bar back icon is tapped;
 * all content comes from its layout.
 */
package com.example.totomohiro.qtstudy.ui.setting.about;

import android.os.Bundle;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.BaseActivity;

public class WeChatActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_we_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }
}
