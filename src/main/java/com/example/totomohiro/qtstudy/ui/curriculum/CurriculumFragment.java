/*
 * Shows one category's courses as a paged, pull-to-refresh list, with a horizontal row of labels
 * above it. The host activity calls setBundle before the view exists; it supplies the labels the
 * label adapter wraps and the curriculumType sent with every request. initData, label taps,
 * refresh and load-more all call the presenter's getChosenLabelCurriculumList. The result lands in
 * this class's getChosenLabelCurriculumList, which replaces the list on page 1 and appends to it
 * on later pages.
 */
package com.example.totomohiro.qtstudy.ui.curriculum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.curriculum.CurriculumChildAdapter;
import com.example.totomohiro.qtstudy.adapter.curriculum.CurriculumLabelAdapter;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.net.bean.Label;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * One page of courses per tab. curriculumType comes from the bundle and never changes. pageNum is
 * the page most recently requested, stepped back by one when a load-more request fails.
 */
public class CurriculumFragment extends BaseMVPFragment<AllCurriculumCourseContract.View, AllCurriculumCoursePresenter>
        implements AllCurriculumCourseContract.View, OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Backing list owned by mCurriculumChildAdapter. It is changed in place, so the adapter sees
     * each change after notifyDataSetChanged.
     */
    private final List<CurriculumBean> mCurriculumBeanArrayList = new ArrayList<>();
    /**
     * Labels from the bundle, whose select flags hold the current filter. onLoadMore, onRefresh
     * and label taps read this list, so setBundle must supply it first.
     */
    private List<Label> mLabelList;
    private CurriculumChildAdapter mCurriculumChildAdapter;
    private CurriculumLabelAdapter mCurriculumLabelAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private int curriculumType;//0 全部专业 1计算机类 2经济与贸易类
    private int pageNum = 1;
    private RecyclerView mRecyclerViewCurriculum;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_curriculum;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerViewLabel = view.findViewById(R.id.recycler_view_label);//标签
        //刷新控件
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mRecyclerViewCurriculum = view.findViewById(R.id.recycler_view_curriculum);//课程
        // Both adapters report taps to onItemClick, which tells them apart by comparing the
        // adapter.
        recyclerViewLabel.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        mCurriculumLabelAdapter = new CurriculumLabelAdapter(mLabelList);
        mCurriculumLabelAdapter.setOnItemClickListener(this);
        recyclerViewLabel.setAdapter(mCurriculumLabelAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerViewCurriculum.setLayoutManager(new LinearLayoutManager(activity));
        mCurriculumChildAdapter = new CurriculumChildAdapter(mCurriculumBeanArrayList);
        mCurriculumChildAdapter.setOnItemClickListener(this);
        mCurriculumChildAdapter.setEmptyView(Utils.getEmptyView(activity, mRecyclerViewCurriculum));
        mRecyclerViewCurriculum.setAdapter(mCurriculumChildAdapter);
    }

    @Override
    protected void initData() {
        // A full reload: it goes back to page 1 with every label deselected, so the request below
        // sends an empty labelId array.
        pageNum = 1;
        if (mLabelList != null) {
            for (Label item : mLabelList) {
                item.setSelect(false);
            }
            if (mCurriculumLabelAdapter != null)
                mCurriculumLabelAdapter.notifyDataSetChanged();
        }
        // Scrolling is skipped while the list is empty or before initView has run.
        if (pageNum == 1 && mRecyclerViewCurriculum != null && !mCurriculumBeanArrayList.isEmpty()) {
            try {
                mRecyclerViewCurriculum.scrollToPosition(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mPresenter != null)
            mPresenter.getChosenLabelCurriculumList(new JSONArray(), pageNum, curriculumType);
    }

    @Override
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            curriculumType = bundle.getInt("curriculumType");
            // The labels arrive as a JSON string built by the activity with GsonUtil and are
            // parsed back into Label objects.
            mLabelList = GsonUtil.toList(bundle.getString("bean"), Label.class);
        }
    }

    @Override
    public void onError(String error) {
        KLog.e(error);
        // A failed load-more must be requested again next time, so return to the previous page.
        if (pageNum > 1) {
            pageNum -= 1;
        }
        //结束刷新动画
        Utils.finishRefresh(mSmartRefreshLayout);
    }

    @Override
    public void getLabelList(List<Label> list) {

    }

    @Override
    public void getChosenLabelCurriculumList(PageInfo<CurriculumBean> response) {
        //结束刷新动画
        Utils.finishRefresh(mSmartRefreshLayout);
        // Example: page 1 returning 10 courses leaves 10 rows. Load-more page 2 returning 4
        // appends them for 14 rows, and a later refresh at page 1 clears back to that page's own
        // results.
        if (pageNum == 1) {
            //防止重复添加，先清空
            mCurriculumBeanArrayList.clear();
        }
        // A null or empty content list adds nothing, but the adapter is still refreshed, so a
        // cleared page 1 shows the empty view.
        List<CurriculumBean> list = response.getContent();
        if (list != null) {
            if (!list.isEmpty())
                mCurriculumBeanArrayList.addAll(list);
        }
        if (mCurriculumBeanArrayList != null) {
            mCurriculumChildAdapter.notifyDataSetChanged();
        }
        // Page 1 results start at the top, so a filter change or refresh does not leave the list
        // scrolled into old content.
        if (pageNum == 1) {
            try {
                mRecyclerViewCurriculum.scrollToPosition(0);
                mRecyclerViewCurriculum.scrollTo(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Label taps and course taps both require sign-in; otherwise the login screen opens and
        // nothing else happens.
        if (!SpUtil.isSign()) {
            startActivity(LoginActivity.class);
            return;
        }
        if (adapter.equals(mCurriculumLabelAdapter)) {
            // Single selection: only the tapped label ends up selected, so the array built below
            // holds exactly one id.
            for (int i = 0; i < mLabelList.size(); i++) {
                if (i != position) {
                    mLabelList.get(i).setSelect(false);
                } else {
                    mLabelList.get(position).setSelect(true);
                }
            }
            mCurriculumLabelAdapter.notifyDataSetChanged();
            JSONArray jsonArray = new JSONArray();
            for (Label item : mLabelList) {
                if (item.isSelect()) {
                    jsonArray.put(item.getLabelId());
                }
            }
            if (mPresenter != null) {
                // A new filter starts over at page 1, which clears the list when the results come
                // back.
                pageNum = 1;
                mPresenter.getChosenLabelCurriculumList(jsonArray, pageNum, curriculumType);
            }
        } else if (adapter.equals(mCurriculumChildAdapter)) {
            Intent intent = new Intent(activity, CoursePlayDetailsActivity.class);
            intent.putExtra("type", 3);//课程
            // position indexes mCurriculumBeanArrayList, which the adapter displays directly, so
            // it picks out the tapped course's id.
            intent.putExtra("id", mCurriculumBeanArrayList.get(position).getCurriculumId());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request, so the result is appended because pageNum is no longer 1.
        pageNum += 1;
        if (mPresenter != null) {
            // Reuses the current label selection, so paging stays within the same filter. With no
            // label selected, labelId is sent as [].
            JSONArray jsonArray = new JSONArray();
            for (Label item : mLabelList) {
                if (item.isSelect()) {
                    jsonArray.put(item.getLabelId());
                }
            }
            mPresenter.getChosenLabelCurriculumList(jsonArray, pageNum, curriculumType);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh keeps the selected label but restarts at page 1, unlike initData, which also
        // clears the selection.
        pageNum = 1;
        if (mPresenter != null) {
            JSONArray jsonArray = new JSONArray();
            for (Label item : mLabelList) {
                if (item.isSelect()) {
                    jsonArray.put(item.getLabelId());
                }
            }
            mPresenter.getChosenLabelCurriculumList(jsonArray, pageNum, curriculumType);
        }
    }
}
