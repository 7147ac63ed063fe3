/*
 * Shows a paged, pull-to-refresh list of watched ShareBean entries and opens
 * CoursePlayDetailsActivity with the share id when a row is tapped. Refresh and onResume set
 * pageNum to 1, load-more raises it, and the presenter answers through the success or error
 * callback. A page-1 answer replaces the rows, and later pages append to the list that the adapter
 * shares with this fragment.
 */
package com.example.totomohiro.qtstudy.ui.course.watched.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.watched.WatchedShareAdapter;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.KLog;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.share.ShareBean;

import java.util.ArrayList;
import java.util.List;

public class ShareWatchedListFragment extends BaseMVPFragment<ShareWatchedListContract.View, ShareWatchedListPresenter> implements ShareWatchedListContract.View, OnRefreshLoadMoreListener, OnItemClickListener {

    /**
     * Shared with the adapter and filtered, so an adapter position maps straight to an entry here.
     */
    private final List<ShareBean> mShareBeanArrayList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ProgressLoadingDialog mDialog;
    private WatchedShareAdapter mWatchedShareAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Last requested page; it never goes below 1.
     */
    private int pageNum = 1;


    @Override
    public void onGetShareWatchedListSuccess(PageInfo<ShareBean> data) {
        // Resets on the page number in the reply, not on pageNum; a null page number fails the
        // equals check and so appends.
        if (Integer.valueOf(1).equals(data.getPageNo())) {
            mShareBeanArrayList.clear();
            mWatchedShareAdapter.removeAllFooterView();
        }

        List<ShareBean> mShareBeanList = data.getContent();
        // A null or empty page shows the end-of-list footer, which only a later page-1 answer
        // removes.
        if (mShareBeanList == null|| mShareBeanList.isEmpty()) {
            mWatchedShareAdapter.setFooterView(Utils.getFootView(activity, mRecyclerView));
        } else {
            // only keep entries that have a share id and a view time
            for (ShareBean shareBean : mShareBeanList) {
                // Rows with a zero share id or view time are skipped, so a page can add fewer than
                // 10 rows.
                if(shareBean.getShareId() != 0 && shareBean.getViewTime() != 0) {
                    mShareBeanArrayList.add(shareBean);
                }
            }
        }
        mWatchedShareAdapter.notifyDataSetChanged();

        // Closed on both success and error so the loading state always ends.
        mDialog.dismiss();
        Utils.finishRefresh(mSmartRefreshLayout);

    }

    @Override
    public void onGetShareWatchedListError(String message) {
        KLog.e(message);
        // Rolls back the load-more increment so a retry asks for the same page; for example, a
        // failed page 2 returns pageNum to 1.
        if (pageNum > 1) {
            pageNum--;
        }
        mDialog.dismiss();
        Utils.finishRefresh(mSmartRefreshLayout);
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);


        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mDialog = new ProgressLoadingDialog(activity);
        // Passing the field list lets the success handler change the adapter's rows in place.
        mWatchedShareAdapter = new WatchedShareAdapter(mShareBeanArrayList);
        mWatchedShareAdapter.setEmptyView(Utils.getEmptyView(activity, mRecyclerView));
        mWatchedShareAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mWatchedShareAdapter);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_watched_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setBundle(Bundle arguments) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The counter is moved before the request; the success handler reads the page of the
        // answer to decide whether to clear old rows.
        pageNum++;
        if (mPresenter != null) {
            mDialog.show();
            mPresenter.getShareWatchedList(pageNum);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh restarts at page 1, discarding any earlier load-more pages.
        pageNum = 1;
        if (mPresenter != null) {
            mDialog.show();
            mPresenter.getShareWatchedList(pageNum);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // position indexes the filtered list, and type 1 goes with the share id.
        if (adapter.equals(mWatchedShareAdapter)) {
            Intent intent = new Intent(activity, CoursePlayDetailsActivity.class);
            intent.putExtra("id", mShareBeanArrayList.get(position).getShareId());
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 without showing the dialog.
        pageNum = 1;
        if (mPresenter != null) {
            mPresenter.getShareWatchedList(pageNum);
        }
    }
}
