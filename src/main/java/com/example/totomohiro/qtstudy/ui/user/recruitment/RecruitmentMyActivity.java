/*
 * Paged list of recruitment entries from the second list request, loaded fifteen at a time through
 * RecruitmentPresenter.getRecruitmentMy into a RecyclerView with pull-to-refresh and load-more. It
 * follows the same paging as MyRecruitmentActivity: pageNum is reset to 1 on refresh, incremented
 * before each load-more, and stepped back on error. onGetRecruitmentMySuccess replaces postList
 * for page 1 and appends for later pages. Because only getRecruitmentMy is called,
 * onGetMyRecruitmentSuccess does nothing.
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

public class RecruitmentMyActivity extends BaseActivity implements RecruitmentView, OnRefreshLoadMoreListener {
    private final List<MyRecruitmentListBean> postList = new ArrayList<>();
    private int pageNum = 1;
    private final int pageSize = 15;
    private RecruitmentPresenter recruitmentPresenter;
    private RecruimentPostListAdapter positionAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;

    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recruitment_my;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The dialog and the presenter are both built in initView, so initData can show the dialog
        // and start the first request.
        dialog = new ProgressLoadingDialog(activity);

        ImageView ivLeft = findViewById(R.id.iv_top_bar_left);
        ivLeft.setImageResource(R.mipmap.guanbi_black);
        ivLeft.setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_top_bar_title);
        tvTitle.setText("招聘我的");

        recruitmentPresenter = new RecruitmentPresenter(new RecruitmentInteractor(), this);

        positionAdapter = new RecruimentPostListAdapter(activity, postList);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(positionAdapter);

        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

    }

    @Override
    protected void initData() {
        // The first request uses pageNum 1, and the dialog shown next is dismissed by either
        // callback.
        recruitmentPresenter.getRecruitmentMy (pageNum, pageSize);
        dialog.show();
    }

    @Override
    public void onGetMyRecruitmentSuccess(PageInfo<MyRecruitmentListBean> content) {

    }

    @Override
    public void onGetRecruitmentMySuccess(PageInfo<MyRecruitmentListBean> content) {
        Utils.finishRefresh(mSmartRefreshLayout);
        dialog.dismiss();
        // A refresh sets pageNum to 1 before requesting, so its reply replaces the list instead of
        // adding copies of earlier pages.
        if (pageNum == 1) {
            postList.clear();
        }
        postList.addAll(content.getContent());
        positionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        // Undoing the load-more increment first keeps pageNum on the last page that loaded. For
        // example, a failed request for page 4 leaves pageNum at 3, so the next load-more retries
        // page 4.
        if (pageNum > 1) {
            pageNum--;
        }
        Utils.finishRefresh(mSmartRefreshLayout);
        dialog.dismiss();
        ToastUtil.show(msg);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        recruitmentPresenter.getRecruitmentMy(pageNum, pageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        recruitmentPresenter.getRecruitmentMy(pageNum, pageSize);
    }


}
