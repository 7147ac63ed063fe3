/*
 * Paged list of the user's own recruitment entries, loaded fifteen at a time through
 * RecruitmentPresenter and shown in a RecyclerView inside a pull-to-refresh layout. pageNum is the
 * only paging state: pull-to-refresh resets it to 1 and load-more increments it before requesting.
 * The success callback clears postList for page 1 and appends for later pages. The adapter holds
 * the same postList instance, so changes show up through notifyDataSetChanged. Only the
 * getMyRecruitment request is made here, so onGetRecruitmentMySuccess is left empty.
 */
package com.example.totomohiro.qtstudy.ui.user.recruitment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.recruitment.RecruimentPostListAdapter;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.MyRecruitmentListBean;

import java.util.ArrayList;
import java.util.List;

public class MyRecruitmentActivity extends BaseActivity implements RecruitmentView, OnRefreshLoadMoreListener {
    /**
     * Shared with the adapter by reference, and final so the adapter's list and this one stay the
     * same object.
     */
    private final List<MyRecruitmentListBean> postList = new ArrayList<>();
    private int pageNum = 1;
    private final int pageSize = 15;
    private RecruitmentPresenter recruitmentPresenter;
    private RecyclerView recycler;
    private RecruimentPostListAdapter positionAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_recruitment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView ivLeft = findViewById(R.id.iv_top_bar_left);
        ivLeft.setImageResource(R.mipmap.guanbi_black);
        ivLeft.setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_top_bar_title);
        tvTitle.setText("我应聘的");

        positionAdapter = new RecruimentPostListAdapter(activity, postList);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(positionAdapter);

        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        dialog = new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
        // The presenter is created here, so onRefresh and onLoadMore assume initData has already
        // run.
        recruitmentPresenter = new RecruitmentPresenter(new RecruitmentInteractor(), this);
        recruitmentPresenter.getMyRecruitment(pageNum, pageSize);
        dialog.show();
    }

    @Override
    public void onGetRecruitmentMySuccess(PageInfo<MyRecruitmentListBean> content) {

    }

    @Override
    public void onGetMyRecruitmentSuccess(PageInfo<MyRecruitmentListBean> content) {
        Utils.finishRefresh(mSmartRefreshLayout);
        dialog.dismiss();
        // Example: page 1 returns 15 items and replaces the list. A load-more then sets pageNum to
        // 2, and its 15 items are appended, giving 30.
        if (pageNum == 1) {
            postList.clear();
        }
        postList.addAll(content.getContent());
        positionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        Utils.finishRefresh(mSmartRefreshLayout);
        dialog.dismiss();
        // Rolls back the increment from onLoadMore so the next load-more asks for the same page
        // again. For example, a failed page 3 leaves pageNum at 2, while page 1 stays at 1.
        if (pageNum > 1) {
            pageNum--;
        }
        ToastUtil.show(msg);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        recruitmentPresenter.getMyRecruitment(pageNum, pageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        recruitmentPresenter.getMyRecruitment(pageNum, pageSize);
    }
}
