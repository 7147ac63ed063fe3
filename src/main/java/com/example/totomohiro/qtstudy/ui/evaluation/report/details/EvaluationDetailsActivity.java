/*
 * Shows one evaluation's title and text, taken from the launching Intent's "title" and "content"
 * extras, and can open a web page for that evaluation. initView binds the views, initData fills
 * them, and onClick either closes the screen or starts WebViewActivity with a URL built from the
 * stored title.
 */
package com.example.totomohiro.qtstudy.ui.evaluation.report.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.BaseActivity;
import com.yz.net.config.Urls;

public class EvaluationDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTopBarTitle;
    private TextView contentText;
    /**
     * Kept from initData so onClick can reuse it in the web URL; it is null if the extra was
     * absent.
     */
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.evaluationBtn).setOnClickListener(this);
        tvTopBarTitle = findViewById(R.id.tv_top_bar_title);
        contentText = findViewById(R.id.contentText);
    }

    @Override
    protected void initData() {
        // Must run after initView, because it writes into the TextViews bound there.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        contentText.setText(content);
        tvTopBarTitle.setText(title);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top-bar back icon only finishes this activity.
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.evaluationBtn:
                // The "title" extra goes into the query string with %, &, # and + escaped, so the
                // page gets the same value shown in the top bar.
                startActivity(WebViewActivity.class, new String[]{"url"}, new String[]{Urls.getWebUrl() + "answerDesc?courseTitle="
                        + Utils.escapeQueryValue(title)});
                break;
        }
    }
}
