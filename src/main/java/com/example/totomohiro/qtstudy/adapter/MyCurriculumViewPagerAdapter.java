/*
 * Pages a ViewPager2 over the given CurriculumFragment list through MyViewPagerAdapter, which
 * keeps that list by reference; this subclass adds no behaviour.
 */
package com.example.totomohiro.qtstudy.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.ui.curriculum.CurriculumFragment;

import java.util.List;

public class MyCurriculumViewPagerAdapter extends MyViewPagerAdapter<CurriculumFragment> {

    public MyCurriculumViewPagerAdapter(List<CurriculumFragment> listFragment, AppCompatActivity activity) {
        super(listFragment, activity);
    }
}
