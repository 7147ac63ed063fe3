/*
 * Displays the requirements document passed as the docUrl extra in a WebView, with a back button
 * that closes the screen. The string goes through BaseUtil.loadDataWithBaseURL rather than
 * WebView.loadUrl, so how it renders depends on that helper. initData is empty because all the
 * work happens in initView from the Intent value.
 */
package com.example.totomohiro.qtstudy.ui.project.process.training.operation;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;

/**
 * 查看需求文档Activity
 */

public class ViewRequirementsDocumentActivity extends BaseMVPActivity {
    private String mDocUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_requirements_document;
    }

    @Override
    protected void getBundle(Intent intent) {
        mDocUrl = intent.getStringExtra("docUrl");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView ivTopBarLeft = findViewById(R.id.iv_top_bar_left);
        TextView tvTopBarTitle = findViewById(R.id.tv_top_bar_title);
        WebView webView = findViewById(R.id.web_view);

        ivTopBarLeft.setOnClickListener(view -> finish());
        tvTopBarTitle.setText("需求文档");
        Utils.setLoadDataWebViewSetting(webView);
        BaseUtil.loadDataWithBaseURL(webView, mDocUrl);
    }

    @Override
    protected void initData() {

    }
}
