/*
 * Stand-in for Android-PickerView's options picker: one wheel with the entries of setPicker (their
 * text). Its wheel container in a custom layout has the id "optionspicker".
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker mWheel;
    private final List<T> mItems = new ArrayList<>();

    public OptionsPickerView(PickerOptions options) {
        super(options, "optionspicker");
        mWheel = addWheel();
        setPicker(new ArrayList<>());
    }

    public void setPicker(List<T> items) {
        mItems.clear();
        if (items != null) mItems.addAll(items);
        String[] texts = new String[Math.max(1, mItems.size())];
        texts[0] = "";
        for (int i = 0; i < mItems.size(); i++) {
            texts[i] = String.valueOf(mItems.get(i));
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(texts.length - 1);
        mWheel.setDisplayedValues(texts);
        setSelectOptions(0);
    }

    public void setSelectOptions(int option1) {
        mWheel.setValue(Math.max(0, Math.min(option1, mWheel.getMaxValue())));
    }

    /** With no entries nothing is chosen and the listener is not called. */
    @Override
    protected void returnData(View clickView) {
        if (!mItems.isEmpty() && mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel.getValue(), 0, 0, clickView);
        }
    }
}
