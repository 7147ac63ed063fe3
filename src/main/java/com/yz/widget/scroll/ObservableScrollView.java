/*
 * Reports every scroll change at once, and reports a stop when no change has come for 100 ms. It
 * does this by reposting one shared delayed runnable on each change.
 */
package com.yz.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动状态的ScrollView：滚动时回调onScrolling，停止滚动100毫秒后回调onScrollStop
 */
public class ObservableScrollView extends ScrollView {

    private static final long STOP_DELAY = 100;
    private OnScrollStatusListener onScrollStatusListener;
    private final Runnable scrollStopRunnable = () -> {
        if (onScrollStatusListener != null) {
            onScrollStatusListener.onScrollStop();
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrollStatusListener {
        void onScrolling();

        void onScrollStop();
    }

    public void setOnScrollStatusListener(OnScrollStatusListener onScrollStatusListener) {
        this.onScrollStatusListener = onScrollStatusListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollStatusListener != null) {
            onScrollStatusListener.onScrolling();
        }
        // Removing the pending runnable first restarts the 100 ms wait, so a fling that moves
        // every frame calls onScrollStop once, after its last step.
        removeCallbacks(scrollStopRunnable);
        postDelayed(scrollStopRunnable, STOP_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending stop callback so the listener is not called after the view leaves the
        // window.
        removeCallbacks(scrollStopRunnable);
        super.onDetachedFromWindow();
    }
}
