/*
 * Shows the categories of one semester from the study plan tree and lets the user expand a
 * category or open one of its resources. The semester comes from the position and title extras set
 * by StudyPlanPayActivity. The tree is fetched again for the stored student id, and the entry at
 * that position supplies the category list. Tapping a category flips its show flag and redraws the
 * list. Tapping a child resource starts StudyPlanPay3Activity with that resource's id.
 */
package com.example.totomohiro.qtstudy.ui.study.planPay;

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
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.study.PlanPayInfoBean;
import com.yz.net.bean.study.StudyOrientationInfoBean;
import com.yz.net.bean.study.StudyPlanTreeBean;

import java.util.ArrayList;
import java.util.List;

public class StudyPlanPay2Activity extends BaseActivity implements StudyPlanPayView, StudyPlanPay2Adapter.OnSelectListener {

    private StudyPlanPay2Adapter studyPlanPay2Adapter;
    /**
     * The adapter is given this list and the list is only changed in place, so clearing and
     * refilling it and then calling notifyDataSetChanged is what updates the screen.
     */
    private final List<StudyPlanTreeBean.ClassifyBean> listData = new ArrayList<>();
    private ProgressLoadingDialog dialog;
    /**
     * Index into the tree reply that selects this screen's semester.
     */
    private int mPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_plan_pay2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("学业规划");
        Intent intent = getIntent();
        // With no extra the default 0 selects the first semester.
        mPosition = intent.getIntExtra("position", 0);


        ((TextView) findViewById(R.id.titleText)).setText("学期：" + intent.getStringExtra("title"));

        RecyclerView recyclerView = findViewById(R.id.listPlan);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        studyPlanPay2Adapter = new StudyPlanPay2Adapter(activity, listData);
        recyclerView.setAdapter(studyPlanPay2Adapter);
        studyPlanPay2Adapter.setOnSelectListener(this);

        // initData shows this dialog and both callbacks dismiss it, so it has to exist before
        // either of them runs.
        dialog = new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
        (new StudyPlanPayPresenter(new StudyPlanPayInteractor(), this)).getTreeInfo(SpUtil.getStudentId());
        dialog.show();
    }

    @Override
    public void onGetTreeInfoSuccess(List<StudyPlanTreeBean> data) {
        dialog.dismiss();
        listData.clear();
        // This relies on the reply keeping the order seen by the previous screen. For example, a
        // position of 2 takes the categories of the third tree entry.
        listData.addAll(data.get(mPosition).getClassify());
        studyPlanPay2Adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPlanInfoSuccess(PlanPayInfoBean data) {

    }

    @Override
    public void onGetDirectionNameSuccess(StudyOrientationInfoBean data) {

    }

    @Override
    public void onGetSpecialtyNameSuccess(String data) {

    }

    @Override
    public void onGetTradeNameSuccess(String data) {

    }

    @Override
    public void onError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void itemListener(View view, int position) {
        StudyPlanTreeBean.ClassifyBean classifyBean = listData.get(position);
        // The flag is kept on the bean itself, so it lasts until the next tree reply replaces the
        // beans.
        classifyBean.setShow(!classifyBean.isShow());
        studyPlanPay2Adapter.notifyDataSetChanged();
    }

    @Override
    public void childItemListener(View view, int groupPosition, int childPosition) {
        StudyPlanTreeBean.ClassifyBean classifyBean = listData.get(groupPosition);
        // groupPosition picks the category, and childPosition picks the resource inside that
        // category's list.
        StudyPlanTreeBean.ClassifyBean.ResourceListBean resourceListBean = classifyBean.getResourceList().get(childPosition);
        int resourceId = resourceListBean.getResourceId();
        Intent intent = new Intent(activity, StudyPlanPay3Activity.class);
        // StudyPlanPay3Activity reads this same key, with 0 as its default.
        intent.putExtra("resourceId", resourceId);
        startActivity(intent);
    }
}
