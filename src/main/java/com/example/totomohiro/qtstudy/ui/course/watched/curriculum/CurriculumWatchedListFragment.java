/*
 * Lists the curriculum videos the user has watched, one page at a time, and opens the course
 * player when an entry is tapped. Pull-to-refresh and onResume request page 1, while load-more
 * raises pageNum first, and the presenter answers through the success or error callback. The
 * success callback chooses between replacing and appending from the page number in the answer.
 * Both callbacks close the loading dialog and stop the refresh animation.
 */
package com.example.totomohiro.qtstudy.ui.course.watched.curriculum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.watched.WatchedCurriculumAdapter;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.KLog;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：观看专业课程的列表
 */
public class CurriculumWatchedListFragment extends BaseMVPFragment<CurriculumWatchedListContract.View, CurriculumWatchedListPresenter> implements CurriculumWatchedListContract.View, OnRefreshLoadMoreListener, OnItemClickListener {

    /**
     * Backing list shared with the adapter, which reads it directly; it is changed in place and
     * never reassigned.
     */
    private final List<CurriculumVideo> mCurriculumVideoArrayList = new ArrayList<>();

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private WatchedCurriculumAdapter mWatchedCurriculumAdapter;

    private ProgressLoadingDialog mDialog;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int pageNum = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_watched_list;
    }

    @Override
    public void onGetCurriculumWatchedListSuccess(PageInfo<CurriculumVideo> pageInfo) {
        // Integer.valueOf(1).equals treats a null page number as a later page, so the list is then
        // appended to rather than cleared.
        if (Integer.valueOf(1).equals(pageInfo.getPageNo())) {
            mCurriculumVideoArrayList.clear();
            mWatchedCurriculumAdapter.removeAllFooterView();
        }
        List<CurriculumVideo> curriculumVideoArrayList = pageInfo.getContent();
        if (curriculumVideoArrayList == null || curriculumVideoArrayList.isEmpty()) {
            // An empty page marks the end of the data with a footer, and that footer is removed
            // again when page 1 returns.
            View noMoreDataView = Utils.getFootView(activity, mRecyclerView);
            mWatchedCurriculumAdapter.setFooterView(noMoreDataView);
        } else {
            for (CurriculumVideo curriculumVideo : curriculumVideoArrayList) {
                // Entries with a zero course id, video id or view time are dropped, so a page of
                // 10 may add fewer rows.
                if (curriculumVideo.getCurriculumId() != 0 && curriculumVideo.getCurriculumVideoId() != 0 && curriculumVideo.getViewTime() != 0) {
                    mCurriculumVideoArrayList.add(curriculumVideo);
                }
            }
        }
        mWatchedCurriculumAdapter.notifyDataSetChanged();
        mDialog.dismiss();
        Utils.finishRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onGetCurriculumWatchedListError(String message) {
        KLog.e(message);
        // Rolling back the counter makes the next load-more ask for the same page: a failed
        // request for page 3 leaves pageNum at 2, and the next swipe asks for 3 again.
        if (pageNum > 1) {
            pageNum--;
        }
        mDialog.dismiss();
        Utils.finishRefresh(mSmartRefreshLayout);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    protected void initView(View rootView) {
        mSmartRefreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The dialog is shown only by onRefresh and onLoadMore, yet both callbacks dismiss it.
        mDialog = new ProgressLoadingDialog(activity);
        mWatchedCurriculumAdapter = new WatchedCurriculumAdapter(mCurriculumVideoArrayList);
        mWatchedCurriculumAdapter.setEmptyView(Utils.getEmptyView(activity, mRecyclerView));
        mWatchedCurriculumAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mWatchedCurriculumAdapter);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter moves before the request is sent; the success callback reads the page of
        // the answer to decide between replacing and appending.
        pageNum++;
        if (mPresenter != null) {
            mDialog.show();
            mPresenter.getCurriculumWatchedList(pageNum);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        if (mPresenter != null) {
            mDialog.show();
            mPresenter.getCurriculumWatchedList(pageNum);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter.equals(mWatchedCurriculumAdapter)) {
            Intent intent = new Intent(activity, CoursePlayDetailsActivity.class);
            // position indexes the same list the adapter displays, so it picks the tapped entry.
            CurriculumVideo curriculumVideo = mCurriculumVideoArrayList.get(position);
            intent.putExtra("id", curriculumVideo.getCurriculumId());
            intent.putExtra("lastPlayId", curriculumVideo.getCurriculumVideoId());
            // Type 3 is the value VideoFragment treats as the curriculum video list.
            intent.putExtra("type", 3);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageNum = 1;
        // The request is posted 300 ms later on the main looper and shows no loading dialog; it
        // reloads page 1 each time the fragment resumes.
        mHandler.postDelayed(() -> {
            if (mPresenter != null) {
                mPresenter.getCurriculumWatchedList(pageNum);
            }
        }, 300);

    }
}
