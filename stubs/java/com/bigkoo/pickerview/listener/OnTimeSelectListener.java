/*
 * Stand-in for Android-PickerView, which no registry here serves: the date chosen in a time picker
 * (v is the picker's own confirm button, or null when the caller called returnData()).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
