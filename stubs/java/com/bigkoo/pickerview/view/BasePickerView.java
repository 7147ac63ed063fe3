/*
 * Stand-in for Android-PickerView: a picker shown in a dialog at the bottom of the screen. Its
 * content is the caller's layout (setLayoutRes; the custom listener gets the inflated view, which
 * must hold a LinearLayout with the id the picker names, where its wheels go) or a plain one with
 * 取消 / title / 确定 above the wheels. Wheels are the framework's NumberPicker.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Builds the dialog in the constructor, so subclasses add wheels after super returns. A custom
 * layout is inflated and its wheel container is looked up by id name in the app's package, giving
 * an IllegalArgumentException if that is not a LinearLayout; the content view is then handed to
 * the custom listener, and after that only the caller's code calls returnData() or dismiss().
 * Otherwise the default bar's 确定 calls returnData with its own view, then dismisses. Wheels share
 * the width equally, and text colour and size reach them only from Android 10 on.
 */
public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final LinearLayout mWheels;
    private final Dialog mDialog;

    protected BasePickerView(PickerOptions options, String containerId) {
        mPickerOptions = options;
        Context context = options.context;
        View content;
        if (options.layoutRes != 0) {
            content = LayoutInflater.from(context).inflate(options.layoutRes, null, false);
            int id = context.getResources().getIdentifier(containerId, "id", context.getPackageName());
            View wheels = id == 0 ? null : content.findViewById(id);
            if (!(wheels instanceof LinearLayout)) {
                throw new IllegalArgumentException("picker layout lacks a LinearLayout with id " + containerId);
            }
            mWheels = (LinearLayout) wheels;
            if (options.customListener != null) {
                options.customListener.customLayout(content);
            }
        } else {
            mWheels = new LinearLayout(context);
            content = defaultLayout(context, mWheels);
        }
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        mDialog.setCanceledOnTouchOutside(options.outSideCancelable);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View defaultLayout(Context context, LinearLayout wheels) {
        int pad = dp(context, 12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText(context, "取消", pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = barText(context, mPickerOptions.titleText, pad);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        TextView submit = barText(context, "确定", pad);
        submit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad, pad, pad, pad);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static TextView barText(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xFF057DFF);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    protected static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A wheel added to the picker's container. */
    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(mPickerOptions.context);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(mPickerOptions.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.contentTextSize,
                    mPickerOptions.context.getResources().getDisplayMetrics()));
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        mWheels.addView(wheel, lp);
        return wheel;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /** Calls the select listener with what the wheels show. */
    public void returnData() {
        returnData(null);
    }

    protected abstract void returnData(View clickView);
}
