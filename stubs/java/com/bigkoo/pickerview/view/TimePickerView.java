/*
 * Stand-in for Android-PickerView's time picker: one wheel for each field the type enables (year,
 * month, day, hour, minute, second, each with its label), kept within the range date; fields not
 * shown keep the value of the date set. Its wheel container in a custom layout has the id
 * "timepicker".
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Holds the date as six ints and re-clamps them from the top down after each change. While every
 * higher field equals the range start, a field's lower bound is the start's, and otherwise it is
 * the natural bound; the same goes for the end. So if the start is 15 March of year Y, year Y with
 * March allows days 15 to 31, and April allows days 1 to 30. Without a range, years run from 1900
 * to 2100.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] mWheelViews = new NumberPicker[6];
    /** The chosen date as year, month (1-12), day, hour, minute, second. */
    private final int[] mValues = new int[6];
    private final int[] mStart;
    private final int[] mEnd;

    public TimePickerView(PickerOptions options) {
        super(options, "timepicker");
        Calendar start = options.startDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        Calendar end = options.endDate;
        if (end == null) {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        mStart = toValues(start);
        mEnd = toValues(end);
        for (int i = 0; i < 6; i++) {
            if (i < options.type.length && options.type[i]) {
                final int field = i;
                final String label = i < options.labels.length && options.labels[i] != null ? options.labels[i] : "";
                NumberPicker wheel = addWheel();
                wheel.setFormatter(value -> value + label);
                wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                    mValues[field] = newVal;
                    update();
                });
                mWheelViews[i] = wheel;
            }
        }
        setDate(Calendar.getInstance());
    }

    private static int[] toValues(Calendar c) {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        return v;
    }

    public void setDate(Calendar date) {
        System.arraycopy(toValues(date), 0, mValues, 0, 6);
        update();
    }

    /** Keeps every field within the range and each wheel's bounds in step with the fields above it. */
    private void update() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min = atStart ? mStart[i] : lowest(i);
            int max = atEnd ? mEnd[i] : highest(i);
            if (max < min) max = min;
            mValues[i] = Math.max(min, Math.min(max, mValues[i]));
            NumberPicker wheel = mWheelViews[i];
            if (wheel != null) {
                wheel.setMinValue(min);
                wheel.setMaxValue(max);
                wheel.setValue(mValues[i]);
            }
            atStart &= mValues[i] == mStart[i];
            atEnd &= mValues[i] == mEnd[i];
        }
    }

    private int lowest(int i) {
        return i == 1 || i == 2 ? 1 : 0;
    }

    private int highest(int i) {
        switch (i) {
            case 0:
                return 9999;
            case 1:
                return 12;
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(mValues[0], mValues[1] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    @Override
    protected void returnData(View clickView) {
        for (int i = 0; i < 6; i++) {
            if (mWheelViews[i] != null) {
                mValues[i] = mWheelViews[i].getValue();
                update();
            }
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mValues[0], mValues[1] - 1, mValues[2], mValues[3], mValues[4], mValues[5]);
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), clickView);
        }
    }
}
