/*
 * Hosts three tabs of watched content, the curriculum, share and innovative-thinking lists, each
 * backed by its own list fragment in a ViewPager2. tabTitleList and listFragment are filled in the
 * same order, and onConfigureTab uses one position to index both. A tab's title and its fragment
 * must therefore sit at the same index.
 */
package com.example.totomohiro.qtstudy.ui.course.watched;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.MyViewPagerAdapter;
import com.example.totomohiro.qtstudy.ui.course.watched.curriculum.CurriculumWatchedListFragment;
import com.example.totomohiro.qtstudy.ui.course.watched.innovative.InnovativeThinkWatchedListFragment;
import com.example.totomohiro.qtstudy.ui.course.watched.share.ShareWatchedListFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.yz.base.BaseFragment;
import com.yz.base.mvp.BaseMVPActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查看已观看的课件列表
 */
public class CourseWatchedListActivity extends BaseMVPActivity implements TabLayoutMediator.TabConfigurationStrategy {

    private final List<String> tabTitleList = new ArrayList<>();
    private final List<BaseFragment> listFragment = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_watched_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("已看课程");
        TabLayout tabLayout = findViewById(R.id.tab_layout_watched_list);
        ViewPager2 viewPager2 = findViewById(R.id.view_pager_watched_list);
        tabTitleList.add("专业课程");
        tabTitleList.add("交流分享");
        tabTitleList.add("创新思维");

        listFragment.add(new CurriculumWatchedListFragment());
        listFragment.add(new ShareWatchedListFragment());
        listFragment.add(new InnovativeThinkWatchedListFragment());

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(listFragment, activity);
        viewPager2.setAdapter(adapter);

        // Passing true lets the mediator rebuild the tabs when the adapter's data changes, which
        // calls onConfigureTab again for each tab.
        new TabLayoutMediator(tabLayout, viewPager2, true, this).attach();
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(tabTitleList.get(position));
        // Calls the fragment's onResume directly. For the curriculum fragment this resets to page
        // one and requests the list after a 300 ms delay.
        listFragment.get(position).onResume();
    }

}
