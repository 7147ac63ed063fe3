/*
 * A long scrolling plan page split into six blocks, with a six-tab strip kept in step both ways.
 * Tapping a tab scrolls to an offset summed from the measured block heights, and when scrolling
 * stops the first block with any visible part selects its tab. Tabs use a custom layout restyled
 * in the select and unselect callbacks. Content is fetched once through the presenter. Success
 * fills five web views, a title built from the student name and a formatted creation date.
 */
package com.example.totomohiro.qtstudy.ui.study.plan;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.google.android.material.tabs.TabLayout;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.study.StudyPanInfoBean;
import com.yz.widget.NoScrollWebView;
import com.yz.widget.scroll.ObservableScrollView;

import java.lang.reflect.Field;

public class StudyPanActivity extends BaseActivity implements StudyPanView,
        ObservableScrollView.OnScrollStatusListener,TabLayout.OnTabSelectedListener,View.OnClickListener{

    private TabLayout tabLayout;
    private TextView titleText, timeText;
    private ObservableScrollView scroll;
    private View marginView;

    /**
     * Block layouts in top-to-bottom order. Their index lines up with the tab index both in the
     * offset sums and in onScrollStop.
     */
    private LinearLayout panLayout1, panLayout2, panLayout3, panLayout4, panLayout5, panLayout6;
    /**
     * Five HTML views fed from the five page contents. The sixth block gets no web content here.
     */
    private NoScrollWebView text1, text2, text3, text4, text5;

    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_pan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.breakBtn).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("学业规划");

        tabLayout = findViewById(R.id.tabLayout);
        titleText = findViewById(R.id.titleText);
        scroll = findViewById(R.id.scroll);
        marginView = findViewById(R.id.marginView);
        timeText = findViewById(R.id.timeText);

        panLayout1 = findViewById(R.id.panLayout1);
        panLayout2 = findViewById(R.id.panLayout2);
        panLayout3 = findViewById(R.id.panLayout3);
        panLayout4 = findViewById(R.id.panLayout4);
        panLayout5 = findViewById(R.id.panLayout5);
        panLayout6 = findViewById(R.id.panLayout6);

        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        text5 = findViewById(R.id.text5);

        dialog = new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
        // Tab order must match the panLayout order, because positions are used as block indices
        // throughout.
        tabLayout.addTab(tabLayout.newTab().setText("首页"));
        tabLayout.addTab(tabLayout.newTab().setText("产品承诺"));
        tabLayout.addTab(tabLayout.newTab().setText("产品意义"));
        tabLayout.addTab(tabLayout.newTab().setText("解决问题"));
        tabLayout.addTab(tabLayout.newTab().setText("服务理念"));
        tabLayout.addTab(tabLayout.newTab().setText("设计原理"));
        scroll.setOnScrollStatusListener(this);
        // 通过反射取得选项卡的视图，点击时滚动到对应的内容块
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // A null tab returns from initData entirely, skipping the indicator, the custom views,
            // the tab listener and the info request.
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt == null) return;
            Class<?> c = tabAt.getClass();
            try {
                // Reads the Tab's private "view" field to reach its clickable view. Any reflection
                // failure is swallowed, leaving that tab with no scroll-on-click.
                Field field = c.getDeclaredField("view");
                field.setAccessible(true);
                final View view = (View) field.get(tabAt);
                if (view == null) return;
                // The loop variable cannot be captured by the lambda, so the index is stored as a
                // tag and read back on click.
                view.setTag(i);
                view.setOnClickListener(v -> {
                    int i1 = (int) view.getTag();
                    switch (i1) {
                        case 0:
                            scroll.scrollTo(0, 0);
                            break;
                        case 1:
                            // Offsets sum the heights of the blocks above, plus marginView once
                            // for tab 1 and twice for tabs 2 to 5. For example, with block 1 =
                            // 800, block 2 = 600 and margin = 20, tab 2 scrolls to 600 + 800 + 40
                            // = 1440.
                            scroll.scrollTo(0, panLayout1.getMeasuredHeight() + marginView.getMeasuredHeight());
                            break;
                        case 2:
                            scroll.scrollTo(0, panLayout2.getMeasuredHeight() + panLayout1.getMeasuredHeight() + marginView.getMeasuredHeight() * 2);
                            break;
                        case 3:
                            scroll.scrollTo(0, panLayout3.getMeasuredHeight() + panLayout2.getMeasuredHeight() + panLayout1.getMeasuredHeight() + marginView.getMeasuredHeight() * 2);
                            break;
                        case 4:
                            scroll.scrollTo(0, panLayout4.getMeasuredHeight() + panLayout3.getMeasuredHeight() + panLayout2.getMeasuredHeight() + panLayout1.getMeasuredHeight() + marginView.getMeasuredHeight() * 2);
                            break;
                        case 5:
                            scroll.scrollTo(0, panLayout5.getMeasuredHeight() + panLayout4.getMeasuredHeight() + panLayout3.getMeasuredHeight() + panLayout2.getMeasuredHeight() + panLayout1.getMeasuredHeight() + marginView.getMeasuredHeight() * 2);
                            break;
                    }
                });
            } catch (Exception ignored) {
            }
        }
        // 隐藏选中指示条
        tabLayout.setSelectedTabIndicatorHeight(0);
        // 加载自定义view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;
            // Labels go into the custom layout's own text view, so the switch below repeats the
            // tab texts by index.
            tab.setCustomView(R.layout.main_top_item);
            View customView = tab.getCustomView();
            if (customView == null) continue;
            // 加载默认选项卡文字
            TextView tabText = customView.findViewById(R.id.tv_top_item);
            View lineView = customView.findViewById(R.id.line);
            //选项卡文字的设置
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            switch (i) {
                case 0:
                    tabText.setText("首页");
                    break;
                case 1:
                    tabText.setText("产品承诺");
                    break;
                case 2:
                    tabText.setText("产品意义");
                    break;
                case 3:
                    tabText.setText("解决问题");
                    break;
                case 4:
                    tabText.setText("服务理念");
                    break;
                case 5:
                    tabText.setText("设计原理");
                    break;
            }
            // addTab already selected tab 0 before the listener below was registered, so its
            // selected style is applied by hand here.
            if (i == 0) {
                lineView.setVisibility(View.VISIBLE);
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tabText.setTextColor(Color.parseColor("#FF128AF4"));
            } else {
                lineView.setVisibility(View.GONE);
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tabText.setTextColor(Color.parseColor("#666666"));
            }
        }
        // Registered after the manual styling, so later selections, from taps or onScrollStop,
        // restyle through the callbacks.
        tabLayout.addOnTabSelectedListener(this);

        // Kept local; the interactor's callback holds the presenter alive until the response
        // arrives.
        StudyPanPresenter studyPanPresenter = new StudyPanPresenter(
                new StudyPanInteractor(), this);
        studyPanPresenter.getInfo();
        dialog.show();
    }

    @Override
    public void getInfoSuccess(StudyPanInfoBean studyPanInfoBean) {
        dialog.dismiss();
        // A null bean closes the dialog but leaves every view unchanged.
        if (studyPanInfoBean != null) {
            setWebContent(text1, studyPanInfoBean.getPage1Content());
            setWebContent(text2, studyPanInfoBean.getPage2Content());
            setWebContent(text3, studyPanInfoBean.getPage3Content());
            setWebContent(text4, studyPanInfoBean.getPage4Content());
            setWebContent(text5, studyPanInfoBean.getPage5Content());

            String studentName = studyPanInfoBean.getStudentName();

            // A null name yields just the fixed suffix rather than the text "null".
            titleText.setText((studentName == null ? "" : studentName) + "同学学业规划方案");
            // The creation time is formatted as year-month-day for display.
            timeText.setText(DateTimeUtils.timeFormat("yyyy-MM-dd",
                    studyPanInfoBean.getCreateTime()));
        }
    }

    @Override
    public void onError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    private void setWebContent(NoScrollWebView webView, String htmlCode) {
        BaseUtil.loadDataWithBaseURL(webView, htmlCode);
        // Zero is a fully transparent color, so the page background shows behind the HTML.
        webView.setBackgroundColor(0);
    }

    @Override
    public void onScrollStop() {
        // getLocalVisibleRect overwrites rect with each block's visible part and returns true if
        // any part is on screen. Blocks are tested top-down, so the first visible one wins. With
        // the tail of block 2 and the head of block 3 both showing, tab 1 is selected.
        Rect rect = new Rect();
        scroll.getHitRect(rect);
        if (panLayout1.getLocalVisibleRect(rect)) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(0);
            if (tabAt != null) {
                // select() fires onTabSelected and onTabUnselected for restyling. An
                // already-selected tab goes to onTabReselected, which does nothing.
                tabAt.select();
            }
        } else if (panLayout2.getLocalVisibleRect(rect)) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(1);
            if (tabAt != null) {
                tabAt.select();
            }
        } else if (panLayout3.getLocalVisibleRect(rect)) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(2);
            if (tabAt != null) {
                tabAt.select();
            }
        } else if (panLayout4.getLocalVisibleRect(rect)) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(3);
            if (tabAt != null) {
                tabAt.select();
            }
        } else if (panLayout5.getLocalVisibleRect(rect)) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(4);
            if (tabAt != null) {
                tabAt.select();
            }
        } else if (panLayout6.getLocalVisibleRect(rect)) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(5);
            if (tabAt != null) {
                tabAt.select();
            }
        }
    }

    @Override
    public void onScrolling() {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView == null) return;
        // Sets the selected state for any state-based drawables. Size and color are still set
        // explicitly below.
        customView.findViewById(R.id.tv_top_item).setSelected(true);
        TextView selectStatus = customView.findViewById(R.id.tv_top_item);
        View lineView = customView.findViewById(R.id.line);
//        选中状态相关设置
        lineView.setVisibility(View.VISIBLE);
        selectStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        selectStatus.setTextColor(Color.parseColor("#FF128AF4"));
        // Redraws the text after the size and color change.
        selectStatus.invalidate();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView == null) return;
        // Mirrors onTabSelected, restoring the unselected line, size and color that initData gives
        // tabs 1 to 5.
        customView.findViewById(R.id.tv_top_item).setSelected(false);
        TextView selectStatus = customView.findViewById(R.id.tv_top_item);
        View lineView = customView.findViewById(R.id.line);
//      非选中状态相关设置
        lineView.setVisibility(View.GONE);
        selectStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        selectStatus.setTextColor(Color.parseColor("#666666"));
        selectStatus.invalidate();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both breakBtn and nextBtn open StudyPan2Activity, and neither finishes this screen.
        if (id == R.id.iv_top_bar_left) {
            finish();
        } else if (id == R.id.breakBtn) {
            startActivity(StudyPan2Activity.class);
        } else if (id == R.id.nextBtn) {
            startActivity(StudyPan2Activity.class);
        }
    }
}
