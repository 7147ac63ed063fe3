/*
 * Draws a pull-to-refresh header for SmartRefreshLayout as a centred row with a small spinner and
 * a status label. The constructor builds the views once. The layout then drives them through
 * onStateChanged while the user pulls and releases, and through onFinish when loading ends. Both
 * callbacks only switch the spinner's visibility and change the label text, so the header holds no
 * state of its own beyond those two views.
 */
package com.yz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 下拉刷新头：转圈进度 + 状态文字
 */
public class MyRefreshAnimHeader extends SimpleComponent implements RefreshHeader {

    private final ProgressBar progressBar;
    private final TextView titleText;

    public MyRefreshAnimHeader(Context context) {
        this(context, null);
    }

    public MyRefreshAnimHeader(Context context, @Nullable AttributeSet attrs) {
        // The row goes into this component, a RelativeLayout subclass, and CENTER_IN_PARENT
        // centres it. The 60 dp minimum height keeps the header at least that tall, however small
        // the row is.
        super(context, attrs, 0);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden until a refresh is released, so only the text shows while pulling.
        progressBar.setVisibility(View.GONE);
        content.addView(progressBar, new LinearLayout.LayoutParams(SmartUtil.dp2px(20), SmartUtil.dp2px(20)));
        titleText = new TextView(context);
        titleText.setTextSize(14);
        titleText.setTextColor(0xff666666);
        titleText.setText("下拉刷新");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = SmartUtil.dp2px(8);
        content.addView(titleText, textParams);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(content, params);
        setMinimumHeight(SmartUtil.dp2px(60));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any state without a case leaves both views as they are, so the result text set by
        // onFinish stays until None or a pull state resets it. ReleaseToRefresh changes only the
        // text and keeps whatever visibility the spinner already has.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                progressBar.setVisibility(View.GONE);
                titleText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                titleText.setText("释放立即刷新");
                break;
            case RefreshReleased:
            case Refreshing:
                progressBar.setVisibility(View.VISIBLE);
                titleText.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The 500 returned is the delay in milliseconds the layout waits, showing the success or
        // failure text, before it closes the header.
        progressBar.setVisibility(View.GONE);
        titleText.setText(success ? "刷新完成" : "刷新失败");
        return 500;
    }
}
