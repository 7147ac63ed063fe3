/*
 * Title-less AppCompatDialog whose layout is set at construction, with helpers that size its width
 * from the screen and show it pinned to the bottom.
 */
package com.yz.base.dialog;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

public class BaseDialog extends AppCompatDialog {

    protected final AppCompatActivity activity;

    public BaseDialog(AppCompatActivity activity, @LayoutRes int layoutId) {
        super(activity);
        this.activity = activity;
        // Must come before setContentView, since window features cannot be requested after the
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }

    /**
     * Width as a fraction of the screen's width.
     */
    public void setWidth(Double fraction) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: a 1080-pixel-wide screen with fraction 0.8 gives 864; a null fraction
            // throws on unboxing.
            params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * fraction);
            window.setAttributes(params);
        }
    }

    public void showBottom() {
        Window window = getWindow();
        if (window != null) {
            // Gravity is set before show() so the dialog appears at the bottom from the start.
            window.setGravity(Gravity.BOTTOM);
        }
        show();
    }
}
