/*
 * Lists study-proof records and opens the detail screen for a tapped one. initData reads an
 * optional studentId extra. A value of 0, which is also the default when the extra is absent,
 * means no student was passed. Any other value shows that student's name, school and major. It
 * then asks StudyProvePresenter for the records, and the reply arrives in onLearningProveSuccess.
 * That method refills listData, the list the adapter was built on, and switches between the data
 * and no-data layouts. Errors only dismiss the loading dialog and show the message in a toast.
 */
package com.example.totomohiro.qtstudy.ui.study.prove;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.study.StudyProveAdapter;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.study.StudyProveBean;
import com.yz.net.bean.study.StudyProveInfoBean;
import com.yz.widget.expand.ExpandListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：学习证明
 * 1.判断传递过来的参数studentId是否等于0
 * 2.如果为0，数据为空时显示notDataLayout，否则显示haveDataLayout
 * 3.如果不为0，显示学生信息，网络请求时传多一个参数，有数据时隐藏titleLayout
 */
public class StudyProveActivity extends BaseActivity implements StudyProveView, AdapterView.OnItemClickListener {

    private StudyProveAdapter studyProveAdapter;
    /**
     * The adapter is built on this exact list in initView, so it has to be cleared and refilled in
     * place for notifyDataSetChanged to show new rows.
     */
    private final List<StudyProveBean> listData = new ArrayList<>();
    private LinearLayout haveDataLayout, notDataLayout, nameLayout;
    private TextView schoolText, majorText, nameText;
    /**
     * A value of 0 fetches the default list. Any nonzero id is also passed to the interactor,
     * which appends it to the request URL as a studentId query parameter.
     */
    private int studentId;
    private ProgressLoadingDialog dialog;
    private RelativeLayout titleLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("学习证明");
        ExpandListView proveList = findViewById(R.id.proveList);
        haveDataLayout = findViewById(R.id.haveDataLayout);
        notDataLayout = findViewById(R.id.notDataLayout);
        nameLayout = findViewById(R.id.nameLayout);
        schoolText = findViewById(R.id.schoolText);
        majorText = findViewById(R.id.majorText);
        nameText = findViewById(R.id.nameText);
        titleLayout = findViewById(R.id.titleLayout);
        dialog = new ProgressLoadingDialog(activity);
        studyProveAdapter = new StudyProveAdapter(activity, listData);
        proveList.setAdapter(studyProveAdapter);
        proveList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        studentId = intent.getIntExtra("studentId", 0);

        // With a student passed, both data layouts start hidden. If the request then returns
        // nothing, onLearningProveSuccess leaves them hidden, so only the student's name, school
        // and major stay visible.
        if (studentId != 0) {
            nameLayout.setVisibility(View.VISIBLE);
            notDataLayout.setVisibility(View.GONE);
            haveDataLayout.setVisibility(View.GONE);
            nameText.setText("姓名：" + intent.getStringExtra("studentName"));
            schoolText.setText("学校：" + intent.getStringExtra("schoolName"));
            majorText.setText("专业：" + intent.getStringExtra("specialtyName"));
        }

        StudyProvePresenter studyProvePresenter = new StudyProvePresenter(new StudyProveInteractor(), this);
        // The request is started before the dialog is shown, and both onLearningProveSuccess and
        // onError dismiss the dialog.
        studyProvePresenter.getStudyProve(studentId);
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_prove;
    }

    @Override
    public void onLearningProveSuccess(List<StudyProveBean> data) {
        dialog.dismiss();
        // Clearing and re-adding keeps the same list object the adapter holds, so the new data
        // replaces the old rows.
        listData.clear();
        listData.addAll(data);
        studyProveAdapter.notifyDataSetChanged();

        // Example: studentId 0 with an empty result shows notDataLayout. studentId 5 with an empty
        // result changes no layout here. studentId 5 with two records shows haveDataLayout and
        // also hides titleLayout.
        if (listData.isEmpty()) {
            if (studentId == 0) {
                notDataLayout.setVisibility(View.VISIBLE);
                haveDataLayout.setVisibility(View.GONE);
            }
        } else {
            notDataLayout.setVisibility(View.GONE);
            haveDataLayout.setVisibility(View.VISIBLE);

            if (studentId != 0) {
                titleLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * This screen only calls getStudyProve, never getProveInfo, so this callback has nothing to do
     * here.
     */
    @Override
    public void onGetProveInfoSuccess(StudyProveInfoBean data) {

    }

    @Override
    public void onError(String msg) {
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, StudyProveDetailsActivity.class);
        // position indexes listData directly, which lines up with the rows because the adapter
        // shows this same list. StudyProveDetailsActivity reads the planId extra and falls back to
        // 0 if it is missing.
        intent.putExtra("planId", listData.get(position).getPlanId());
        startActivity(intent);
    }
}
