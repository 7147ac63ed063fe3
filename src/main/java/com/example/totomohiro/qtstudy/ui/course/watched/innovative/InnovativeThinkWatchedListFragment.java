/*
 * Shows a paged, pull-to-refresh list of watched InnovativeThinkBean entries and opens
 * CoursePlayDetailsActivity when a row is tapped. Refresh and onResume reset pageNum to 1,
 * load-more raises it, and each passes it to the presenter, which answers through the success or
 * error callback. The success path clears old rows only when the answer is page 1, so later pages
 * are appended. The adapter wraps the same list this fragment fills, so changes appear after
 * notifyDataSetChanged.
 */
package com.example.totomohiro.qtstudy.ui.course.watched.innovative;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.watched.WatchedInnovativeThinkAdapter;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.KLog;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.innovate.InnovativeThinkBean;

import java.util.ArrayList;
import java.util.List;

public class InnovativeThinkWatchedListFragment extends BaseMVPFragment<InnovativeThinkWatchedListContract.View, InnovativeThinkWatchedListPresenter> implements InnovativeThinkWatchedListContract.View, OnRefreshLoadMoreListener, OnItemClickListener {

    /**
     * Shared by reference with the adapter and holding only rows that passed the filter in the
     * success handler, so adapter positions index it directly.
     */
    private final List<InnovativeThinkBean> mInnovativeThinkBeanArrayList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ProgressLoadingDialog mDialog;
    private WatchedInnovativeThinkAdapter mWatchedInnovativeThinkAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Page last requested; it starts at 1, and neither refresh nor the error handler lets it drop
     * below 1.
     */
    private int pageNum = 1;


    @Override
    public void onGetInnovativeThinkWatchedListSuccess(PageInfo<InnovativeThinkBean> data) {
        // The reply's own page number decides whether to reset, not pageNum: a page-1 answer wipes
        // the rows and the end footer, while a page-2 answer appends. Integer.valueOf(1).equals
        // avoids unboxing, so a null page number just counts as not page 1.
        if (Integer.valueOf(1).equals(data.getPageNo())) {
            mInnovativeThinkBeanArrayList.clear();
            mWatchedInnovativeThinkAdapter.removeAllFooterView();
        }

        List<InnovativeThinkBean> mInnovativeThinkBeanList = data.getContent();
        // An empty or missing page means there is no more data, so a footer marks the end; it
        // stays until the next page-1 answer removes it.
        if (mInnovativeThinkBeanList == null || mInnovativeThinkBeanList.isEmpty()) {
            mWatchedInnovativeThinkAdapter.setFooterView(Utils.getFootView(activity, mRecyclerView));
        } else {
            // only keep entries that have a course id and a view time
            for (InnovativeThinkBean innovativeThinkBean : mInnovativeThinkBeanList) {
                // A zero course id or view time drops the row; for example, a page of 10 with two
                // such rows adds 8.
                if (innovativeThinkBean.getCourseId() != 0 && innovativeThinkBean.getViewTime() != 0) {
                    mInnovativeThinkBeanArrayList.add(innovativeThinkBean);
                }
            }
        }
        mWatchedInnovativeThinkAdapter.notifyDataSetChanged();

        // Both the dialog and the refresh or load-more animation are closed on success and on
        // error, so neither is left running.
        mDialog.dismiss();
        Utils.finishRefresh(mSmartRefreshLayout);

    }

    @Override
    public void onGetInnovativeThinkWatchedListError(String message) {
        KLog.e(message);
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again;
        // a failed request for page 3 leaves pageNum at 2.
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
        // The adapter gets the field list itself, so the success handler edits rows in place
        // instead of handing over a new list.
        mWatchedInnovativeThinkAdapter = new WatchedInnovativeThinkAdapter(mInnovativeThinkBeanArrayList);
        // The adapter shows this view while the list has no rows.
        mWatchedInnovativeThinkAdapter.setEmptyView(Utils.getEmptyView(activity, mRecyclerView));
        mWatchedInnovativeThinkAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mWatchedInnovativeThinkAdapter);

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
        // answer to decide whether to clear. For example, the second load-more asks for page 3.
        pageNum++;
        if (mPresenter != null) {
            mDialog.show();
            mPresenter.getInnovativeThinkWatchedList(pageNum);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always restarts at page 1, dropping any load-more progress.
        pageNum = 1;
        if (mPresenter != null) {
            mDialog.show();
            mPresenter.getInnovativeThinkWatchedList(pageNum);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only this fragment's adapter is handled; position indexes the filtered list, and the
        // course id is sent with type 2, where the share list sends 1.
        if (adapter.equals(mWatchedInnovativeThinkAdapter)) {
            Intent intent = new Intent(activity, CoursePlayDetailsActivity.class);
            intent.putExtra("id", mInnovativeThinkBeanArrayList.get(position).getCourseId());
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the list from page 1; no dialog is shown here, but the success and
        // error handlers still call dismiss.
        pageNum = 1;
        if (mPresenter != null) {
            mPresenter.getInnovativeThinkWatchedList(pageNum);
        }
    }
}
