/*
 * Shows one task's details and its tenders, and lets the student submit a plan or reply with one.
 * initData reads the task ID from the intent and asks the presenter for details. The details
 * callback fills the header, attachments and web description, then requests the tender list. The
 * tender callback splits tenders into all and winning lists and decides whether the current
 * student has already tendered. Submitting posts a plan through the presenter; on success it
 * reloads details, which repeats the same chain. A layout listener pads the content view by the
 * keyboard height so content above the keyboard stays reachable.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.details;

import android.Manifest;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.apprentice.FileListAdapter;
import com.example.totomohiro.qtstudy.adapter.apprentice.TaskTenderAdapter;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.apprentice.TaskDetailsBean;
import com.yz.net.bean.apprentice.TaskTenderBean;
import com.yz.net.util.DownloadUtil;
import com.yz.widget.NoScrollWebView;
import com.yz.widget.expand.ExpandGridView;
import com.yz.widget.expand.ExpandListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情
 */
public class TaskDetailsActivity extends BaseActivity implements TaskDetailsView, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView titleText;
    private TextView amountText;
    private TextView nameText;
    private TextView timeText;
    private TextView statusText;
    private RadioButton allBtn;
    private RadioButton winBtn;
    private ExpandListView tenderList;
    private NoScrollWebView dictText;
    private TextView phoneNumberText;
    private EditText planContent;
    private LinearLayout editLayout;
    private LinearLayout takeBtnLayout;
    private Button takeBtn;
    private TaskDetailsPresenter taskDetailsPresenter;
    private TaskTenderAdapter taskTenderAdapter;
    /**
     * Second adapter, over the winning tenders only; the radio group swaps which adapter the
     * single list shows.
     */
    private TaskTenderAdapter taskTenderWinAdapter;
    private ProgressLoadingDialog dialog;
    private FileListAdapter fileListAdapter;
    private ImageView nullLayout;

    /**
     * These backing lists are shared with the adapters by reference. They are therefore cleared
     * and refilled in place, followed by notifyDataSetChanged, and never replaced.
     */
    private final List<TaskTenderBean> tenderListData = new ArrayList<>();
    private final List<TaskTenderBean> tenderWinListData = new ArrayList<>();
    private final List<TaskDetailsBean.TaskAttachmentListBean> fileListData = new ArrayList<>();
    private int taskId;
    /**
     * Set once the current student appears among the tenders or has submitted a plan. It decides
     * the button text and the relayType sent with a plan, and nothing resets it to false.
     */
    private boolean isTender;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        nullLayout = findViewById(R.id.nullLayout);
        TextView tvTopBarTitle = findViewById(R.id.tv_top_bar_title);
        tvTopBarTitle.setText("需求详情");
        titleText = findViewById(R.id.titleText);
        amountText = findViewById(R.id.amountText);
        nameText = findViewById(R.id.nameText);
        timeText = findViewById(R.id.timeText);
        statusText = findViewById(R.id.statusText);
        dictText = findViewById(R.id.dictText);
        phoneNumberText = findViewById(R.id.phoneNumberText);
        planContent = findViewById(R.id.planContent);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        takeBtnLayout = findViewById(R.id.takeBtnLayout);
        tenderList = findViewById(R.id.tenderList);
        allBtn = findViewById(R.id.allBtn);
        winBtn = findViewById(R.id.winBtn);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        editLayout = findViewById(R.id.editLayout);
        takeBtn = findViewById(R.id.takeBtn);
        takeBtn.setOnClickListener(this);
        ExpandGridView fileGrid = findViewById(R.id.fileGrid);
        dialog = new ProgressLoadingDialog(activity);

        taskDetailsPresenter = new TaskDetailsPresenter(new TaskDetailsInteractor(), this);
        radioGroup.setOnCheckedChangeListener(this);
        fileGrid.setOnItemClickListener(this);
        taskTenderAdapter = new TaskTenderAdapter(activity, tenderListData);
        tenderList.setAdapter(taskTenderAdapter);
        taskTenderWinAdapter = new TaskTenderAdapter(activity, tenderWinListData);
        fileListAdapter = new FileListAdapter(activity, fileListData);
        fileGrid.setAdapter(fileListAdapter);

        // 键盘弹出抬起布局
        View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);
        //监听布局发生变化
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visibleBounds = new Rect();
            decorView.getWindowVisibleDisplayFrame(visibleBounds);
            // The keyboard height is taken as the screen height in pixels minus the bottom of the
            // visible window frame. For example, a 2000 px screen whose frame ends at 1200 gives
            // 800 px of bottom padding, and a frame reaching 2000 clears the padding.
            int heightDiff = decorView.getContext().getResources().getDisplayMetrics().heightPixels - visibleBounds.bottom;
            if (heightDiff != 0) {//键盘弹出
                // Padding is set only when it differs, because setPadding requests another layout
                // pass that would call this listener again.
                if (contentView.getPaddingBottom() != heightDiff) {
                    contentView.setPadding(0, 0, 0, heightDiff);
                }
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    protected void initData() {

        // 申请读写磁盘权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The user is prompted only on Android 6.0 and later, where storage access needs a
            // runtime grant; 123 is the request code handed back with the result.
            ActivityCompat.requestPermissions(activity, mPermissionList, 123);
        }

        // A missing extra yields task ID 0, which is still sent to the presenter.
        taskId = getIntent().getIntExtra("taskId", 0);
        // The dialog stays up through both requests. It is dismissed by onGetTaskTenderSuccess or
        // onError, or by the details callback when it brings no data.
        taskDetailsPresenter.getDetails(taskId);
        dialog.show();
    }

    @Override
    public void onGetDetailsSuccess(TaskDetailsBean bean) {
        if (bean != null) {
            titleText.setText(bean.getTaskTitle());
            String budget = bean.getBudget();
            // A budget of "-1" is shown as negotiable; any other string gets a yuan sign, so "500"
            // becomes "¥500".
            amountText.setText(budget.equals("-1") ? "可议价" : "¥" + budget);
            nameText.setText(bean.getCompanyName());
            timeText.setText(DateTimeUtils.timeFormat("yyyy-MM-dd", bean.getCreateTime()) + "至" + DateTimeUtils.timeFormat("yyyy-MM-dd", bean.getEndDate()));
            statusText.setText(bean.getTaskStatusName());
            BaseUtil.loadDataWithBaseURL(dictText, bean.getTaskDesc());
            dictText.setBackgroundColor(0); // 设置背景色
            dictText.setHorizontalScrollBarEnabled(false); // 关闭水平滚动条
            dictText.setVerticalScrollBarEnabled(false); // 关闭垂直滚动条
            phoneNumberText.setText(bean.getCompanyMobile());
            // The tender request is chained here, so tenders load only after details arrive, and
            // the dialog stays up until that second callback.
            taskDetailsPresenter.getTaskTender(bean.getTaskId());
            fileListData.clear();
            List<TaskDetailsBean.TaskAttachmentListBean> list = bean.getTaskAttachmentList();
            if (list != null && !list.isEmpty()) {
                fileListData.addAll(list);
            }
            fileListAdapter.notifyDataSetChanged();
        } else {
            // With no bean, no tender request follows, so the dialog has to be dismissed here.
            dialog.dismiss();
        }
    }

    @Override
    public void onError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void onGetTaskTenderSuccess(List<TaskTenderBean> list) {
        dialog.dismiss();
        tenderListData.clear();
        tenderWinListData.clear();
        if (list != null && !list.isEmpty()) {
            tenderListData.addAll(list);
        }
        taskTenderAdapter.notifyDataSetChanged();
        // Each tender is checked in order. Status 3 or 4 puts it in the winning list, and a tender
        // by the logged-in student switches the button to reply. Once isTender is true, a later
        // tender by someone else cannot set the text back: with tenders by students 7 then 9 and
        // the user as 7, the button stays "回复".
        final int studentId = SpUtil.getStudentId();
        for (TaskTenderBean bean : tenderListData) {
            if (bean.getTenderStatus() == 3 || bean.getTenderStatus() == 4)
                tenderWinListData.add(bean);
            if (bean.getStudentId() == studentId) {
                isTender = true;
                takeBtn.setText("回复");
            } else if (!isTender) {
                takeBtn.setText("我要接单");
            }
        }
        // The tab labels carry the counts, so five tenders with two winners give "全部投标(5)" and
        // "中标团队(2)".
        allBtn.setText("全部投标(" + tenderListData.size() + ")");
        winBtn.setText("中标团队(" + tenderWinListData.size() + ")");
        taskTenderWinAdapter.notifyDataSetChanged();
        // The empty view follows whichever tab is checked, matching what onCheckedChanged does
        // when the user switches tabs.
        nullLayout.setVisibility((winBtn.isChecked() ? tenderWinListData : tenderListData).isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onInsertTenderSuccess(String s) {
        dialog.dismiss();
        ToastUtil.show("提交成功");
        // The input is cleared once the plan is stored; a failed submit keeps it.
        planContent.setText("");
        takeBtn.setText("回复");
        isTender = true;
        // Reloading details also reloads tenders, so the new tender shows up in the lists; the
        // dialog is shown again for that round trip.
        taskDetailsPresenter.getDetails(taskId);
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.allBtn) {
            // Switching tabs replaces the list's adapter instead of filtering one list, so each
            // tab keeps its own data.
            tenderList.setAdapter(taskTenderAdapter);
            nullLayout.setVisibility(tenderListData.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (checkedId == R.id.winBtn) {
            tenderList.setAdapter(taskTenderWinAdapter);
            nullLayout.setVisibility(tenderWinListData.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fileListData directly, since that is the list behind the grid's
        // adapter.
        String filePath = fileListData.get(position).getFileUrl();
        if (!TextUtils.isEmpty(filePath)) {
            // Paths containing ".log" open the download URL in the in-app web view. All other
            // files go to the downloader with the loading dialog passed in, shown first.
            if (filePath.contains(".log")) {
                startActivity(WebViewActivity.class, new String[]{"url"}, new String[]{"https://service.example/files/download?fileUrl=" + filePath});
            } else {
                dialog.show();
                DownloadUtil.getInstance().downloadFile("https://service.example/files/download?fileUrl=" + filePath, null, dialog, activity, true, null);
            }
        } else {
            ToastUtil.show("资源不存在");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_top_bar_left) {
            finish();
        } else if (id == R.id.submitBtn) {
            String content = BaseUtil.getText(planContent);
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("taskId", taskId);
                    jsonObject.put("tenderDesc", content);
                    // relayType is 3 when the student has already tendered and 1 otherwise,
                    // matching the "回复" and "我要接单" button states.
                    jsonObject.put("relayType", isTender ? 3 : 1);
                    jsonObject.put("studentId", SpUtil.getStudentId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both onInsertTenderSuccess and onError dismiss this dialog.
                dialog.show();
                taskDetailsPresenter.insertTender(jsonObject);
            } else {
                ToastUtil.show("方案不能为空");
            }
        } else if (id == R.id.takeBtn) {
            // The take button only reveals the plan editor; nothing is sent until the submit
            // button is pressed with non-empty text.
            editLayout.setVisibility(View.VISIBLE);
            takeBtnLayout.setVisibility(View.GONE);
        }
    }
}
