/*
 * Entry screen of the study plan. It shows the student's major, direction and industry in three
 * labelled text views, and lists the top-level entries of the study plan tree. initData sends four
 * independent requests through one presenter, and each reply fills its own part of the screen.
 * Tapping an entry opens StudyPlanPay2Activity with the entry's index and name. That screen
 * fetches the tree again and picks the entry at the same index.
 */
package com.example.totomohiro.qtstudy.ui.study.planPay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.study.StudyPlanPayAdapter;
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

public class StudyPlanPayActivity extends BaseActivity implements StudyPlanPayView, StudyPlanPayAdapter.OnSelectListener {

    private StudyPlanPayAdapter studyPlanPayAdapter;
    /**
     * The adapter shares this list, which is refilled in place, so the reference must stay the
     * same.
     */
    private final List<StudyPlanTreeBean> listData = new ArrayList<>();
    private TextView majorOrientation, majorName, majorDesc;
    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_plan_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(view -> finish());
        majorOrientation = findViewById(R.id.majorOrientation);
        majorName = findViewById(R.id.majorName);
        majorDesc = findViewById(R.id.majorDesc);

        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("学业规划");
        RecyclerView recyclerView = findViewById(R.id.recycler);

        studyPlanPayAdapter = new StudyPlanPayAdapter(activity, listData);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(studyPlanPayAdapter);
        studyPlanPayAdapter.setOnSelectListener(this);
        dialog = new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
        // The student id is read from stored preferences and also passed to the log.
        int studentId = SpUtil.getStudentId();
        KLog.d("studentId=" + studentId);
        // One presenter starts four separate requests. Each reply goes to its own callback, so
        // the list and the three text views are filled independently.
        StudyPlanPayPresenter studyPlanPayPresenter = new StudyPlanPayPresenter(new StudyPlanPayInteractor(), this);
        studyPlanPayPresenter.getTreeInfo(studentId);
        studyPlanPayPresenter.getSpecialtyName();
        studyPlanPayPresenter.getDirectionName();
        studyPlanPayPresenter.getTradeName();

        // Only the tree reply or an error dismisses the dialog. The name replies
        // leave it showing, while an error from any of the four requests closes it.
        dialog.show();
    }

    @Override
    public void onGetTreeInfoSuccess(List<StudyPlanTreeBean> data) {
        dialog.dismiss();
        listData.clear();
        // The whole list is replaced by the reply, so an empty reply leaves the list empty.
        listData.addAll(data);
        studyPlanPayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPlanInfoSuccess(PlanPayInfoBean data) {

    }

    @Override
    public void onGetDirectionNameSuccess(StudyOrientationInfoBean data) {
        // Only the direction name field of the returned bean is shown, after a fixed label.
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
    public void onError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void itemListener(View view, int position) {
        // The position indexes listData here. The next screen applies the same index to its own
        // fetch of the tree, so both fetches must return the entries in the same order.
        startActivity(new Intent(activity, StudyPlanPay2Activity.class)
                .putExtra("position", position)
                .putExtra("title", listData.get(position).getName()));
    }
}
