/*
 * Measures the RecyclerView tall enough for all its items, so an outer scroll container scrolls
 * them instead of the RecyclerView.
 */
package com.yz.widget.expand;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 展开全部条目的RecyclerView，放在ScrollView里使用
 */
public class ExpandRecyclerView extends RecyclerView {

    public ExpandRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ExpandRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Passes the largest height an AT_MOST spec can hold, whatever the parent offered. The
        // layout manager can then measure every item rather than only those in a screen-sized
        // window.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
