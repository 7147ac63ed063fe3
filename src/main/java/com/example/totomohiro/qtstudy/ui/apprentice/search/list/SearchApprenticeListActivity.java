/*
 * A paged task result list. It builds one filter JSON from the title, filter fields, sort order
 * and page number, sends it through the presenter, and shows the results in a RecyclerView with
 * pull-to-refresh and load-more. pageNum is the shared paging state. It returns to 1 on refresh,
 * on a sort change or on new filters, rises on load-more, and steps back when a later page fails
 * or comes back empty. A page-1 response replaces the list and later pages are appended. Filters
 * arrive from ScreenApprenticeActivity (request 100, result 200), which receives the current
 * request JSON as "jsonData"; tapping the search box reopens SearchApprenticeActivity.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.search.list;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.apprentice.ApprenticeListAdapter;
import com.example.totomohiro.qtstudy.ui.apprentice.details.TaskDetailsActivity;
import com.example.totomohiro.qtstudy.ui.apprentice.search.SearchApprenticeActivity;
import com.example.totomohiro.qtstudy.ui.apprentice.search.screen.ScreenApprenticeActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apprentice.TaskStudentListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchApprenticeListActivity extends BaseActivity implements
        SearchApprenticeListView, ApprenticeListAdapter.OnSelectListener,
        View.OnClickListener, OnRefreshLoadMoreListener {
    private ApprenticeListAdapter apprenticeListAdapter;
    private SearchApprenticeListPresenter searchApprenticeListPresenter;
    /**
     * The same object is reused for every request; getListData rewrites each key every time, so
     * stale values never linger.
     */
    private final JSONObject screeningJson = new JSONObject();
    /**
     * The adapter holds this same list; each change to it is followed by notifyDataSetChanged.
     */
    private final List<TaskStudentListBean> apprenticeList = new ArrayList<>();
    private ProgressLoadingDialog dialog;
    /**
     * An empty string means no filter on that field.
     */
    private String taskTitle = "";
    private String taskType1 = "";
    private String taskType2 = "";
    private String budget = "";
    private String endDate = "";
    private String taskStatus = "";
    private String tenderStatus = "";
    // 按照热度排序，1为按照热度排序
    private String hotOrder = "";
    /**
     * 1-based page index sent as "pageNum".
     */
    private int pageNum = 1;
    private TextView typeNew, typeHot, editSearch;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ImageView nullLayout;
    private ImageView screenIcon;

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.tv_cancel_search).setOnClickListener(this);
        findViewById(R.id.searchBtn).setOnClickListener(this);
        findViewById(R.id.searchLayout).setOnClickListener(this);
        findViewById(R.id.screenBtnLayout).setOnClickListener(this);
        editSearch = findViewById(R.id.et_search);
        editSearch.setOnClickListener(this);
        typeNew = findViewById(R.id.typeNew);
        typeNew.setOnClickListener(this);
        typeHot = findViewById(R.id.typeHot);
        typeHot.setOnClickListener(this);
        screenIcon = findViewById(R.id.screenIcon);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        nullLayout = findViewById(R.id.nullLayout);
        dialog = new ProgressLoadingDialog(activity);
        searchApprenticeListPresenter = new SearchApprenticeListPresenter(new SearchApprenticeListInteractor(), this);
        apprenticeListAdapter = new ApprenticeListAdapter(activity, apprenticeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(apprenticeListAdapter);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        // 设置智能刷新控件和监听器
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        apprenticeListAdapter.setOnSelectListener(this);
    }

    @Override
    protected void initData() {
        // Without the extra, taskTitle becomes null; org.json's put drops a key when given null,
        // so no title is sent.
        taskTitle = getIntent().getStringExtra("taskTitle");
        if (!TextUtils.isEmpty(taskTitle)) {
            editSearch.setText(taskTitle);
        }
        getListData();
    }

    /**
     * 获取列表数据
     */
    private void getListData() {
        try {
            // "hotOrder" is sent only when set; because the object is reused, it must be removed
            // explicitly when switching back to the default order.
            if (!TextUtils.isEmpty(hotOrder)) {
                screeningJson.put("hotOrder", hotOrder);
            } else {
                screeningJson.remove("hotOrder");
            }
            screeningJson.put("taskTitle", taskTitle);
            screeningJson.put("taskType1", taskType1);
            screeningJson.put("taskType2", taskType2);
            screeningJson.put("budget", budget);
            screeningJson.put("endDate", endDate);
            screeningJson.put("taskStatus", taskStatus);
            screeningJson.put("tenderStatus", tenderStatus);
            screeningJson.put("pageNum", pageNum);
            // Fixed page size of 15 items.
            screeningJson.put("pageSize", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent before the dialog is shown; both callbacks dismiss the dialog.
        searchApprenticeListPresenter.getApprenticeList(screeningJson);
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_apprentice_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used at the filter button; 200 is the result code the
        // filter page returns when applying filters.
        if (requestCode == 100 && resultCode == 200) {
            // 重置筛选项
            taskType1 = data.getStringExtra("taskType1");
            taskType2 = data.getStringExtra("taskType2");
            budget = data.getStringExtra("budget");
            endDate = data.getStringExtra("endDate");
            taskStatus = data.getStringExtra("taskStatus");
            tenderStatus = data.getStringExtra("tenderStatus");
            // For budget and endDate only, the "全部" choice is mapped to an empty string, i.e. no
            // filter.
            if (budget.equals("全部")) {
                budget = "";
            }
            if (endDate.equals("全部")) {
                endDate = "";
            }
            // The icon shows the selected state when any of the six filters is non-empty.
            if (TextUtils.isEmpty(taskType1) && TextUtils.isEmpty(taskType2) &&
                    TextUtils.isEmpty(budget) && TextUtils.isEmpty(endDate) &&
                    TextUtils.isEmpty(taskStatus) && TextUtils.isEmpty(tenderStatus)) {
                screenIcon.setImageResource(R.mipmap.screen_icon);
            } else {
                screenIcon.setImageResource(R.mipmap.screen_select_icon);
            }
            // 重新刷新列表
            pageNum = 1;
            getListData();
        }
    }

    /**
     * 列表item点击
     */
    @Override
    public void itemListener(View v, int position) {
        Intent intent = new Intent(activity, TaskDetailsActivity.class);
        // position indexes apprenticeList, the same list the adapter draws.
        intent.putExtra("taskId", apprenticeList.get(position).getTaskId());
        startActivity(intent);
    }

    /**
     * 获取列表成功
     */
    @Override
    public void onGetApprenticeListSuccess(PageInfo<TaskStudentListBean> pageInfo) {
        Utils.finishRefresh(mSmartRefreshLayout);
        // Example: after two pages (30 items), a refresh clears all 30 before the new first 15 are
        // added.
        if (pageNum == 1) {
            apprenticeList.clear();
        }
        if (pageInfo != null) {
            List<TaskStudentListBean> content = pageInfo.getContent();
            if (content != null && !content.isEmpty()) {
                apprenticeList.addAll(content);
            }
        }
        // Example: if page 3 comes back empty, pageNum returns to 2, so the next load-more asks
        // for page 3 again instead of skipping it.
        if (pageNum > 1 && (pageInfo == null || pageInfo.getContent() == null || pageInfo.getContent().isEmpty())) {
            pageNum--;
        }
        apprenticeListAdapter.notifyDataSetChanged();
        dialog.dismiss();
        // 如果列表无数据，显示暂无数据图
        nullLayout.setVisibility(apprenticeList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 错误信息
     */
    @Override
    public void onError(String msg) {
        // Stops the refresh or load animation and hides the dialog. The list is left unchanged and
        // a failed load-more steps pageNum back.
        Utils.finishRefresh(mSmartRefreshLayout);
        if (pageNum > 1) {
            pageNum--;
        }
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel_search) {
            // 关闭本页
            finish();
        } else if (id == R.id.et_search || id == R.id.searchBtn || id == R.id.searchLayout) {
            // 进入搜索页
            startActivity(SearchApprenticeActivity.class);
        } else if (id == R.id.typeNew) {
            pageNum = 1;
            // The active sort tab gets the first color and the other tab the grey one.
            typeNew.setTextColor(Color.parseColor("#FF128AF4"));
            typeHot.setTextColor(Color.parseColor("#666666"));
            hotOrder = "";
            getListData();
        } else if (id == R.id.typeHot) {
            pageNum = 1;
            typeNew.setTextColor(Color.parseColor("#666666"));
            typeHot.setTextColor(Color.parseColor("#FF128AF4"));
            // "1" asks the server to order by popularity; getListData then includes "hotOrder".
            hotOrder = "1";
            getListData();
        } else if (id == R.id.screenBtnLayout) {
            // 跳转到筛选页面
            String[] name = {"jsonData"};
            // The current request JSON, with the title, filters, sort order and page, is passed as
            // a string extra.
            String[] value = {screeningJson.toString()};
            startActivityForResult(ScreenApprenticeActivity.class, name, value, 100);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request; the success and error handlers step it back
        // when nothing more arrives.
        pageNum++;
        getListData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        getListData();
    }
}
