/*
 * Hosts a tabbed pager of course lists, with one page per fixed major category. initData fills
 * three tab titles and asks the presenter for the label list. When the list arrives, getLabelList
 * builds one CurriculumFragment per title, gives each the same labels as JSON and its tab index as
 * curriculumType, then refreshes the pager adapter. The TabLayoutMediator names each tab from
 * listString and calls that page's initData. onTabSelectedListener moves a single shared, styled
 * TextView onto whichever tab is selected.
 */
package com.example.totomohiro.qtstudy.ui.curriculum;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.MyCurriculumViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.net.bean.Label;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部课程
 */
public class AllCurriculumCourseActivity extends BaseMVPActivity<AllCurriculumCourseContract.View, AllCurriculumCoursePresenter> implements AllCurriculumCourseContract.View {

    /**
     * Tab titles. Each title's index is passed to its page as curriculumType, so the order must
     * match the fragment's 0/1/2 meaning.
     */
    private final List<String> listString = new ArrayList<>();
    private MyCurriculumViewPagerAdapter mViewPagerAdapter;
    /**
     * The pager adapter holds this same list. It starts empty and gets its pages only when
     * getLabelList adds them and notifies the adapter.
     */
    private final List<CurriculumFragment> listFragment = new ArrayList<>();
    private TabLayout mTabLayout;//控制切换
    /**
     * One view is reused for whichever tab is selected, and onTabUnselected detaches it again by
     * clearing the custom view.
     */
    private TextView selectTextView;//选中样式

    @Override
    protected void getBundle(Intent intent) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_curriculum_courses;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //返回
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTabLayout = findViewById(R.id.tab_layout);
        ViewPager2 viewPager2 = findViewById(R.id.view_pager);
        selectTextView = new TextView(activity);
        // applyDimension with COMPLEX_UNIT_PX returns its value unchanged, so this sets a size of
        // 17 sp.
        selectTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 17, getResources().getDisplayMetrics()));
        selectTextView.setTextColor(getResources().getColor(R.color.ff000000));
        selectTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        selectTextView.setIncludeFontPadding(false);
        selectTextView.setGravity(Gravity.CENTER);//文字居中
        selectTextView.setBackgroundResource(R.drawable.selector_bg_all_curriculum_course_tab_indicator);
        selectTextView.setPadding(0, 0, 0, 3);
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        viewPager2.setAdapter(mViewPagerAdapter = new MyCurriculumViewPagerAdapter(listFragment, activity));
        // The true flag makes the mediator rebuild the tabs when the adapter reports changes,
        // which is how the tabs appear after getLabelList. Each rebuild also calls initData on
        // every page, so listFragment must already hold a fragment for each position.
        new TabLayoutMediator(mTabLayout, viewPager2, true, (tab, position) -> {
            tab.setText(listString.get(position));
            listFragment.get(position).initData();
        }).attach();
    }

    @Override
    protected void initData() {
        listString.add("全部专业");
        listString.add("计算机类");
        listString.add("经济与贸易类");
        if (mPresenter != null)
            mPresenter.getLabelList();
    }

    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectTextView.setText(tab.getText());
            int position = tab.getPosition();
            tab.setCustomView(selectTextView);
            View v = tab.getCustomView();
            if (v != null) {
                try {
                    View tabView = (View) v.getParent();
                    tabView.setTag(position);
                    // Tapping the selected tab's view reloads that page from scratch through
                    // initData, which resets its label filter and page number.
                    tabView.setOnClickListener(view -> {
                        try {
                            listFragment.get(position).initData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Removing the shared view lets the tab fall back to its plain text and frees the view
            // for the next selected tab.
            tab.setCustomView(null);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is kept in a field, so it can be detached explicitly when the activity
        // ends.
        mTabLayout.removeOnTabSelectedListener(onTabSelectedListener);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void getLabelList(List<Label> list) {
        // Builds one page per tab title. With three titles this gives types 0, 1 and 2, and each
        // page receives the full label list.
        for (int i = 0; i < listString.size(); i++) {
            CurriculumFragment curriculumFragment = new CurriculumFragment();
            Bundle bundle = new Bundle();
            bundle.putString("bean", GsonUtil.toJsonString(list));
            bundle.putInt("curriculumType", i);
            KLog.d("curriculumType=" + bundle.getInt("curriculumType"));
            curriculumFragment.setBundle(bundle);
            listFragment.add(curriculumFragment);
        }
        // The first tab gets the styled view directly here and is then selected. The
        // notifyDataSetChanged call afterwards makes the pager and the mediator pick up the new
        // fragments.
        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        if (tab != null) {
            selectTextView.setText(listString.get(0));
            tab.setCustomView(selectTextView);
        }
        mTabLayout.selectTab(tab);
        mViewPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void getChosenLabelCurriculumList(PageInfo<CurriculumBean> curriculumBeanPageInfo) {
        //无
    }
}
