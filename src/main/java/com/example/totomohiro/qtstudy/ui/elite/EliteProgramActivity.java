/*
 * Shows a class-grade detail screen: a header card, a sign-up count, a class list with a footer,
 * and a strip of two or three tabs. Each tab switches which of three panels (mIvTab1, mIvTab2,
 * mLlTab3) is visible. getBundle stores the type and class id from the intent. initView reads
 * mType to choose the third tab label, the panel images and which program layout shows, so it gets
 * the intent value only if getBundle ran first; otherwise the default 0 applies. onResume asks the
 * presenter for the detail on every resume, and getDetailSuccess fills the header and the adapter.
 */
package com.example.totomohiro.qtstudy.ui.elite;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.elite.EliteProgramClassAdapter;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.elite.ClassGrade;

import java.util.ArrayList;
import java.util.List;

public class EliteProgramActivity extends BaseMVPActivity<EliteProgramContract.View, EliteProgramPresenter>
        implements EliteProgramContract.View, TabLayoutMediator.TabConfigurationStrategy {

    private TextView mTvTitle, mTvTips, mTvClassTopTitle, mTvClassTopContent, mTvLearnCount;
    private ShapeableImageView mIvClassTop, mIvTab1, mIvTab2;
    private LinearLayout mLlTab3;
    private TabLayout mTabLayout;
    private RecyclerView mRecyclerView;

    private final List<String> listString = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private int mType = 0;
    private EliteProgramClassAdapter mEliteProgramClassAdapter;
    private long mClassId;

    /**
     * Inflates a new tab view each time it is called. When tab is true it gets the selected style:
     * white bold title and a visible underline; otherwise it gets a blue normal title and no line.
     * As a side effect it also shows the panel for that position and hides the other two, even
     * when building an unselected tab. Positions above 2 only get the title, with no background or
     * panel change.
     */
    private View initMyTab(boolean tab, int position, CharSequence text) {
        View view = mLayoutInflater.inflate(R.layout.item_tab_elite_program, null, false);

        LinearLayout llTab = view.findViewById(R.id.ll_tab);
        TextView tvTabTitle = view.findViewById(R.id.tv_tab_title);
        View viewLine = view.findViewById(R.id.view_line);
        if (tab) {
            tvTabTitle.setTextColor(BaseUtil.getColor(R.color.white));
            viewLine.setVisibility(View.VISIBLE);
            tvTabTitle.setTypeface(null, Typeface.BOLD);
        } else {
            tvTabTitle.setTextColor(BaseUtil.getColor(R.color.ff005ef3));
            viewLine.setVisibility(View.GONE);
            tvTabTitle.setTypeface(null, Typeface.NORMAL);
        }
        switch (position) {
            case 0:
                llTab.setBackgroundResource(tab ? R.mipmap.pic_elite_program_tab_9 : R.mipmap.pic_elite_program_tab_12);
                mIvTab1.setVisibility(View.VISIBLE);
                mIvTab2.setVisibility(View.GONE);
                mLlTab3.setVisibility(View.GONE);
                break;
            case 1:
                llTab.setBackgroundResource(tab ? R.mipmap.pic_elite_program_tab_11 : R.mipmap.pic_elite_program_tab_14);
                mIvTab1.setVisibility(View.GONE);
                mIvTab2.setVisibility(View.VISIBLE);
                mLlTab3.setVisibility(View.GONE);
                break;
            case 2:
                llTab.setBackgroundResource(tab ? R.mipmap.pic_elite_program_tab_10 : R.mipmap.pic_elite_program_tab_13);
                mIvTab1.setVisibility(View.GONE);
                mIvTab2.setVisibility(View.GONE);
                mLlTab3.setVisibility(View.VISIBLE);
                break;
        }
        tvTabTitle.setText(text);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView iv_back = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTips = findViewById(R.id.tv_tips);
        mIvClassTop = findViewById(R.id.iv_class_top);
        mTvClassTopTitle = findViewById(R.id.tv_class_top_title);
        mTvClassTopContent = findViewById(R.id.tv_class_top_content);
        mTvLearnCount = findViewById(R.id.tv_learn_count);
        LinearLayout llElitePrograms1 = findViewById(R.id.ll_elite_program_1);
        LinearLayout llElitePrograms2 = findViewById(R.id.ll_elite_program_2);
        mTabLayout = findViewById(R.id.tab_layout);
        mRecyclerView = findViewById(R.id.recycler_view);

        iv_back.setOnClickListener(view -> finish());

        mIvTab1 = findViewById(R.id.iv_tab_1);
        mIvTab2 = findViewById(R.id.iv_tab_2);
        mLlTab3 = findViewById(R.id.ll_tab_3);

        // The first two labels are shared by both types; the third depends on mType below.
        listString.add("参与须知");
        listString.add("主要流程");

        // A type other than 0 or 1 adds no third label, so only two tabs are built, panel 3 is
        // never shown, and both program layouts keep their layout-file visibility.
        if (mType == 1) {
            llElitePrograms1.setVisibility(View.VISIBLE);
            llElitePrograms2.setVisibility(View.GONE);

            listString.add("优秀者收获");
            mIvTab1.setImageResource(R.mipmap.pic_elite_program_tab_1);
            mIvTab2.setImageResource(R.mipmap.pic_elite_program_tab_3);
        } else if (mType == 0) {
            llElitePrograms1.setVisibility(View.GONE);
            llElitePrograms2.setVisibility(View.VISIBLE);

            listString.add("实践收获");
            mIvTab1.setImageResource(R.mipmap.pic_elite_program_tab_2);
            mIvTab2.setImageResource(R.mipmap.pic_elite_program_tab_4);
        }

        // initMyTab needs this inflater and the three panel fields set above, so both must be
        // assigned before the tab loop.
        mLayoutInflater = LayoutInflater.from(activity);
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        // Each initMyTab call here also toggles panel visibility, so after the loop the panel of
        // the last tab built is left showing.
        for (int i = 0; i < listString.size(); i++) {
            String name = listString.get(i);
            mTabLayout.addTab(
                    mTabLayout.newTab()
                            .setCustomView(initMyTab(false, i, name))
                            .setText(name));
        }

        // Restores the first tab's panel, because building tabs 1 and 2 in the loop changed which
        // panel was visible.
        mTabLayout.selectTab(mTabLayout.getTabAt(0));
        mIvTab1.setVisibility(View.VISIBLE);
        mIvTab2.setVisibility(View.GONE);
        mLlTab3.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mEliteProgramClassAdapter = new EliteProgramClassAdapter(mType, false);
        // The footer is inflated with the RecyclerView's parent, but false keeps it out of that
        // parent; the adapter attaches it.
        mEliteProgramClassAdapter.setFooterView(getLayoutInflater()
                .inflate(R.layout.layout_elite_program_foot, (ViewGroup) mRecyclerView.getParent(), false));
        mRecyclerView.setAdapter(mEliteProgramClassAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_elite_program;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen refreshes the detail. mClassId is 0
        // if the intent had no "classId".
        if (mPresenter != null) {
            mPresenter.getDetail(mClassId);
        }
    }

    @Override
    protected void getBundle(Intent intent) {
        mType = intent.getIntExtra("type", 0);
        mClassId = intent.getLongExtra("classId", 0);
    }

    /**
     * On each selection change, the tab's custom view is dropped and rebuilt with the matching
     * style. TabLayout sends unselect before select, so the panel left visible belongs to the
     * newly selected tab.
     */
    private final TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tab.setCustomView(null);
            tab.setCustomView(initMyTab(true, tab.getPosition(), tab.getText()));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            tab.setCustomView(null);
            tab.setCustomView(initMyTab(false, tab.getPosition(), tab.getText()));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // position must be below listString.size(), which is 2 or 3 depending on mType.
        String name = listString.get(position);
        tab.setText(name);
        tab.setCustomView(initMyTab(false, position, name));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initView so the destroyed activity no longer receives tab
        // events.
        mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
    }

    @Override
    public void getDetailSuccess(ClassGrade data) {
        mTvTitle.setText(data.getTitle());

        // extra3 is used as the header image source, and extra1 and extra2 as its title and text.
        ShowImageUtils.showImageView(activity, data.getExtra3(), mIvClassTop);
        mTvClassTopTitle.setText(data.getExtra1());
        mTvClassTopContent.setText(data.getExtra2());
        // Example: a learn count of 12 shows "12" followed by the sign-up suffix.
        mTvLearnCount.setText(data.getLearnCount() + "人已报名");

        // pay is set before the new list, so rows bound during the list refresh already see it.
        mEliteProgramClassAdapter.setPay(data.getPay());
        mEliteProgramClassAdapter.setNewInstance(data.getIndexTree());
    }

    @Override
    public void getDetailError(String msg) {
        // The message is logged and also shown to the user as a toast.
        KLog.e(msg);
        ToastUtil.show(msg);
    }
}
