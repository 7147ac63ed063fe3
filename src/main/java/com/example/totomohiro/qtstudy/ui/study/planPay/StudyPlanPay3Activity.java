/*
 * Fetches and shows the details of one study-plan resource whose id arrives as the resourceId
 * extra. initData asks a presenter for the plan info and shows a progress dialog. The success
 * callback fills in the name, a type label and the target, and renders the HTML description in a
 * web view. onError dismisses the dialog and shows the message. The other view callbacks are empty
 * because this screen requests nothing else.
 */
package com.example.totomohiro.qtstudy.ui.study.planPay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.study.PlanPayInfoBean;
import com.yz.net.bean.study.StudyOrientationInfoBean;
import com.yz.net.bean.study.StudyPlanTreeBean;
import com.yz.widget.NoScrollWebView;

import java.util.List;

public class StudyPlanPay3Activity extends BaseActivity implements StudyPlanPayView {

    private TextView typeText, contentText, targetText;
    private ProgressLoadingDialog dialog;
    private NoScrollWebView descText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_plan_pay3;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("学业规划");
        contentText = findViewById(R.id.contentText);
        typeText = findViewById(R.id.typeText);
        descText = findViewById(R.id.descText);
        targetText = findViewById(R.id.targetText);

        dialog = new ProgressLoadingDialog(activity);
    }

    /**
     * The id comes from the extra written by StudyPlanPay2Activity. If that extra is missing, the
     * request is sent for id 0.
     */
    @Override
    protected void initData() {
        (new StudyPlanPayPresenter(new StudyPlanPayInteractor(), this)).getPlanInfo(getIntent().getIntExtra("resourceId", 0));
        dialog.show();
    }

    @Override
    public void onGetPlanInfoSuccess(PlanPayInfoBean data) {
        dialog.dismiss();
        contentText.setText(data.getResourceName());
        // A type of 1 gets the first label and any other value gets the second. For example, type
        // 2 shows the second label.
        typeText.setText(data.getResourceType() == 1 ? "学校课程" : "学业课程");

        // These settings are applied before the description is loaded, so the content is laid out
        // as one column with zoom turned off.
        WebSettings webSettings = descText.getSettings();
        webSettings.setJavaScriptEnabled(true);  //设置WebView属性,运行执行js脚本
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        descText.setInitialScale(170);
        BaseUtil.loadDataWithBaseURL(descText, data.getResourceDesc());
        // Colour 0 is fully transparent ARGB, so the layout background shows through behind the
        // page.
        descText.setBackgroundColor(0);

        targetText.setText(data.getResourceTarget());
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
    public void onGetTreeInfoSuccess(List<StudyPlanTreeBean> data) {

    }

    @Override
    public void onError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }
}
