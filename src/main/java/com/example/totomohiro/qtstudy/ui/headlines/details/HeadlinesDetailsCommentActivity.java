/*
 * Shows a paged list of comments for one headline item and lets the user add or delete them, with
 * every network call made through the presenter. initData reads the topNewsId extra and asks for
 * page 1. Pull-to-refresh resets to page 1, and load-more moves to the next page, with loadingMore
 * recording that the page was advanced so onError can step it back. onSelectCommentSuccess fills
 * the shared commentList, which the adapter renders directly. A successful insert reported by the
 * presenter reloads the list from page 1.
 */
package com.example.totomohiro.qtstudy.ui.headlines.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.topnew.TopNewsCommentListAdapter;
import com.example.totomohiro.qtstudy.utils.PopupUtils;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.share.ShareComment;
import com.yz.net.bean.topnew.TopNewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 要点 - 留言
 */
public class HeadlinesDetailsCommentActivity extends BaseMVPActivity<HeadlinesDetailsContract.View, HeadlinesDetailsPresenter> implements HeadlinesDetailsContract.View, TopNewsCommentListAdapter.OnSelectListener, View.OnClickListener
        , OnRefreshLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;

    private ProgressLoadingDialog dialog;
    private TopNewsCommentListAdapter topNewsCommentListAdapter;

    /**
     * Page size sent with every comment query, while pageNum counts from 1.
     */
    private final int pageSize = 15;
    /**
     * The adapter gets this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private final List<ShareComment> commentList = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Set only by onLoadMore. It lets onError undo the page increment: a failed page 3 drops
     * pageNum back to 2, so the next load-more asks for page 3 again.
     */
    private boolean loadingMore;
    private long topNewsId;

    @Override
    protected void getBundle(Intent extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        dialog = new ProgressLoadingDialog(activity);
        findViewById(R.id.commentLayout).setOnClickListener(this);
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("留言");
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        dialog = new ProgressLoadingDialog(activity);

        topNewsCommentListAdapter = new TopNewsCommentListAdapter(commentList, activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(topNewsCommentListAdapter);
        topNewsCommentListAdapter.setOnSelectListener(this);
    }

    @Override
    protected void initData() {
        // Falls back to 0 when the caller passes no topNewsId extra, and that value is then sent
        // as it is.
        topNewsId = getIntent().getLongExtra("topNewsId", 0);
        if (mPresenter != null) {
            mPresenter.selectComment(topNewsId, pageNum, pageSize);
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_headlines_details_comment;
    }

    @Override
    public void onGetInfoSuccess(TopNewsBean topNewBean) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commentLayout) {
            PopupUtils.showCommentPopup(activity, topNewsId, mPresenter);
        } else if (id == R.id.iv_top_bar_left) {
            finish();
        }
    }

    @Override
    public void deleteItem(View view, int position) {
        if (mPresenter != null) {
            // The id is read before the row is removed, because removal shifts the positions after
            // it. The list is updated locally without waiting for onDeleteCommentSuccess.
            mPresenter.deleteComment(commentList.get(position).getId());
        }
        dialog.setTitle("正在删除..");
        dialog.show();
        commentList.remove(position);
        topNewsCommentListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onSelectCommentSuccess(PageInfo<ShareComment> body) {
        Utils.finishRefresh(mSmartRefreshLayout);
        dialog.dismiss();
        loadingMore = false;
        // Page 1 replaces the list and later pages append to it. A null or empty page adds
        // nothing, but it still ends the refresh and the dialog.
        if (pageNum == 1) {
            commentList.clear();
        }
        List<ShareComment> content = body.getContent();
        if (content != null && !content.isEmpty()) {
            commentList.addAll(content);
        }
        topNewsCommentListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInsertCommentSuccess(String data) {
        dialog.dismiss();
        if (mPresenter != null) {
            // After a new comment is saved, the list is reloaded from page 1 and the loading
            // dialog is shown until that result or an error arrives.
            pageNum = 1;
            loadingMore = false;
            mPresenter.selectComment(topNewsId, pageNum, pageSize);
        }
        dialog.show();
    }

    @Override
    public void onDeleteCommentSuccess(String data) {
        dialog.dismiss();

    }

    @Override
    public void onError(String message) {
        Utils.finishRefresh(mSmartRefreshLayout);
        // Only a failed load-more rolls pageNum back. Failures of refresh, insert or delete leave
        // it unchanged.
        if (loadingMore) {
            pageNum--;
            loadingMore = false;
        }
        ToastUtil.show(message);
        dialog.dismiss();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum is advanced before the request so that the request asks for the next page, and
        // onError reverts it if the request fails.
        pageNum++;
        loadingMore = true;
        if (mPresenter != null) {
            mPresenter.selectComment(topNewsId, pageNum, pageSize);
        }
        dialog.show();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes onSelectCommentSuccess clear the old rows when the result arrives.
        pageNum = 1;
        loadingMore = false;
        if (mPresenter != null) {
            mPresenter.selectComment(topNewsId, pageNum, pageSize);
        }
        dialog.show();
    }
}
