/*
 * Keyboard helpers: static methods show or hide the soft input for a view, and a listener infers
 * keyboard show and hide from changes in the window's visible height. setListener builds an
 * instance whose global layout callback on the decor view keeps a baseline height. The callback
 * reports to the OnSoftKeyBoardChangeListener when the visible height moves by more than 200
 * pixels.
 */
package com.yz.base.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * <p>
 * 此类负责
 * 键盘统一调用这的地方
 */

public class SoftKeyBoardListener {

    private final View rootView;//activity的根视图
    /**
     * Zero until the first layout pass. After that it is the baseline each new visible height is
     * compared against.
     */
    private int rootViewVisibleHeight;//纪录根视图的显示高度
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;//软键盘状态变化监听器


    public static void setListener(AppCompatActivity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
    }

    public static void showKeyboard(final View v) {
        InputMethodManager imm = (InputMethodManager)
                v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(final View v) {
        try {
            InputMethodManager imm =
                    (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 also closes a keyboard opened with SHOW_FORCED by showKeyboard.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 直接调起键盘
     */
    public static void showSoftInputFromWindow(AppCompatActivity activity, EditText editText) {
        // The EditText is made focusable and given focus first so the input method has a focused
        // view to attach to.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    public SoftKeyBoardListener(AppCompatActivity activity) {
        //获取activity的根视图
        rootView = activity.getWindow().getDecorView();

        //监听根视图的变化
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            //获取当前根视图在屏幕上显示的大小
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first layout pass only records the baseline, and no callback fires.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }

            //根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }

            //根视图显示高度变小超过200，可以看作软键盘显示了
            if (rootViewVisibleHeight - visibleHeight > 200) {
                // The listener is null for an instance built through the public constructor, since
                // the setter is private and only setListener calls it.
                if (onSoftKeyBoardChangeListener != null)
                    onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                rootViewVisibleHeight = visibleHeight;
                return;
            }

            //根视图显示高度变大超过200，可以看作软键盘隐藏了
            if (visibleHeight - rootViewVisibleHeight > 200) {
                if (onSoftKeyBoardChangeListener != null)
                    onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                rootViewVisibleHeight = visibleHeight;
                return;
            }

        });
    }


    /**
     * 设置软键盘状态变化监听器
     *
     * @param listener
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        onSoftKeyBoardChangeListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {

        //软键盘显示，height ： 键盘高度
        void keyBoardShow(int height);

        //软键盘隐藏，height ： 键盘高度
        void keyBoardHide(int height);

    }
}
