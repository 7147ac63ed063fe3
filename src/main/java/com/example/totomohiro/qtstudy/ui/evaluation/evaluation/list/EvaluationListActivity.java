/*
 * Shows the assessment page: a back button, three links that each open a web assessment, and a
 * two-column grid of courses under an image header. initData asks the presenter for courses of
 * type "6", and the result replaces the grid's data. The grid is hidden when the result is empty
 * or the request fails. Links and grid items need a signed-in user; otherwise they open the login
 * screen instead.
 */
package com.example.totomohiro.qtstudy.ui.evaluation.evaluation.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.evaluation.EvaluationInnovativeThinkAdapter;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.SpUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.config.Urls;

/**
 * This suppresses the lint check on resource ids used as constants; onClick compares the ids with
 * an if/else chain.
 */
@SuppressLint("NonConstantResourceId")
public class EvaluationListActivity extends BaseMVPActivity<EvaluationListContract.View, EvaluationListPresenter> implements View.OnClickListener, EvaluationListContract.View, OnItemClickListener {

    private RecyclerView mRecyclerView;
    private EvaluationInnovativeThinkAdapter mEvaluationInnovativeThinkAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_list;
    }

    /**
     * No extras are read, because the screen needs no input.
     */
    @Override
    protected void getBundle(Intent extras) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("学业测评");

        findViewById(R.id.tv_see_more_1).setOnClickListener(this);
        findViewById(R.id.tv_see_more_2).setOnClickListener(this);
        findViewById(R.id.tv_see_more_3).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        // The grid uses two columns. The header view added next is a separate adapter item placed
        // before the data rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        mEvaluationInnovativeThinkAdapter = new EvaluationInnovativeThinkAdapter();
        mEvaluationInnovativeThinkAdapter.setHeaderView(Utils.getImageHeaderView(activity, R.mipmap.pic_evaluation_video_header));

        mEvaluationInnovativeThinkAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mEvaluationInnovativeThinkAdapter);
    }

    @Override
    protected void initData() {
        if(mPresenter != null) {
            mPresenter.getInnovativeThinkList("6");
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.iv_top_bar_left) {
            // 返回
            finish();
        } else if (viewId == R.id.tv_see_more_1) {
            // Each link checks sign-in first. A signed-in user gets the web page; anyone else is
            // sent to the login screen.
            if(SpUtil.isSign()) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                // The page path and courseTitle query are appended to the configured web base,
                // with the title placed in the URL as written; the other two links differ only in
                // this title.
                intent.putExtra("url", Urls.getWebUrl() + "answerDesc?courseTitle=职业兴趣测评");
                intent.putExtra("enable_hor", false);
                startActivity(intent);
            } else {
                startActivity(LoginActivity.class);
            }
        } else if (viewId == R.id.tv_see_more_2) {
            if(SpUtil.isSign()) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", Urls.getWebUrl() + "answerDesc?courseTitle=MBTI职业性格测评");
                intent.putExtra("enable_hor", false);
                startActivity(intent);
            } else {
                startActivity(LoginActivity.class);
            }
        } else if (viewId == R.id.tv_see_more_3) {
            if(SpUtil.isSign()) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", Urls.getWebUrl() + "answerDesc?courseTitle=职业锚测评");
                intent.putExtra("enable_hor", false);
                startActivity(intent);
            } else {
                startActivity(LoginActivity.class);
            }
        }
    }

    @Override
    public void getInnovativeThinkListSuccess(PageInfo<InnovativeThinkBean> data) {
        // setNewInstance replaces the adapter's list with the response content. Visibility is then
        // judged from the adapter's data, so empty content hides the grid.
        mEvaluationInnovativeThinkAdapter.setNewInstance(data.getContent());
        mRecyclerView.setVisibility(mEvaluationInnovativeThinkAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getInnovativeThinkListError(String msg) {
        // On failure the grid is hidden, but the adapter keeps its previous data.
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (SpUtil.isSign()) {
            Intent intent = new Intent(activity, CoursePlayDetailsActivity.class);
            // The tapped item's course id is passed along with type 2 and hide_comment true, which
            // the details screen reads.
            intent.putExtra("id", mEvaluationInnovativeThinkAdapter.getData().get(position).getCourseId());
            intent.putExtra("type", 2);
            intent.putExtra("hide_comment", true);
            startActivity(intent);
        } else {
            startActivity(LoginActivity.class);
        }

    }
}
