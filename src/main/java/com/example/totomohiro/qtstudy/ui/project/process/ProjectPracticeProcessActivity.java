/*
 * Hosts one practice stage as tabs over a non-swipeable page container. The stage type and the tab
 * to open come from the intent. initData builds tab titles and fragments in matching order, and
 * the count depends on the stage. The tab listener drives the pager and moves a single shared
 * "selected" view between tabs. When the user is not signed in, only the first tab is reachable.
 */
package com.example.totomohiro.qtstudy.ui.project.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.MyViewPagerAdapter;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.project.process.learning.SelfLearningContentFragment;
import com.example.totomohiro.qtstudy.ui.project.process.main.MainContentFragment;
import com.example.totomohiro.qtstudy.ui.project.process.training.operation.TrainingOperationFragment;
import com.example.totomohiro.qtstudy.ui.project.process.upgrade.UpgradeTestFragment;
import com.google.android.material.tabs.TabLayout;
import com.yz.base.BaseFragment;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectPracticeProcessActivity extends BaseMVPActivity {
    private ViewPager2 mViewPager;
    private TabLayout mTabLayout;
    private MyViewPagerAdapter mViewPagerAdapter;
    private View mSelectView;
    private TextView mTvTitle;
    private TextView selectTextView;
    private final List<String> listString = new ArrayList<>();
    private final List<BaseFragment> listFragment = new ArrayList<>();

    /**
     * 1-孵化阶段
     * 2-实训阶段
     * 3-实战阶段
     */
    private int type = 1;
    /**
     * Only one tab shows mSelectView at a time: a selected tab gets it with its own title, and the
     * tab losing selection has it cleared.
     */
    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectTextView.setText(tab.getText());
            tab.setCustomView(mSelectView);
            int position = tab.getPosition();
            // When signed out, tapping any tab but the first opens login and closes this screen
            // instead of switching pages.
            if (!SpUtil.isSign()) {
                if (position == 0) {
                    mViewPager.setCurrentItem(0, false);
                } else {
                    startActivity(LoginActivity.class);
                    finish();
                }
            } else {
                // Tabs are the only way to change pages, since swiping is turned off in initView;
                // false skips the scroll animation.
                mViewPager.setCurrentItem(position, false);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            tab.setCustomView(null);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    /**
     * 打开指定tab
     */
    private int openTab = 0;

    @Override
    protected int getLayoutId() {
        // Stage 2 uses its own layout; every other type uses the default one.
        if (type == 2) {
            return R.layout.activity_project_practice_process2;
        } else {
            return R.layout.activity_project_practice_process;
        }
    }

    @Override
    protected void getBundle(Intent bundle) {
        // A missing extra means stage 1 with the first tab open.
        type = bundle.getIntExtra("type", 1);
        openTab = bundle.getIntExtra("openTab", 0);
        KLog.e("openTab=" + openTab);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTvTitle = findViewById(R.id.tv_title);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        // A single inflated view is reused as the custom view of whichever tab is selected.
        mSelectView = LayoutInflater.from(activity).inflate(R.layout.layout_project_practice_process_tab_select, null);
        selectTextView = mSelectView.findViewById(R.id.tv_select);
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        mViewPagerAdapter = new MyViewPagerAdapter(listFragment, activity);
        mViewPager.setUserInputEnabled(false);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    @Override
    protected void initData() {
        mTabLayout.setTabMode(TabLayout.MODE_AUTO);
        listString.add("主要内容");
        listString.add("自主学习内容");
        // All fragments share this one bundle, which carries the stage type.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        MainContentFragment mainContentFragment = new MainContentFragment();
        mainContentFragment.setBundle(bundle);
        listFragment.add(mainContentFragment);

        SelfLearningContentFragment selfLearningContentFragment = new SelfLearningContentFragment();
        selfLearningContentFragment.setBundle(bundle);
        listFragment.add(selfLearningContentFragment);

        // listString and listFragment must stay the same length and in the same order. Type 1
        // gives 3 tabs and type 2 gives 4. Type 3, like any unknown type, keeps just the two
        // common tabs; an unknown type also leaves the title unset.
        switch (type) {
            case 1:
                mTvTitle.setText("孵化阶段");
                listString.add("升级测试");
                UpgradeTestFragment upgradeTestFragment = new UpgradeTestFragment();
                upgradeTestFragment.setBundle(bundle);
                listFragment.add(upgradeTestFragment);
                break;
            case 2:
                mTvTitle.setText("实训阶段");
                // 自主学习内容改为自主学习
                listString.set(1, "自主学习");
                listString.add("实训操作");
                TrainingOperationFragment trainingOperationFragment = new TrainingOperationFragment();
                trainingOperationFragment.setBundle(bundle);
                listFragment.add(trainingOperationFragment);

                listString.add("升级测试");
                UpgradeTestFragment upgradeTestFragment2 = new UpgradeTestFragment();
                upgradeTestFragment2.setBundle(bundle);
                listFragment.add(upgradeTestFragment2);

                break;
            case 3:
                mTvTitle.setText("实战阶段");
                break;
        }
        for (String s : listString) {
            mTabLayout.addTab(mTabLayout.newTab().setText(s));
        }
        // Clamps an out-of-range tab index. Example: type 3 with openTab 3 gives itemCount 2, so
        // openTab becomes 1.
        int itemCount = listString.size();
        if (openTab >= itemCount) {
            openTab = itemCount - 1;
        }
        TabLayout.Tab tabAt = mTabLayout.getTabAt(openTab);
        // The first tab added is selected automatically, so selectTab on it only fires
        // onTabReselected. Setting the text and custom view here makes sure the requested tab
        // shows them either way.
        if (tabAt != null) {
            selectTextView.setText(listString.get(openTab));
            tabAt.setCustomView(mSelectView);
        }
        mTabLayout.selectTab(tabAt);
        // The fragments were added after the adapter was attached in initView, so the pager must
        // be told its data changed.
        mViewPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed on destroy so it does not stay attached to the tab layout.
        mTabLayout.removeOnTabSelectedListener(onTabSelectedListener);
    }
}
