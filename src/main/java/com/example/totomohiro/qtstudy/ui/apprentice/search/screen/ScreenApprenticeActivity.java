/*
 * Shows a filter screen with six single-choice grids (task type, subtype, end date, budget, task
 * status, tender status) and returns the chosen values to the caller. initData parses the caller's
 * earlier choices from the jsonData extra and starts five dictionary requests through the
 * presenter. Each success callback refills its list, marks the entry that matches the earlier
 * choice, and puts a "全部" entry at index 0. Subtypes depend on the chosen task type, so picking a
 * type reloads them with one request per parent key. Submit copies the selected keys or values
 * into the launching intent and finishes with result code 200.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.search.screen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.apprentice.ScreenApprenticeSingleAdapter;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.DictBean;
import com.yz.widget.expand.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenApprenticeActivity extends BaseActivity implements ScreenApprenticeView, View.OnClickListener {

    /**
     * Created in initView with this activity as its view, so every dictionary response comes back
     * through the success and error callbacks below.
     */
    private ScreenApprenticePresenter screenApprenticePresenter;
    /**
     * Shown once initData has started its requests; closed when the tenderStatus list arrives or
     * when any request fails.
     */
    private ProgressLoadingDialog dialog;
    /**
     * The launching intent: initData reads jsonData from it, and submit writes the chosen filters
     * into it before returning it as the result.
     */
    private Intent intent;
    /**
     * The caller's earlier choices. Each success callback reads one key from it to preselect an
     * entry; a missing key throws JSONException, and then nothing is preselected.
     */
    private JSONObject jsonObject;
    /**
     * Backing lists for the six grids, each shared with its adapter. After a load, index 0 holds
     * the "全部" entry and the rest come from the server.
     */
    private final List<DictBean> taskType1Data = new ArrayList<>();
    private final List<DictBean> taskType2Data = new ArrayList<>();
    private final List<DictBean> taskEndDateData = new ArrayList<>();
    private final List<DictBean> taskBudgetData = new ArrayList<>();
    private final List<DictBean> taskStatusData = new ArrayList<>();
    private final List<DictBean> tenderStatusData = new ArrayList<>();
    /**
     * Becomes 1 after the first subtype response, so the "全部" entry goes into the subtype list
     * only once per load. It is reset to 0 whenever the subtype list is cleared for a reload.
     */
    private int num = 0;
    /**
     * Each adapter draws its list as given, so edits to a list show only after
     * notifyDataSetChanged.
     */
    private ScreenApprenticeSingleAdapter taskType1Adapter;
    private ScreenApprenticeSingleAdapter taskType2Adapter;
    private ScreenApprenticeSingleAdapter taskEndDateAdapter;
    private ScreenApprenticeSingleAdapter taskBudgetAdapter;
    private ScreenApprenticeSingleAdapter taskStatusAdapter;
    private ScreenApprenticeSingleAdapter tenderStatusAdapter;
    /**
     * Values handed back by submit; a field stays "" when its grid has no selected entry.
     */
    private String taskType1 = "";
    private String taskType2 = "";
    private String taskEndDate = "";
    private String taskBudget = "";
    private String taskStatus = "";
    private String tenderStatus = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_apprentice;
    }

    /**
     * Binds each grid to its list through an adapter and installs click handlers that keep one
     * selected entry per grid. The response callbacks rely on the adapters and the dialog created
     * here.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView leftView = findViewById(R.id.iv_top_bar_left);
        leftView.setImageResource(R.mipmap.guanbi_black);
        // The close icon finishes without calling setResult, so no filters go back.
        leftView.setOnClickListener(v -> finish());
        findViewById(R.id.clearBtn).setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        TextView titleView = findViewById(R.id.tv_top_bar_title);
        ExpandGridView taskType1Grid = findViewById(R.id.task1Grid);
        ExpandGridView taskType2Grid = findViewById(R.id.task2Grid);
        ExpandGridView endDateGrid = findViewById(R.id.endDateGrid);
        ExpandGridView taskBudgetGrid = findViewById(R.id.taskBudgetGrid);
        ExpandGridView taskStatusGrid = findViewById(R.id.taskStatusGrid);
        ExpandGridView tenderStatusGrid = findViewById(R.id.tenderStatusGrid);
        intent = getIntent();
        titleView.setText("筛选");
        dialog = new ProgressLoadingDialog(activity);
        screenApprenticePresenter = new ScreenApprenticePresenter(new ScreenApprenticeInteractor(), this);
        taskType1Adapter = new ScreenApprenticeSingleAdapter(activity, taskType1Data);
        taskType1Grid.setAdapter(taskType1Adapter);
        taskType2Adapter = new ScreenApprenticeSingleAdapter(activity, taskType2Data);
        taskType2Grid.setAdapter(taskType2Adapter);
        taskEndDateAdapter = new ScreenApprenticeSingleAdapter(activity, taskEndDateData);
        endDateGrid.setAdapter(taskEndDateAdapter);
        taskBudgetAdapter = new ScreenApprenticeSingleAdapter(activity, taskBudgetData);
        taskBudgetGrid.setAdapter(taskBudgetAdapter);
        taskStatusAdapter = new ScreenApprenticeSingleAdapter(activity, taskStatusData);
        taskStatusGrid.setAdapter(taskStatusAdapter);
        tenderStatusAdapter = new ScreenApprenticeSingleAdapter(activity, tenderStatusData);
        tenderStatusGrid.setAdapter(tenderStatusAdapter);
        // Selecting a task type clears every other flag, then empties the subtype list and reloads
        // it for the new choice.
        taskType1Grid.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < taskType1Data.size(); i++) {
                taskType1Data.get(i).setSelect(false);
            }
            DictBean bean = taskType1Data.get(position);
            bean.setSelect(true);
            taskType1Adapter.notifyDataSetChanged();
            // Old subtypes are dropped and num is reset, so the next subtype response adds a fresh
            // "全部" entry.
            taskType2Data.clear();
            num = 0;
            if (position == 0) {
                // "All" entry: load the subtypes of every real type
                for (int i = 0; i < taskType1Data.size(); i++) {
                    // Index 0 is the locally built placeholder, so it is skipped. With three real
                    // types at positions 1 to 3, three requests go out and every response is
                    // appended to the one subtype list.
                    if (i != 0) {
                        screenApprenticePresenter.getScreen2(taskType1Data.get(i).getKey());
                    }
                }
            } else {
                screenApprenticePresenter.getScreen2(bean.getKey());
            }
        });

        // The other grids use the same single-choice pattern: clear every flag, set the tapped
        // one, redraw. Unlike the type grid, they reload nothing.
        taskType2Grid.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < taskType2Data.size(); i++) {
                taskType2Data.get(i).setSelect(false);
            }
            taskType2Data.get(position).setSelect(true);
            taskType2Adapter.notifyDataSetChanged();
        });

        endDateGrid.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < taskEndDateData.size(); i++) {
                taskEndDateData.get(i).setSelect(false);
            }
            taskEndDateData.get(position).setSelect(true);
            taskEndDateAdapter.notifyDataSetChanged();
        });

        taskBudgetGrid.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < taskBudgetData.size(); i++) {
                taskBudgetData.get(i).setSelect(false);
            }
            taskBudgetData.get(position).setSelect(true);
            taskBudgetAdapter.notifyDataSetChanged();
        });

        taskStatusGrid.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < taskStatusData.size(); i++) {
                taskStatusData.get(i).setSelect(false);
            }
            taskStatusData.get(position).setSelect(true);
            taskStatusAdapter.notifyDataSetChanged();
        });

        tenderStatusGrid.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < tenderStatusData.size(); i++) {
                tenderStatusData.get(i).setSelect(false);
            }
            tenderStatusData.get(position).setSelect(true);
            tenderStatusAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Restores earlier choices and starts loading every list except subtypes. Subtypes are
     * requested from getTaskType1Success once the types are known.
     */
    @Override
    protected void initData() {
        String jsonData = intent.getStringExtra("jsonData");
        KLog.e("SearchApprenticeList回传" + jsonData);
        if (jsonData != null) {
            try {
                jsonObject = new JSONObject(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The interactor sends each response to a separate callback, chosen by the type name
        // passed here.
        screenApprenticePresenter.getDictData("taskType1");
        screenApprenticePresenter.getDictData("taskEndDate");
        screenApprenticePresenter.getDictData("taskBudget");
        screenApprenticePresenter.getDictData("taskStatus");
        screenApprenticePresenter.getDictData("tenderStatus");
        dialog.show();
    }

    /**
     * Reads each grid's selected entry into its field. Types and statuses return the key, while
     * end date and budget return the shown value, which is also what the restore code compares for
     * those two grids.
     */
    private void submit() {
        // If several entries were flagged, the last one wins; the click handlers leave at most
        // one.
        for (DictBean bean : taskType1Data) {
            if (bean.isSelect()) {
                taskType1 = bean.getKey();
            }
        }
        for (DictBean bean : taskType2Data) {
            if (bean.isSelect()) {
                taskType2 = bean.getKey();
            }
        }
        for (DictBean bean : taskEndDateData) {
            if (bean.isSelect()) {
                taskEndDate = bean.getValue();
            }
        }
        for (DictBean bean : taskBudgetData) {
            if (bean.isSelect()) {
                taskBudget = bean.getValue();
            }
        }
        for (DictBean bean : taskStatusData) {
            if (bean.isSelect()) {
                taskStatus = bean.getKey();
            }
        }
        for (DictBean bean : tenderStatusData) {
            if (bean.isSelect()) {
                tenderStatus = bean.getKey();
            }
        }
        // The extra names are the same keys the success callbacks read from jsonData.
        intent.putExtra("taskType1", taskType1);
        intent.putExtra("taskType2", taskType2);
        intent.putExtra("budget", taskBudget);
        intent.putExtra("endDate", taskEndDate);
        intent.putExtra("taskStatus", taskStatus);
        intent.putExtra("tenderStatus", tenderStatus);
        // The incoming intent is reused, so its other extras, jsonData included, go back with
        // result code 200.
        setResult(200, intent);
        finish();
    }

    /**
     * Refills the type list, starts the subtype requests, and then puts "全部" at index 0.
     */
    @Override
    public void getTaskType1Success(List<DictBean> data) {
        taskType1Data.clear();
        if (data != null && data.isEmpty() == false) {
            taskType1Data.addAll(data);
        }
        // If a saved type is stored, subtypes are requested only for the entry whose key matches,
        // and none if no key matches. If the saved type is empty or missing, subtypes of every
        // type are requested.
        try {
            String taskType1 = jsonObject.getString("taskType1");
            if (!TextUtils.isEmpty(taskType1)) {
                for (DictBean bean : taskType1Data) {
                    if (bean.getKey().equals(taskType1)) {
                        bean.setSelect(true);
                        screenApprenticePresenter.getScreen2(bean.getKey());
                    }
                }
            } else {
                for (DictBean bean : taskType1Data) {
                    screenApprenticePresenter.getScreen2(bean.getKey());
                }
            }
        } catch (JSONException e) {
            for (DictBean bean : taskType1Data) {
                screenApprenticePresenter.getScreen2(bean.getKey());
            }
        }
        // The placeholder is added after the requests, so its key is never sent as a parent key.
        // It goes at index 0 so the click handler can tell it by position.
        DictBean bean = new DictBean();
        bean.setValue("全部");
        taskType1Data.add(0, bean);
        taskType1Adapter.notifyDataSetChanged();
    }

    /**
     * Runs once per subtype request and never clears the list. Each response is appended, which is
     * how choosing "全部" merges the subtypes of all types.
     */
    @Override
    public void getTaskType2Success(List<DictBean> data) {
        if (data != null && data.isEmpty() == false) {
            taskType2Data.addAll(data);
        }
        try {
            String taskType2 = jsonObject.getString("taskType2");
            if (!TextUtils.isEmpty(taskType2)) {
                // Every entry collected so far is checked again on each response; entries without
                // a key are skipped.
                for (DictBean bean : taskType2Data) {
                    String key = bean.getKey();
                    if (key != null) {
                        if (key.equals(taskType2)) {
                            bean.setSelect(true);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Subtypes arrive in several responses; add the "all" entry only once
        if (num == 0) {
            num++;
            DictBean bean = new DictBean();
            bean.setValue("全部");
            // Goes to the front even when other subtypes are already in the list, so index 0 stays
            // the placeholder.
            taskType2Data.add(0, bean);
        }
        taskType2Adapter.notifyDataSetChanged();
    }

    /**
     * Refills the list like the others, but matches the saved end date against each entry's value
     * rather than its key, in line with what submit returns.
     */
    @Override
    public void getTaskEndTimeSuccess(List<DictBean> data) {
        taskEndDateData.clear();
        if (data != null && data.isEmpty() == false) {
            taskEndDateData.addAll(data);
        }
        try {
            String endDate = jsonObject.getString("endDate");
            if (!TextUtils.isEmpty(endDate)) {
                for (DictBean bean : taskEndDateData) {
                    if (bean.getValue().equals(endDate)) {
                        bean.setSelect(true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DictBean bean = new DictBean();
        bean.setValue("全部");
        taskEndDateData.add(0, bean);
        taskEndDateAdapter.notifyDataSetChanged();
    }

    /**
     * Budget also matches by value, since submit sends the value for this grid.
     */
    @Override
    public void getTaskBudgetSuccess(List<DictBean> data) {
        taskBudgetData.clear();
        if (data != null && data.isEmpty() == false) {
            taskBudgetData.addAll(data);
        }
        try {
            String budget = jsonObject.getString("budget");
            if (!TextUtils.isEmpty(budget)) {
                for (DictBean bean : taskBudgetData) {
                    if (bean.getValue().equals(budget)) {
                        bean.setSelect(true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DictBean bean = new DictBean();
        bean.setValue("全部");
        taskBudgetData.add(0, bean);
        taskBudgetAdapter.notifyDataSetChanged();
    }

    /**
     * Task status matches the saved choice against entry keys.
     */
    @Override
    public void getTaskStatusSuccess(List<DictBean> data) {
        taskStatusData.clear();
        if (data != null && data.isEmpty() == false) {
            taskStatusData.addAll(data);
        }
        try {
            String taskStatus = jsonObject.getString("taskStatus");
            if (!TextUtils.isEmpty(taskStatus)) {
                for (DictBean bean : taskStatusData) {
                    if (bean.getKey().equals(taskStatus)) {
                        bean.setSelect(true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DictBean bean = new DictBean();
        bean.setValue("全部");
        taskStatusData.add(0, bean);
        taskStatusAdapter.notifyDataSetChanged();
    }

    /**
     * Matches by key like task status. Only this callback closes the loading dialog, and other
     * lists may still be loading when it does.
     */
    @Override
    public void getTenderStatusSuccess(List<DictBean> data) {
        tenderStatusData.clear();
        if (data != null && data.isEmpty() == false) {
            tenderStatusData.addAll(data);
        }
        try {
            String tenderStatus = jsonObject.getString("tenderStatus");
            if (!TextUtils.isEmpty(tenderStatus)) {
                for (DictBean bean : tenderStatusData) {
                    if (bean.getKey().equals(tenderStatus)) {
                        bean.setSelect(true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DictBean bean = new DictBean();
        bean.setValue("全部");
        tenderStatusData.add(0, bean);
        tenderStatusAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    /**
     * Any failed dictionary or subtype request closes the dialog and shows the server's message.
     */
    @Override
    public void onError(String errorMsg) {
        dialog.dismiss();
        ToastUtil.show(errorMsg);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_top_bar_left) {
            finish();
        } else if (i == R.id.clearBtn) {
            for (int k = 0; k < taskType1Data.size(); k++) {
                taskType1Data.get(k).setSelect(false);
            }
            for (int k = 0; k < taskType2Data.size(); k++) {
                taskType2Data.get(k).setSelect(false);
            }
            for (int k = 0; k < taskEndDateData.size(); k++) {
                taskEndDateData.get(k).setSelect(false);
            }
            for (int k = 0; k < taskBudgetData.size(); k++) {
                taskBudgetData.get(k).setSelect(false);
            }
            for (int k = 0; k < taskStatusData.size(); k++) {
                taskStatusData.get(k).setSelect(false);
            }
            for (int k = 0; k < tenderStatusData.size(); k++) {
                tenderStatusData.get(k).setSelect(false);
            }
            taskType1Adapter.notifyDataSetChanged();
            taskType2Adapter.notifyDataSetChanged();
            taskEndDateAdapter.notifyDataSetChanged();
            taskBudgetAdapter.notifyDataSetChanged();
            taskStatusAdapter.notifyDataSetChanged();
            tenderStatusAdapter.notifyDataSetChanged();
        } else if (i == R.id.submitBtn) {
            submit();
        }
    }
}
