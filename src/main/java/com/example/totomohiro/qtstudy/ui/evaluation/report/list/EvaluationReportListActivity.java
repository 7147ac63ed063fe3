/*
 * Lists evaluation reports page by page, filtered by an evaluation type chosen in a picker, and
 * opens a report's web page on tap. The activity is the MVP view: initData asks the presenter for
 * the type list, onResume and pull-to-refresh reload page 1, load-more asks for the next page, and
 * the presenter answers through onGetReportSuccess, onGetReportError and onGetType. pageNum and
 * checkName are shared between request and response, and the success handler uses pageNum to
 * decide whether to replace or append rows.
 */
package com.example.totomohiro.qtstudy.ui.evaluation.report.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.evaluation.EvaluationReportAdapter;
import com.example.totomohiro.qtstudy.ui.evaluation.evaluation.list.EvaluationListActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.net.bean.DictBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.evaluation.EvaluationReportListBean;
import com.yz.net.config.Urls;

import java.util.ArrayList;
import java.util.List;

public class EvaluationReportListActivity extends BaseMVPActivity<EvaluationReportListContract.View, EvaluationReportListPresenter> implements View.OnClickListener, OnRefreshLoadMoreListener, OnItemClickListener, EvaluationReportListContract.View {
    private SmartRefreshLayout mSmartRefreshLayout;
    private EvaluationReportAdapter mEvaluationReportAdapter;
    /**
     * Owned by this activity and handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private final ArrayList<EvaluationReportListBean> mData = new ArrayList<>();
    private TextView mTvType;
    private OptionsPickerView<String> mEvaluationOptions;
    /**
     * Filled only by onGetType; while it is empty a tap on the type label does nothing.
     */
    private final List<String> listType = new ArrayList<>();
    /**
     * Page of the latest request, starting at 1; loadData resets it to 1, onLoadMore raises it and
     * onGetReportError lowers it again.
     */
    private int pageNum = 1;
    /**
     * Type name sent as the filter; it stays empty until the user picks a type.
     */
    private String checkName = "";
    /**
     * Picker position of the current type, -1 until a pick is made, so the picker can reopen on
     * the last choice.
     */
    private int mIndex = -1;
    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_report_list;
    }

    @Override
    protected void getBundle(Intent bundle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView ivTopBarLeft = findViewById(R.id.iv_top_bar_left);
        TextView tvTopBarRight = findViewById(R.id.tv_top_bar_right);
        mTvType = findViewById(R.id.tv_type);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        RecyclerView recyclerReport = findViewById(R.id.recyclerReport);
        ivTopBarLeft.setOnClickListener(this);
        tvTopBarRight.setOnClickListener(this);
        mTvType.setOnClickListener(this);
        //设置监听
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerReport.setLayoutManager(new LinearLayoutManager(activity));
        mEvaluationReportAdapter = new EvaluationReportAdapter(mData);
        // The empty view appears whenever mData holds no rows.
        mEvaluationReportAdapter.setEmptyView(Utils.getEmptyView(activity, recyclerReport));
        mEvaluationReportAdapter.setOnItemClickListener(this);
        recyclerReport.setAdapter(mEvaluationReportAdapter);
        // Created here so that loadData, called from onResume, can already show it.
        dialog=new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
        if (null != mPresenter) {
            // Only the types are requested here; reports load from onResume.
            mPresenter.getType();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen comes back, for example after returning from a
        // report page.
        loadData();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_top_bar_right:
                startActivity(EvaluationListActivity.class);
                break;
            case R.id.tv_type:
                if (!listType.isEmpty()) {
                    // The picker is built on the first tap after the types have arrived and then
                    // reused.
                    if (null == mEvaluationOptions) {
                        // On confirm, options1 is the chosen index: it is kept in mIndex, its name
                        // becomes the filter and the label, and the list reloads from page 1.
                        mEvaluationOptions = new OptionsPickerBuilder(activity, (options1, option2, options3, v1) -> {
                            mIndex = options1;
                            checkName = listType.get(options1);
                            mTvType.setText(checkName);
                            loadData();
                        })
                                .setLayoutRes(R.layout.pickerview_options_custom, v1 -> {
                                    TextView tvTitle = v1.findViewById(R.id.tv_title);
                                    tvTitle.setText("测评类型");
                                    v1.findViewById(R.id.iv_close).setOnClickListener(view -> mEvaluationOptions.dismiss());
                                    // The custom layout's confirm button has to call returnData so
                                    // the selection callback above fires before the dialog closes.
                                    v1.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
                                        mEvaluationOptions.returnData();
                                        mEvaluationOptions.dismiss();
                                    });
                                }).build();
                        mEvaluationOptions.setPicker(listType);
                    }
                    // Restores the previous pick; skipped on the first open, when nothing has been
                    // chosen.
                    if (mIndex != -1) {
                        mEvaluationOptions.setSelectOptions(mIndex);
                    }
                    mEvaluationOptions.show();
                }
                break;
        }
    }

    /**
     * Filter changes, refreshes and resumes all go through here; resetting pageNum to 1 makes
     * onGetReportSuccess clear the old rows.
     */
    private void loadData() {
        if (null != mPresenter) {
            dialog.show();
            pageNum = 1;
            mPresenter.getReport(pageNum, checkName);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (null != mPresenter) {
            dialog.show();
            // Increments before the request, so from page 2 it asks for page 3; onGetReportError
            // undoes the step if that request fails.
            pageNum += 1;
            mPresenter.getReport(pageNum, checkName);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // position indexes mData directly, which matches the adapter because both use the same
        // list.
        EvaluationReportListBean bean = mData.get(position);
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The check name is escaped for the query string; the report id is appended unchanged.
        intent.putExtra("url", Urls.getWebUrl() + "InfoCommon?courseTitle=" + Utils.escapeQueryValue(bean.getCheckName())
                + "&checkReportId=" + bean.getCheckReportId());
        startActivity(intent);
    }

    @Override
    public void onGetReportSuccess(PageInfo<EvaluationReportListBean> listBean) {
        // Stops whichever indicator, refresh or load-more, is running.
        Utils.finishRefresh(mSmartRefreshLayout);
        dialog.dismiss();
        // Page 1 replaces the rows and later pages append; a null or empty page adds nothing, so
        // on page 1 the list ends up empty.
        if (pageNum == 1) {
            mData.clear();
        }
        List<EvaluationReportListBean> data = listBean.getContent();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        mEvaluationReportAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetReportError(String message) {
        Utils.finishRefresh(mSmartRefreshLayout);
        dialog.dismiss();
        // Reverts the increment from onLoadMore so the next load-more retries the same page; page
        // 1 stays at 1.
        if (pageNum > 1) {
            pageNum -= 1;
        }
    }

    @Override
    public void onGetType(List<DictBean> listBean) {
        // Keeps every non-empty value in server order except two named types; each call appends to
        // listType.
        for (DictBean bean : listBean) {
            String filed = bean.getValue();
            if (!TextUtils.isEmpty(filed) && !filed.equals("求职能力测评") && !filed.equals("创业可行性测评")) {
                listType.add(filed);
            }
        }
    }
}
