/*
 * Pages a ViewPager2 over the given ShareChildFragment list; all paging and item-id logic comes
 * from MyViewPagerAdapter, which reads the list by reference.
 */
package com.example.totomohiro.qtstudy.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.ui.main.share.ShareChildFragment;

import java.util.List;

public class MyShareViewPagerAdapter extends MyViewPagerAdapter<ShareChildFragment> {

    public MyShareViewPagerAdapter(List<ShareChildFragment> listFragment, AppCompatActivity activity) {
        super(listFragment, activity);
    }
}
