/*
 * Entry screen of the study guide. It lists the student's plan tree and shows the specialty,
 * direction and trade names. initData reads the student id from SpUtil and starts four requests
 * through StudyPlanPayPresenter, whose view interface this screen shares with the plan-pay
 * screens. The tree reply replaces the contents of listData, which the adapter holds. Tapping an
 * item opens StudyGuide2Activity with that item's id as termId and its name as title.
 */
package com.example.totomohiro.qtstudy.ui.study.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.study.StudyPlanPayAdapter;
import com.example.totomohiro.qtstudy.ui.study.planPay.StudyPlanPayInteractor;
import com.example.totomohiro.qtstudy.ui.study.planPay.StudyPlanPayPresenter;
import com.example.totomohiro.qtstudy.ui.study.planPay.StudyPlanPayView;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.study.PlanPayInfoBean;
import com.yz.net.bean.study.StudyOrientationInfoBean;
import com.yz.net.bean.study.StudyPlanTreeBean;

import java.util.ArrayList;
import java.util.List;

public class StudyGuideActivity extends BaseActivity implements StudyPlanPayView, StudyPlanPayAdapter.OnSelectListener {

    /**
     * The same list object is given to the adapter, so replies change it in place and notify the
     * adapter rather than replacing it.
     */
    private final List<StudyPlanTreeBean> listData = new ArrayList<>();

    private StudyPlanPayAdapter studyPlanPayAdapter;
    private TextView majorOrientation;
    private TextView majorName;
    private TextView majorDesc;

    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_zhi_nan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("学习指南");
        dialog = new ProgressLoadingDialog(activity);
        RecyclerView rvCollection = findViewById(R.id.recyclerPlan);
        studyPlanPayAdapter = new StudyPlanPayAdapter(activity, listData);
        rvCollection.setLayoutManager(new LinearLayoutManager(activity));
        rvCollection.setAdapter(studyPlanPayAdapter);
        studyPlanPayAdapter.setOnSelectListener(this);
        majorOrientation = findViewById(R.id.majorOrientation);
        majorName = findViewById(R.id.majorName);
        majorDesc = findViewById(R.id.majorDesc);
    }

    @Override
    protected void initData() {
        // Only getTreeInfo takes this id; the other three requests take no argument.
        int studentId = SpUtil.getStudentId();
        KLog.d("studentId=" + studentId);

        StudyPlanPayPresenter mStudyPlanPayPresenter = new StudyPlanPayPresenter(new StudyPlanPayInteractor(), this);
        // These are four independent requests. The loading dialog is dismissed only by the tree
        // response or by an error, so the name texts may fill in before or after it closes.
        mStudyPlanPayPresenter.getTreeInfo(studentId);
        mStudyPlanPayPresenter.getSpecialtyName();
        mStudyPlanPayPresenter.getDirectionName();
        mStudyPlanPayPresenter.getTradeName();
        dialog.show();
    }

    @Override
    public void onGetTreeInfoSuccess(List<StudyPlanTreeBean> data) {
        dialog.dismiss();
        // Clearing first makes a repeated reply replace the rows instead of appending to them, and
        // an empty reply leaves the list empty.
        listData.clear();
        listData.addAll(data);
        studyPlanPayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetDirectionNameSuccess(StudyOrientationInfoBean data) {
        // Only the direction name is read from this bean; the specialty and trade replies arrive
        // as plain strings.
        majorOrientation.setText("您的专业方向：" + data.getDirectionName());
    }

    @Override
    public void onGetSpecialtyNameSuccess(String data) {
        majorName.setText("您的专业：" + data);
    }

    @Override
    public void onGetTradeNameSuccess(String data) {
        majorDesc.setText("您的专业对应的行业：" + data);
    }

    @Override
    public void onGetPlanInfoSuccess(PlanPayInfoBean planPayInfoBean) {

    }

    @Override
    public void onError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void itemListener(View view, int position) {
        // The position indexes listData directly, so it must refer to the list the adapter was
        // last notified about.
        StudyPlanTreeBean module = listData.get(position);
        Intent intent = new Intent(activity, StudyGuide2Activity.class);
        // StudyGuide2Activity reads this with getIntExtra and falls back to 0 when it is absent.
        intent.putExtra("termId", module.getId());
        intent.putExtra("title", module.getName());
        startActivity(intent);
    }
}
