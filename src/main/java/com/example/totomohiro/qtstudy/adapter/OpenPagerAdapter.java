/*
 * Shows each caller-built image view as one page: the views are made once by the caller and only
 * attached and detached here, so the object for each page is the view itself.
 */
package com.example.totomohiro.qtstudy.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Guide pages: one ready-made image view per page.
 */
public class OpenPagerAdapter extends PagerAdapter {

    private final List<AppCompatImageView> views;

    public OpenPagerAdapter(List<AppCompatImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity test holds because instantiateItem returns the added view itself as the
        // page key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AppCompatImageView view = views.get(position);
        // Adding a view that still has a parent throws, so each view relies on destroyItem having
        // detached it before its position is shown again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
