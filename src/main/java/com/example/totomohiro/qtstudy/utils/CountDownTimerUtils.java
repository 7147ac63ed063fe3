/*
 * Drives a resend-verification-code label. Once started with a total duration, it ticks every
 * second, keeping the TextView unclickable while showing the remaining whole seconds. On finish it
 * restores the prompt text, clickability and colour. The caller must call start(); constructing
 * the timer alone does nothing.
 */
package com.example.totomohiro.qtstudy.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.util.BaseUtil;

/**
 * 验证码自动倒计时工具类
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;

    /**
     * @param textView          控件
     * @param millisInFuture    总计时时间
     */
    public CountDownTimerUtils(final TextView textView, long millisInFuture) {
        super(millisInFuture, 1000);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //防重复点击
        mTextView.setClickable(false);
        // Integer division truncates, so with 59,500 ms left the label shows 59.
        mTextView.setText(BaseUtil.getResString(R.string.reacquire_d, millisUntilFinished / 1000));
        mTextView.setTextColor(BaseUtil.getColor(R.color.ff6a6a6a));
    }

    @Override
    public void onFinish() {
        mTextView.setText(R.string.get_the_verification_code_again);
        mTextView.setClickable(true);
        mTextView.setTextColor(BaseUtil.getColor(R.color.ff128af4));
    }
}
