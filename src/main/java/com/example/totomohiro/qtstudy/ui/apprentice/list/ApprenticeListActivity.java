/*
 * Shows a paged, filterable list of tasks. Top-level categories become tabs, choosing one loads a
 * horizontal row of subcategories, and the two category keys plus a page number drive each list
 * request through ApprenticeListPresenter. initData loads the categories and the first page,
 * onGetScreen1Success builds the tabs behind a leading "全部" entry, and onTabSelected either
 * fetches subcategories or reloads with no filter. pageNum is shared state: it resets to 1 on
 * refresh or a filter change, rises on load-more, and is stepped back when a later page comes back
 * empty or fails. Tapping a row opens TaskDetailsActivity with that row's task id.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.apprentice.ApprenticeListAdapter;
import com.example.totomohiro.qtstudy.adapter.apprentice.ApprenticeSelectAdapter;
import com.example.totomohiro.qtstudy.ui.apprentice.details.TaskDetailsActivity;
import com.example.totomohiro.qtstudy.ui.apprentice.search.SearchApprenticeActivity;
import com.example.totomohiro.qtstudy.utils.PopupUtils;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.DictBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apprentice.TaskStudentListBean;

import java.util.ArrayList;
import java.util.List;

public class ApprenticeListActivity extends BaseActivity implements ApprenticeListView, ApprenticeListAdapter.OnSelectListener, TabLayout.OnTabSelectedListener, View.OnClickListener, OnRefreshLoadMoreListener {

    private RecyclerView recyclerSelect;
    private RecyclerView recyclerApprentice;
    /**
     * Entries are in the same order as the tabs, with the added "全部" entry at index 0, so a tab
     * position indexes this list directly.
     */
    private final List<DictBean> listScreen = new ArrayList<>();
    /**
     * Backs the subcategory row adapter and is refilled on each onGetScreen2Success.
     */
    private final List<DictBean> listSelect = new ArrayList<>();
    /**
     * Accumulates pages for the list adapter and is cleared only when page 1 arrives.
     */
    private final List<TaskStudentListBean> apprenticeList = new ArrayList<>();
    private TabLayout tabLayout;
    private ImageView selectBtn;
    private ApprenticeSelectAdapter apprenticeSelectAdapter;
    private ApprenticeListPresenter apprenticeListPresenter;

    private ImageView nullLayout;

    /**
     * Always empty here, so the list request never filters by title.
     */
    private final String taskTitle = "";
    /**
     * Both category keys start as null. With org.json, putting a null value removes the key, so
     * the first requests omit these filters entirely.
     */
    private String taskType1;
    private String taskType2;
    private final int pageSize = 15;
    /**
     * One-based page index, shared by the refresh, load-more, success and error paths.
     */
    private int pageNum = 1;
    private ProgressLoadingDialog dialog;
    private ApprenticeListAdapter apprenticeListAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_apprentice_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.tv_cancel_search).setOnClickListener(this);
        findViewById(R.id.et_search).setOnClickListener(this);
        findViewById(R.id.searchBtn).setOnClickListener(this);
        selectBtn = findViewById(R.id.selectBtn);
        selectBtn.setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);
        recyclerSelect = findViewById(R.id.recyclerSelect);
        recyclerApprentice = findViewById(R.id.recyclerApprentice);
        nullLayout = findViewById(R.id.nullLayout);
        apprenticeListPresenter = new ApprenticeListPresenter(new ApprenticeListInteractor(), this);
        dialog = new ProgressLoadingDialog(activity);

        apprenticeSelectAdapter = new ApprenticeSelectAdapter(activity, listSelect);
        recyclerSelect.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerSelect.setAdapter(apprenticeSelectAdapter);


        apprenticeListAdapter = new ApprenticeListAdapter(activity, apprenticeList);
        // Choosing a subcategory resets to page 1 and reloads using the current top-level key.
        apprenticeSelectAdapter.setOnSelectListener((view, position) -> {
            pageNum = 1;
            taskType2 = listSelect.get(position).getKey();
            apprenticeListPresenter.getTaskList(taskTitle, taskType1, taskType2, pageNum, pageSize);
            dialog.show();
        });
        recyclerApprentice.setLayoutManager(new LinearLayoutManager(activity));
        recyclerApprentice.setAdapter(apprenticeListAdapter);

        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        apprenticeListAdapter.setOnSelectListener(this);

        // Stays hidden until a tab other than "全部" is chosen.
        recyclerSelect.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // Two requests go out: the category dictionary and the first page of tasks.
        apprenticeListPresenter.getScreen1();
        apprenticeListPresenter.getTaskList(taskTitle, taskType1, taskType2, pageNum, pageSize);
        dialog.show();
    }


    @Override
    public void onGetTaskListSuccess(PageInfo<TaskStudentListBean> bean) {
        dialog.dismiss();
        Utils.finishRefresh(mSmartRefreshLayout);

        // Page 1 replaces the list, and later pages append to it.
        if (pageNum == 1) {
            apprenticeList.clear();
        }
        if (bean != null) {
            List<TaskStudentListBean> content = bean.getContent();
            if (content != null && !content.isEmpty()) {
                apprenticeList.addAll(content);
            }
        }
        // An empty or null later page rolls the counter back, so the next load-more asks for the
        // same page again; for example, if page 3 returns no items, pageNum drops to 2 and the
        // next onLoadMore requests 3 again.
        if (pageNum > 1 && (bean == null || bean.getContent() == null || bean.getContent().isEmpty())) {
            pageNum--;
        }
        apprenticeListAdapter.notifyDataSetChanged();

        // The empty image is driven by the accumulated list, not by the last page alone.
        if (!apprenticeList.isEmpty()) {
            recyclerApprentice.setVisibility(View.VISIBLE);
            nullLayout.setVisibility(View.GONE);
        } else {
            recyclerApprentice.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onGetScreen1Success(List<DictBean> bean) {
        // The added entry has a value but no key. onTabSelected never reads its key; it treats
        // position 0 as clearing both filters.
        DictBean dictBean = new DictBean();
        dictBean.setValue("全部");
        listScreen.add(dictBean);

        if (bean != null && !bean.isEmpty()) {
            listScreen.addAll(bean);
        }

        for (DictBean dictBean1 : listScreen) {
            tabLayout.addTab(tabLayout.newTab().setText(dictBean1.getValue()));
        }
        // The listener is attached after the tabs are added, so TabLayout's automatic selection of
        // the first added tab does not reach onTabSelected.
        tabLayout.addOnTabSelectedListener(this);

        apprenticeListPresenter.getTaskList(taskTitle, taskType1, taskType2, pageNum, pageSize);

    }

    @Override
    public void onGetScreen2Success(List<DictBean> bean) {
        dialog.dismiss();

        // The new subcategories replace the old ones. The first one becomes taskType2 and is
        // marked selected, so switching category immediately filters by its first subcategory.
        listSelect.clear();
        if (bean != null && !bean.isEmpty()) {
            listSelect.addAll(bean);
        }
        apprenticeSelectAdapter.notifyDataSetChanged();
        if (!listSelect.isEmpty()) {
            taskType2 = listSelect.get(0).getKey();
            listSelect.get(0).setSelect(true);
        }

        apprenticeListPresenter.getTaskList(taskTitle, taskType1, taskType2, pageNum, pageSize);

    }

    /**
     * On failure, a load-more increment is undone so a retry asks for the same page, and the list
     * is hidden in favour of the empty image.
     */
    @Override
    public void onError(String message) {
        Utils.finishRefresh(mSmartRefreshLayout);
        if (pageNum > 1) {
            pageNum--;
        }

        dialog.dismiss();
        ToastUtil.show(message);
        recyclerApprentice.setVisibility(View.GONE);
        nullLayout.setVisibility(View.VISIBLE);
    }


    /**
     * The position indexes apprenticeList, which is the same list the adapter displays.
     */
    @Override
    public void itemListener(View view, int position) {
        Intent intent = new Intent(activity, TaskDetailsActivity.class);
        intent.putExtra("taskId", apprenticeList.get(position).getTaskId());
        startActivity(intent);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        pageNum = 1;

        if (position != 0) {

            recyclerSelect.setVisibility(View.VISIBLE);

            // Marks only the chosen category as selected within listScreen.
            for (int i = 0; i < listScreen.size(); i++) {
                listScreen.get(i).setSelect(i == position);
            }
            taskType1 = listScreen.get(position).getKey();
            // The list reload for this branch happens later, in onGetScreen2Success, once the
            // subcategories arrive.
            apprenticeListPresenter.getScreen2(taskType1);

        } else {
            // For "全部", empty strings are sent for both filters rather than omitting them as null
            // does.
            taskType1 = "";
            taskType2 = "";

            recyclerSelect.setVisibility(View.GONE);
            apprenticeListPresenter.getTaskList(taskTitle, taskType1, taskType2, pageNum, pageSize);
        }
        // The dialog is shown in both branches and is dismissed by onGetTaskListSuccess,
        // onGetScreen2Success or onError.
        dialog.show();

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel_search) {
            finish();
        } else if (id == R.id.searchBtn || id == R.id.et_search) {
            startActivity(SearchApprenticeActivity.class);
        } else if (id == R.id.selectBtn) {
            PopupUtils.apprenticeSelect(activity, tabLayout, listScreen, selectBtn);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The pre-increment requests the next page; onGetTaskListSuccess or onError moves the
        // counter back if nothing arrives.
        apprenticeListPresenter.getTaskList(taskTitle, taskType1, taskType2, ++pageNum, pageSize);
        dialog.show();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh keeps the current filters and starts again from page 1.
        pageNum = 1;
        apprenticeListPresenter.getTaskList(taskTitle, taskType1, taskType2, pageNum, pageSize);
        dialog.show();
    }
}
