/*
 * Shows one term's study guide as expandable month rows, each holding that month's resources.
 * initData reads termId and title from the launching intent and asks the presenter for the term's
 * months. onGetMonthSuccess then builds one empty row per month in listData and sends one guide
 * request per month. Each onGetMonthGuideSuccess fills the rows whose id matches a returned month
 * and rebinds the adapter. listData is shared with the adapter, and both tap callbacks index into
 * it by adapter position: a row tap toggles the row, and a child tap opens StudyGuide3Activity
 * with that resource's fields.
 */
package com.example.totomohiro.qtstudy.ui.study.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.study.StudyPlanPay2Adapter;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.study.GuideInfoBean;
import com.yz.net.bean.study.GuideMonthBean;
import com.yz.net.bean.study.MonthGuideBean;
import com.yz.net.bean.study.StudyPlanTreeBean;

import java.util.ArrayList;
import java.util.List;

public class StudyGuide2Activity extends BaseActivity implements StudyGuideView, StudyPlanPay2Adapter.OnSelectListener {


    private TextView titleText;

    /**
     * This is the same list object handed to the adapter at construction. It stays empty until the
     * month reply arrives.
     */
    private final List<StudyPlanTreeBean.ClassifyBean> listData = new ArrayList<>();

    private StudyGuidePresenter mStudyGuidePresenter;

    private StudyPlanPay2Adapter studyPlanPay2Adapter;

    /**
     * Taken from the intent extra, with 0 when the extra is absent. It is reused for every
     * per-month request.
     */
    private int termId;

    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_zhi_nan2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v -> finish());
        titleText = findViewById(R.id.titleText);
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("学习指南");
        RecyclerView listPlan=findViewById(R.id.listPlan);
        studyPlanPay2Adapter = new StudyPlanPay2Adapter(activity, listData);
        listPlan.setLayoutManager(new LinearLayoutManager(activity));
        listPlan.setAdapter(studyPlanPay2Adapter);
        studyPlanPay2Adapter.setOnSelectListener(this);
        dialog = new ProgressLoadingDialog(activity);

    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
         termId=intent.getIntExtra("termId",0);
        String title=intent.getStringExtra("title");
        titleText.setText("学期："+title);
        // The presenter holds this activity as its view and forwards every interactor callback
        // back here.
        mStudyGuidePresenter = new StudyGuidePresenter(new StudyGuideInteractor(), this);
        mStudyGuidePresenter.getMonth(termId);
        // Dismissed by the month reply or by an error, not by the per-month replies that follow.
        dialog.show();

    }

    @Override
    public void onGetGuideInfo(GuideInfoBean guideInfoBean) {

    }

    @Override
    public void onGetMonthSuccess(List<GuideMonthBean> data) {
        dialog.dismiss();
        // One guide request goes out per month, tagged with its position j. The month rows are
        // shown once all have been added.
        for (int j=0,count=data.size();j<count;j++){
            GuideMonthBean guideMonthBean=data.get(j);
            mStudyGuidePresenter.getMonthGuide(termId,guideMonthBean.getKey(),j);
            StudyPlanTreeBean.ClassifyBean classifyBean = new StudyPlanTreeBean.ClassifyBean();
            // The row id is the month key parsed as an int, and onGetMonthGuideSuccess matches
            // replies to rows by this id. A non-numeric key throws NumberFormatException here,
            // after that month's request has already been sent.
            classifyBean.setId(Integer.parseInt(guideMonthBean.getKey()));
            classifyBean.setName(guideMonthBean.getValue());
            // Empty until its month's reply arrives: replies come in any order, and a row bound
            // before its own reply must not be null.
            classifyBean.setResourceList(new ArrayList<>());
            listData.add(classifyBean);
        }
        studyPlanPay2Adapter.setListData(listData);
    }

    @Override
    public void onGetMonthGuideSuccess(List<MonthGuideBean> data, int index) {
        // All matching entries of one reply collect in this list, and each matched row is pointed
        // at it. For example, a reply whose entries are all for month 3 replaces row 3's empty
        // list with those entries.
        List<StudyPlanTreeBean.ClassifyBean.ResourceListBean> resourceList = new ArrayList<>();
        for (MonthGuideBean monthGuideBean : data) {
            for (StudyPlanTreeBean.ClassifyBean treeBean : listData) {
                // Rows are matched by month value, not by position. A row that no entry matches
                // keeps the list it already had, and an entry that matches no row is dropped.
                if (treeBean.getId() == monthGuideBean.getMonth()) {
                    KLog.d("onGetMonthGuideSuccess",monthGuideBean.getMonth()+","+monthGuideBean.getResourceName());
                    StudyPlanTreeBean.ClassifyBean.ResourceListBean resourceListBean = new StudyPlanTreeBean.ClassifyBean.ResourceListBean();
                    // Both name and resourceName take the resource name. resourceId takes the
                    // detail id, which StudyGuide3Activity later sends to getGuideInfo.
                    resourceListBean.setName(monthGuideBean.getResourceName());

                    resourceListBean.setResourceId(monthGuideBean.getResourceDetailId());
                    resourceListBean.setResourceName(monthGuideBean.getResourceName());
                    resourceListBean.setResourceType(monthGuideBean.getResourceType());
                    resourceListBean.setExecExplain(monthGuideBean.getExecExplain());
                    resourceListBean.setStatusName(monthGuideBean.getStatusName());
                    resourceList.add(resourceListBean);
                    treeBean.setResourceList(resourceList);

                }
            }

        }
        // The adapter is refreshed on every response, whatever order they arrive in.
        studyPlanPay2Adapter.setListData(listData);
    }

    @Override
    public void onError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void itemListener(View view, int position) {
        // Flips the row's show flag and rebinds the whole list through notifyDataSetChanged.
        StudyPlanTreeBean.ClassifyBean module = listData.get(position);
        module.setShow(!module.isShow());
        studyPlanPay2Adapter.notifyDataSetChanged();
    }

    @Override
    public void childItemListener(View view, int position, int childPosition) {
        StudyPlanTreeBean.ClassifyBean module = listData.get(position);
        // Both positions come from the adapter and index listData and the row's resource list
        // directly.
        StudyPlanTreeBean.ClassifyBean.ResourceListBean resourceListBean = module.getResourceList().get(childPosition);


        // The extra keys match the ones StudyGuide3Activity.initData reads.
        Intent intent = new Intent(activity, StudyGuide3Activity.class);
        intent.putExtra("resourceId", resourceListBean.getResourceId());
        intent.putExtra("resourceName", resourceListBean.getResourceName());
        intent.putExtra("resourceType", resourceListBean.getResourceType());
        intent.putExtra("execExplain", resourceListBean.getExecExplain());//执行说明
        intent.putExtra("statusName", resourceListBean.getStatusName());//学习状态
        startActivity(intent);
    }
}
