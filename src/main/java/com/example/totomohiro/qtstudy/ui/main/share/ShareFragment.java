/*
 * Shows sharing content as a row of tabs over a ViewPager2 with swiping turned off, one
 * ShareChildFragment page per tab. initData asks the presenter for the share types, and
 * onGetShareTypeSuccess wraps them with a leading empty-key entry and a trailing key "100" entry.
 * It then builds the tab titles, child fragments and tabs from that one list, so their indexes
 * match. A single bold TextView moves between tabs as the selected tab's custom view, and
 * selecting a tab moves the pager to the same position. EventBus events, delivered on the main
 * thread, can jump straight to the first or last tab.
 */
package com.example.totomohiro.qtstudy.ui.main.share;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.MyShareViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.DictBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.share.ShareBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：    分享的Fragment。
 */

public class ShareFragment extends BaseMVPFragment<ShareContract.View, SharePresenter> implements ShareContract.View {

    private ViewPager2 mViewPager;
    private TabLayout mTabLayout;
    /**
     * Tab titles, index-aligned with listFragment and mData; all three are rebuilt together in
     * onGetShareTypeSuccess.
     */
    private final List<String> listString = new ArrayList<>();
    /**
     * The adapter is given this list itself, so pages added here reach the pager after
     * notifyDataSetChanged.
     */
    private final List<ShareChildFragment> listFragment = new ArrayList<>();
    private MyShareViewPagerAdapter mViewPagerAdapter;
    /**
     * Shared custom view for whichever tab is selected; a view can have only one parent, so it is
     * cleared from a tab when that tab is unselected.
     */
    private TextView selectTextView;
    private final List<DictBean> mData = new ArrayList<>();
    private ProgressLoadingDialog dialog;

    /**
     * Registers as soon as the instance is created so events can switch tabs; the isRegistered
     * check avoids a second registration of the same subscriber, which EventBus rejects.
     */
    public ShareFragment() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

//        进行初始化
    @Override
    protected void initView(View view) {
        dialog = new ProgressLoadingDialog(activity);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
//            这些因为在Tab的选择上有特定的样式。
        selectTextView = new TextView(activity);
        // Converting 16 with COMPLEX_UNIT_PX returns 16 unchanged, so the selected title is 16 sp.
        selectTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
        selectTextView.setTextColor(getResources().getColor(R.color.ff000000));
        selectTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        selectTextView.setIncludeFontPadding(false);
        selectTextView.setGravity(Gravity.CENTER);
        selectTextView.setBackgroundResource(R.drawable.selector_bg_all_curriculum_course_tab_indicator);
        selectTextView.setPadding(0, 0, 0, 3);
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        mViewPagerAdapter = new MyShareViewPagerAdapter(listFragment, activity);
        mViewPager.setAdapter(mViewPagerAdapter);
        // With swiping off, pages change only through tab selection or onEvent.
        mViewPager.setUserInputEnabled(false);
    }

//        初始化数据
    @Override
    protected void initData() {
        // Tabs stay empty until the presenter reports the share types.
        if (mPresenter != null) {
            mPresenter.getShareType();
        }
    }


//        其中的指定的Tab是需要切换的。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        // -1 marks an event this fragment does not handle.
        int pos = -1;
        switch (eventBean.getEventType()) {
            case EventType.GO_SHARE_INNOVATIVE_THINK_1:
            case EventType.GO_SHARE_INNOVATIVE_THINK_2:
                // The key "100" entry is always appended last, so its tab is the final one; two
                // server types give four tabs and pos 3.
                pos = listString.size() - 1;
                break;
            case EventType.GO_SHARE_ALL:
                pos = 0;
                break;
        }
        if (pos == -1) {
            return;
        }
        // Before the types arrive there are no tabs, so getTabAt returns null and the event is
        // dropped.
        if (mTabLayout != null) {
            TabLayout.Tab tab = mTabLayout.getTabAt(pos);
            if (tab != null) {
                try {
                    tab.setCustomView(selectTextView);
                    selectTextView.setText(listString.get(pos));
                    mTabLayout.selectTab(tab);
                    // false switches the page without a scroll animation.
                    mViewPager.setCurrentItem(pos, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

//        Tab切换。
    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Moves the shared view onto the newly selected tab and shows that tab's title in it.
            selectTextView.setText(tab.getText());
            tab.setCustomView(selectTextView);
            int position = tab.getPosition();
            View customView = tab.getCustomView();
            if (customView != null) {
                try {
                    // The custom view's parent is the tab's own view; its click listener re-runs
                    // initData on the page at the same index, so tapping the tab reloads that
                    // page.
                    View tabView = (View) customView.getParent();
                    tabView.setTag(position);
                    tabView.setOnClickListener(v -> {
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
            // Tabs and pages come from the same list, so the tab position is also the page index.
            mViewPager.setCurrentItem(position, false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Releases the shared view so it can be attached to the next selected tab.
            tab.setCustomView(null);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void setBundle(Bundle data) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_share;
    }

    @Override
    public void OnGetShareListError(String errMsg) {
        // Hides the loading dialog and shows the message the presenter passed in.
        dialog.dismiss();
        ToastUtil.show(errMsg);
    }

    @Override
    public void OnGetShareListSuccess(PageInfo<ShareBean> data) {

    }

    @Override
    public void onZanSuccess(String code) {

    }

    @Override
    public void onIsZanSuccess(Boolean code) {

    }

    @Override
    public void getHomeInnovateSuccess(PageInfo<InnovativeThinkBean> data) {

    }

    @Override
    public void onGetShareTypeSuccess(List<DictBean> data) {
        // Final order: the empty-key entry, the server's types as given, then the key "100" entry;
        // each key becomes the "type" argument of its child page.
        DictBean bean0 = new DictBean();
        bean0.setValue("全部");
        bean0.setKey("");
        // Clearing first lets a repeat response rebuild the lists instead of appending to them.
        mData.clear();
        listString.clear();
        listFragment.clear();
        mData.add(bean0);
        mData.addAll(data);
        DictBean bean1 = new DictBean();
        bean1.setValue("创新思维");
        bean1.setKey("100");
        mData.add(bean1);
        for (DictBean item : mData) {
            listString.add(item.getValue());
            ShareChildFragment shareChildFragment = new ShareChildFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", item.getKey());
            shareChildFragment.setBundle(bundle);
            listFragment.add(shareChildFragment);
        }
        for (String str : listString) {
            mTabLayout.addTab(mTabLayout.newTab().setText(str));
        }
        // The first tab starts selected and gets the shared view.
        TabLayout.Tab tabAt = mTabLayout.getTabAt(0);
        if (tabAt != null) {
            tabAt.setCustomView(selectTextView);
            selectTextView.setText(listString.get(0));
            mTabLayout.selectTab(tabAt);
        }
        // A limit equal to the page count keeps every child page alive offscreen.
        mViewPager.setOffscreenPageLimit(listFragment.size());
        mViewPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the tab listener when the fragment is destroyed.
        mTabLayout.removeOnTabSelectedListener(onTabSelectedListener);
    }
}
