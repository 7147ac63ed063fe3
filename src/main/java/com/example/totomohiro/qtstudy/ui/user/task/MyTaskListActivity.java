/*
 * Shows the user's tasks as a paged list, filtered by one of three status tabs, and opens a task's
 * details when an item is tapped. Each trigger (screen start, tab change, pull-to-refresh,
 * load-more) sets pageNum and taskStatus, calls MyTaskListPresenter.getTaskList and shows the
 * loading dialog. The results come back through onGetTaskListSuccess or onError, which dismiss the
 * dialog and end the refresh animation. pageNum and taskStatus are shared by all of these paths,
 * so the page loaded next always depends on the last tab chosen and on how many pages have loaded
 * so far.
 */
package com.example.totomohiro.qtstudy.ui.user.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.apprentice.ApprenticeListAdapter;
import com.example.totomohiro.qtstudy.ui.apprentice.details.TaskDetailsActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.google.android.material.tabs.TabLayout;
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

public class MyTaskListActivity extends BaseActivity implements MyTaskListView, TabLayout.OnTabSelectedListener, ApprenticeListAdapter.OnSelectListener, OnRefreshLoadMoreListener {

    /**
     * Backing list for the adapter. It is cleared only when page 1 arrives; later pages are
     * appended to it.
     */
    private final List<TaskStudentListBean> taskList = new ArrayList<>();

    private SmartRefreshLayout mSmartRefreshLayout;
    private ProgressLoadingDialog dialog;
    private ImageView nullLayout;
    private RecyclerView recyclerTask;
    private MyTaskListPresenter myTaskListPresenter;
    private ApprenticeListAdapter apprenticeListAdapter;

    /**
     * Page size sent on every request. Page numbers start at 1.
     */
    private final int pageSize = 15;
    private int pageNum = 1;
    /**
     * Status sent to the server: 1, 2 or 3 for the first, second and third tab. It starts at 1 to
     * match the tab that is selected first.
     */
    private int taskStatus = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_task_list;
    }


    @Override
    protected void initView(Bundle bundle) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("参与项目");
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        recyclerTask = findViewById(R.id.recyclerTask);
        nullLayout = findViewById(R.id.nullLayout);
        dialog = new ProgressLoadingDialog(activity);

        // TabLayout selects the first tab added to an empty layout. Because the listener is
        // registered only at the end of initView, that automatic selection does not start a
        // request of its own.
        tabLayout.addTab(tabLayout.newTab().setText("投标中"));
        tabLayout.addTab(tabLayout.newTab().setText("已开标"));
        tabLayout.addTab(tabLayout.newTab().setText("已完成"));

        apprenticeListAdapter = new ApprenticeListAdapter(activity, taskList);
        recyclerTask.setLayoutManager(new LinearLayoutManager(activity));
        recyclerTask.setAdapter(apprenticeListAdapter);
        apprenticeListAdapter.setOnSelectListener(this);

        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void initData() {
        myTaskListPresenter = new MyTaskListPresenter(new MyTaskListInteractor(), this);
        myTaskListPresenter.getTaskList(pageNum, pageSize, taskStatus);
        // The dialog is shown right after the request starts; whichever callback arrives dismisses
        // it.
        dialog.show();
    }

    @Override
    public void onGetTaskListSuccess(PageInfo<TaskStudentListBean> pageInfo) {
        dialog.dismiss();
        Utils.finishRefresh(mSmartRefreshLayout);
        // Page 1 replaces the list and later pages extend it. For example, after loading pages 1
        // and 2 with 15 items each the list holds 30, and a refresh shrinks it back to the new
        // first page.
        if (pageNum == 1) {
            taskList.clear();
        }
        taskList.addAll(pageInfo.getContent());
        apprenticeListAdapter.notifyDataSetChanged();

        // The empty placeholder appears only when the combined list is empty, so an empty later
        // page leaves the existing items visible.
        if (!taskList.isEmpty()) {
            recyclerTask.setVisibility(View.VISIBLE);
            nullLayout.setVisibility(View.GONE);
        } else {
            recyclerTask.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String error) {
        dialog.dismiss();
        Utils.finishRefresh(mSmartRefreshLayout);
        // A failed load-more hands back its page number so the next load-more asks for it again.
        if (pageNum > 1) {
            pageNum--;
        }
        ToastUtil.show(error);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A new tab resets paging so that its first page replaces the previous tab's items.
        pageNum = 1;
        // Maps the tab position to a status: position 0 gives 1, position 1 gives 2, and any other
        // position gives 3.
        switch (tab.getPosition()) {
            case 0:
                taskStatus = 1;
                break;
            case 1:
                taskStatus = 2;
                break;
            default:
                taskStatus = 3;
                break;
        }
        myTaskListPresenter.getTaskList(pageNum, pageSize, taskStatus);
        dialog.show();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void itemListener(View view, int position) {
        Intent intent = new Intent(activity, TaskDetailsActivity.class);
        // The position indexes into taskList, which the adapter was built on, so the tapped row
        // and the task id match.
        intent.putExtra("taskId", taskList.get(position).getTaskId());
        startActivity(intent);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is raised before the request. For example, from page 3 it asks for page
        // 4, and if that fails onError moves it back to 3.
        pageNum++;
        myTaskListPresenter.getTaskList(pageNum, pageSize, taskStatus);
        dialog.show();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always reloads from the first page of the current tab's status.
        pageNum = 1;
        myTaskListPresenter.getTaskList(pageNum, pageSize, taskStatus);
        dialog.show();
    }


}
