/*
 * Shows one paged list of share items filtered by a type string and loaded through the share
 * presenter. initData resets to page 1 and requests the first page, and onLoadMore raises pageNum
 * and requests the next one. The presenter's callbacks append to shareData, which the adapter was
 * built with, and the error callback rolls pageNum back. Share results are appended as they are,
 * while innovate results are converted to ShareBean and flagged, and item clicks read that flag to
 * choose the detail type. setBundle sets the type and reloads at once.
 */
package com.example.totomohiro.qtstudy.ui.main.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.share.ShareChildAdapter;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.net.bean.DictBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.share.ShareBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Also the presenter's view: callbacks arrive through the ShareContract.View methods below.
 */
public class ShareChildFragment extends BaseMVPFragment<ShareContract.View, SharePresenter> implements OnRefreshLoadMoreListener, OnItemClickListener, ShareContract.View, OnItemChildClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private ShareChildAdapter shareChildAdapter;
    private ProgressLoadingDialog dialog;

    /**
     * Handed to the adapter in initView; it is only changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    private final List<ShareBean> shareData = new ArrayList<>();
    private final int pageSize = 10;
    /**
     * 1-based; stays in step with the pages actually appended, because a failed request rolls it
     * back.
     */
    private int pageNum = 1;
    /**
     * The empty string is the only value for which the list is cleared before the request is sent
     * rather than when page 1 arrives.
     */
    private String type = "";
    /**
     * Set while a first-page request from initData is in flight, so repeated refreshes or
     * setBundle calls don't start overlapping reloads. Cleared on success or error. onLoadMore
     * checks it but does not set it.
     */
    private boolean isLoading = false;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_share_child;
    }

    @Override
    protected void initView(View view) {
        dialog = new ProgressLoadingDialog(activity);
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        shareChildAdapter = new ShareChildAdapter(shareData);
        shareChildAdapter.setOnItemClickListener(this);
        shareChildAdapter.setOnItemChildClickListener(this);
        // Shown by the adapter whenever shareData is empty, including after a first page with no
        // content.
        shareChildAdapter.setEmptyView(Utils.getEmptyView(activity, mRecyclerView));
        mRecyclerView.setAdapter(shareChildAdapter);
    }

    @Override
    protected void initData() {
        // Ignored while a first-page load is pending, so a second refresh cannot clear the list or
        // reset the page mid-request.
        if (mPresenter != null && !isLoading) {
            pageNum = 1;
            // With type "" the old items vanish immediately; with any other type they stay visible
            // until the page-1 response clears them in a success callback.
            if (type.equals("")) {
                shareData.clear();
                if (shareChildAdapter != null) {
                    shareChildAdapter.notifyDataSetChanged();
                }
            }
            mPresenter.getShareList(type, pageNum, pageSize);
            isLoading = true;
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            // A bundle without the key keeps the empty type; a null bundle leaves the previous
            // type and still reloads below.
            this.type = bundle.getString("type", "");
            if (this.type == null) {
                this.type = "";
            }
        }
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // While page 1 is loading, the load-more animation is ended without raising pageNum, so
        // the page count cannot run ahead of the list.
        if (isLoading) {
            refreshLayout.finishLoadMore();
            return;
        }
        // For example, after page 1 this requests page 2 with 10 items; if it fails,
        // OnGetShareListError returns pageNum to 1 and the next load-more asks for page 2 again.
        pageNum++;
        if (mPresenter != null) {
            mPresenter.getShareList(type, pageNum, pageSize);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh is a full first-page reload; if one is already pending nothing new is
        // requested and that pending response ends the refresh.
        initData();
    }

    @Override
    public void OnGetShareListSuccess(PageInfo<ShareBean> shareBeanPageInfo) {
        try {
            Utils.finishRefresh(mSmartRefreshLayout);
            dialog.dismiss();
            // Page-1 clear for a filtered type, matching the pre-request clear that initData does
            // for the empty type.
            if (pageNum == 1 && !type.equals("")) {
                shareData.clear();
                if (shareChildAdapter != null) {
                    shareChildAdapter.notifyDataSetChanged();
                }
            }
            List<ShareBean> contentBeans = shareBeanPageInfo.getContent();
            // Null or empty content appends nothing, but the adapter is still notified so the
            // empty view or end of list shows.
            if (contentBeans != null && !contentBeans.isEmpty()) {
                shareData.addAll(contentBeans);
            }
            shareChildAdapter.notifyDataSetChanged();
            // A first page always scrolls back to the top, so a refresh after scrolling starts at
            // the first item.
            if (pageNum == 1) {
                try {
                    if (!shareData.isEmpty()) {
                        mRecyclerView.scrollToPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isLoading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Not used by this list, so it does nothing.
     */
    @Override
    public void onZanSuccess(String msg) {

    }

    @Override
    public void onIsZanSuccess(Boolean isZan) {

    }

    @Override
    public void onGetShareTypeSuccess(List<DictBean> dictBeans) {

    }

    /**
     * Innovate results share the list with share results: each is copied into a ShareBean with
     * courseId as shareId and innovate set to true, which onItemClick turns into detail type 2.
     */
    @Override
    public void getHomeInnovateSuccess(PageInfo<InnovativeThinkBean> innovateBeanPageInfo) {
        try {
            Utils.finishRefresh(mSmartRefreshLayout);
            if (pageNum == 1 && !type.equals("")) {
                shareData.clear();
                if (shareChildAdapter != null) {
                    shareChildAdapter.notifyDataSetChanged();
                }
            }
            dialog.dismiss();
            List<InnovativeThinkBean> contentBeans = innovateBeanPageInfo.getContent();
            if (contentBeans != null && !contentBeans.isEmpty()) {
                for (InnovativeThinkBean bean : contentBeans) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setShareTitle(bean.getCourseTitle());
                    shareBean.setCreateTime(bean.getCreateTime());
                    shareBean.setShareCoverUrl(bean.getCourseCoverUrl());
                    shareBean.setPraises(bean.getPraises());
                    shareBean.setShareId(bean.getCourseId());
                    shareBean.setIfPraises(bean.isIfPraises());
                    shareBean.setViewsRecord(bean.getViewsRecord());
                    shareBean.setViewTime(bean.getViewTime());
                    shareBean.setInnovate(true);
                    shareData.add(shareBean);
                }
            }
            shareChildAdapter.notifyDataSetChanged();
            if (pageNum == 1) {
                try {
                    if (!shareData.isEmpty()) {
                        mRecyclerView.scrollToPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isLoading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure also clears the first-page guard; pageNum is lowered only above 1, so a failed
     * load of page 3 drops it to 2 and a failed page 1 stays at 1.
     */
    @Override
    public void OnGetShareListError(String e) {
        isLoading = false;
        if (pageNum > 1) {
            pageNum--;
        }
        try {
            Utils.finishRefresh(mSmartRefreshLayout);
            dialog.dismiss();
            KLog.e(e);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        try {
            // An empty list means the tap can only be on the empty view, so nothing opens.
            if (!shareData.isEmpty()) {
                if (activity == null) {
                    return;
                }
                // Opening details requires sign-in; a guest is sent to login instead.
                if (!SpUtil.isSign()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                ShareBean bean = shareData.get(position);
                Intent intent = new Intent(activity, CoursePlayDetailsActivity.class);
                // Type 2 marks an item converted from an innovate result and type 1 a plain share;
                // the id is shareId in both cases.
                intent.putExtra("type", bean.isInnovate() ? 2 : 1);
                intent.putExtra("id", bean.getShareId());
                startActivity(intent);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    /**
     * Child views need no handling, so it does nothing.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

    }
}
