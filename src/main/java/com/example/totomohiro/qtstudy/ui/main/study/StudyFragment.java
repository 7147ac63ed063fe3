/*
 * Shows the study tab and decides which entry rows are visible, then routes taps to other screens.
 * onResume reads the sign-in and paid flags from SpUtil and sets the visibility of the unpaid
 * block, the orientation and proof rows and the task button. It also caches the paid flag in
 * payUser, which onClick later uses to pick between the paid and unpaid plan and guide screens.
 * Taps made while signed out go to LoginActivity, and so does the tab becoming visible while
 * signed out.
 */
package com.example.totomohiro.qtstudy.ui.main.study;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.apprentice.list.ApprenticeListActivity;
import com.example.totomohiro.qtstudy.ui.evaluation.evaluation.list.EvaluationListActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.study.guide.StudyGuideActivity;
import com.example.totomohiro.qtstudy.ui.study.orientation.StudyOrientationActivity;
import com.example.totomohiro.qtstudy.ui.study.plan.StudyPanActivity;
import com.example.totomohiro.qtstudy.ui.study.planPay.StudyPlanPayActivity;
import com.example.totomohiro.qtstudy.ui.study.prove.StudyProveActivity;
import com.yz.base.BaseFragment;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;

public class StudyFragment extends BaseFragment implements StudyView, View.OnClickListener {
    /**
     * Set from SpUtil in onResume only while signed in, and read by onClick. A change in paid
     * status therefore affects routing only after the next resume.
     */
    private boolean payUser;
    private StudyPresenter studyPresenter;
    private LinearLayout notPayLayout;
    private LinearLayout zhuanyefangxiangLayout;
    private LinearLayout xuexizhengmingLayout;
    private ImageView taskBtn;

    /**
     * Sends every tappable row to onClick. The three layouts and taskBtn are kept as fields
     * because onResume toggles their visibility.
     */
    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.evaluationBtn).setOnClickListener(this);
        rootView.findViewById(R.id.panLayout).setOnClickListener(this);
        rootView.findViewById(R.id.guideLayout).setOnClickListener(this);
        notPayLayout = rootView.findViewById(R.id.notPayLayout);
        zhuanyefangxiangLayout = rootView.findViewById(R.id.zhuanyefangxiangLayout);
        xuexizhengmingLayout = rootView.findViewById(R.id.xuexizhengmingLayout);
        taskBtn = rootView.findViewById(R.id.taskBtn);
        taskBtn.setOnClickListener(this);
        zhuanyefangxiangLayout.setOnClickListener(this);
        xuexizhengmingLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The fragment passes itself as the view, so the presenter's pay-status and error
        // callbacks come back to onIsPaySuccess and onError below.
        studyPresenter = new StudyPresenter(new StudyInteractor(), this);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_study;
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果用户信息存在，已付款进支付后页面，没付款，进支付前页面
        if (SpUtil.isSign()) {
            payUser = SpUtil.isPayUser();
            if (payUser) {
                notPayLayout.setVisibility(View.GONE);
                zhuanyefangxiangLayout.setVisibility(View.VISIBLE);
                xuexizhengmingLayout.setVisibility(View.VISIBLE);
            } else {
                notPayLayout.setVisibility(View.VISIBLE);
                zhuanyefangxiangLayout.setVisibility(View.GONE);
                xuexizhengmingLayout.setVisibility(View.GONE);
            }
            taskBtn.setVisibility(View.VISIBLE);
        } else {
            notPayLayout.setVisibility(View.VISIBLE);
            zhuanyefangxiangLayout.setVisibility(View.GONE);
            xuexizhengmingLayout.setVisibility(View.GONE);
            taskBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        KLog.e("setUserVisibleHint", isVisibleToUser + "");
        // Runs on every visibility change, so swiping to this tab while signed out opens login
        // each time.
        if (isVisibleToUser && !SpUtil.isSign()) {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    public void onIsPaySuccess(Boolean isPaySuccess) {

    }

    @Override
    public void onError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluationBtn:
                //跳转到评测列表页面
                startActivity(SpUtil.isSign() ? EvaluationListActivity.class : LoginActivity.class);
                break;
            // The routing is nested: signed out goes to login; otherwise payUser picks the screen.
            // For example, signed in with payUser false opens StudyPanActivity.
            case R.id.panLayout:
                //跳转到支付前（付款后）学习方案页面
                startActivity(!SpUtil.isSign() ?  LoginActivity.class: payUser ? StudyPlanPayActivity.class : StudyPanActivity.class);
                break;
            // An unpaid signed-in user gets StudyPanActivity here, the same screen as panLayout,
            // not a guide screen.
            case R.id.guideLayout:
                //跳转到支付前（付款后）学习指南页面
                startActivity(!SpUtil.isSign() ?  LoginActivity.class: payUser ? StudyGuideActivity.class : StudyPanActivity.class);
                break;
            // These last three cases have no sign-in check. onResume shows the orientation and
            // proof rows only to signed-in paid users, and shows taskBtn only to signed-in users.
            case R.id.zhuanyefangxiangLayout:
                //跳转到专业方向页面
                startActivity(StudyOrientationActivity.class);
                break;
            case R.id.xuexizhengmingLayout:
                //跳转到学习证明页面
                startActivity(StudyProveActivity.class);
                break;
            case R.id.taskBtn:
                // 任务页面
                startActivity(ApprenticeListActivity.class);
                break;
            default:
                break;

        }
    }
}
