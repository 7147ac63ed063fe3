/*
 * About screen that opens the contact page, runs an update check, and shows the privacy policy or
 * user agreement in WebViewActivity. The version label is filled from a string literal in
 * initView.
 */
package com.example.totomohiro.qtstudy.ui.setting.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.example.totomohiro.qtstudy.utils.UpDateUtils;
import com.yz.base.BaseActivity;
import com.yz.net.config.Urls;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.weLayout).setOnClickListener(this);
        findViewById(R.id.versionLayout).setOnClickListener(this);
        findViewById(R.id.yszcLayout).setOnClickListener(this);
        findViewById(R.id.yhxyLayout).setOnClickListener(this);
        TextView versionTitle = findViewById(R.id.versionTitle);
        // This literal is the version the user sees, and it changes only when the code does.
        versionTitle.setText("1.0.6");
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
            case R.id.weLayout://我们
                startActivity(WeChatActivity.class);
                break;
            case R.id.versionLayout://检测更新
                // UpDateUtils.inspectUpDate receives this activity and the argument "1", and how
                // it checks and what it shows is decided there.
                UpDateUtils.inspectUpDate(activity, "1");
                break;
            case R.id.yszcLayout://隐私政策
                // Both document rows reuse WebViewActivity and pass the page address as an extra
                // under the key url; only the Urls constant differs.
                startActivity(WebViewActivity.class,new String[]{"url"}, new String[]{Urls.PRIVACY_POLICY});
                break;
            case R.id.yhxyLayout://用户协议
                startActivity(WebViewActivity.class,new String[]{"url"}, new String[]{Urls.SERVICE_AGREEMENT});
                break;
        }
    }

}
