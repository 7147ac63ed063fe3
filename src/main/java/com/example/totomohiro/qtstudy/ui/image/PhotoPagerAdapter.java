/*
 * Feeds ShowImageActivity's pager one PhotoFragment per URL in a list it holds by reference, so
 * changes to that list appear after notifyDataSetChanged.
 */
package com.example.totomohiro.qtstudy.ui.image;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

// 展示图片的适配器
public class PhotoPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> urlList;

    public PhotoPagerAdapter(FragmentManager fm, ArrayList<String> urlList) {
        super(fm);
        this.urlList = urlList;
    }

    @Override
    public Fragment getItem(int i) {
        // Each page gets a new fragment whose "url" argument is the key PhotoFragment reads.
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", urlList.get(i));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return urlList.size();
    }
}
