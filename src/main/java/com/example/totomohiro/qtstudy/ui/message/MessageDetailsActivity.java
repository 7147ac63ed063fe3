/*
 * Reads title, time, content and files from the intent and fills the views that initView found.
 * BaseActivity runs initView before initData, so those fields are set by then. The content is HTML
 * loaded through BaseUtil, and the attachment line is shown only when files has text.
 */
package com.example.totomohiro.qtstudy.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.BaseActivity;
import com.yz.base.util.BaseUtil;

/**
 * One message: title, time, HTML content and its attached files, all from the intent extras.
 */
public class MessageDetailsActivity extends BaseActivity {

    private TextView titleText;
    private TextView timeText;
    private WebView contentWeb;
    private TextView filesText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("消息详情");
        titleText = findViewById(R.id.titleText);
        timeText = findViewById(R.id.timeText);
        contentWeb = findViewById(R.id.contentWeb);
        filesText = findViewById(R.id.filesText);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        titleText.setText(intent.getStringExtra("title"));
        timeText.setText(intent.getStringExtra("time"));
        BaseUtil.loadDataWithBaseURL(contentWeb, intent.getStringExtra("content"));
        String files = intent.getStringExtra("files");
        // TextUtils.isEmpty covers both null and "", and in either case filesText keeps the
        // visibility its layout gives it.
        if (!TextUtils.isEmpty(files)) {
            filesText.setText("附件：" + files);
            filesText.setVisibility(View.VISIBLE);
        }
    }
}
