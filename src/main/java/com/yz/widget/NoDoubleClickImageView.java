/*
 * Drops any click that comes less than 500 ms after the last accepted one. A dropped click neither
 * runs the listener nor restarts the interval.
 */
package com.yz.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 防止快速连续点击的ImageView：距上次点击不足500毫秒的点击被忽略
 */
public class NoDoubleClickImageView extends AppCompatImageView {

    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starting at minus the interval lets the first click through: at time 0, 0 - (-500) = 500,
     * which is not below 500.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public NoDoubleClickImageView(Context context) {
        super(context);
    }

    public NoDoubleClickImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDoubleClickImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        long now = SystemClock.elapsedRealtime();
        // With clicks at 1000, 1300 and 1500 ms, the second is dropped (300 < 500) and the third
        // passes (500).
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return super.performClick();
    }
}
