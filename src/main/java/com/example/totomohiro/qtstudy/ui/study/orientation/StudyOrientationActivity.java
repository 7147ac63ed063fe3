/*
 * Shows a study-orientation screen. On start it asks the presenter for orientation info and shows
 * a loading dialog. On success the description fills the content text and the plan path is stored,
 * and then a second request fetches the specialty name for the title. Any error closes the dialog
 * and shows the message as a toast. The download button opens a web view on the stored path, or
 * shows a toast when no path has arrived.
 */
package com.example.totomohiro.qtstudy.ui.study.orientation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.study.StudyOrientationInfoBean;

public class StudyOrientationActivity extends BaseActivity implements StudyOrientationView,
        View.OnClickListener {

    private TextView contentText, titleText;

    private StudyOrientationPresenter studyOrientationPresenter;

    private ProgressLoadingDialog dialog;

    /**
     * Null until onGetInfoSuccess runs, so a download tap before that, or after a failed request,
     * takes the toast branch.
     */
    private String trainPlanUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sutyd_orientation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.downloadBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("学业方向");

        contentText = findViewById(R.id.contentText);
        titleText = findViewById(R.id.titleText);

        dialog = new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
        studyOrientationPresenter = new StudyOrientationPresenter(
                new StudyOrientationInteractor(), this);
        studyOrientationPresenter.getInfo();
        dialog.show();
    }

    @Override
    public void onGetInfoSuccess(StudyOrientationInfoBean studyOrientationInfoBean) {
        // The same dialog covers both requests, but it closes here before the specialty-name
        // request starts, so that request runs with no loading indicator.
        dialog.dismiss();
        contentText.setText(studyOrientationInfoBean.getDirectionDesc());
        trainPlanUrl = studyOrientationInfoBean.getTrainPlanUrl();

        // Chained here so the name is fetched only after the info request succeeds. A failed info
        // request never asks for the name.
        studyOrientationPresenter.getSpecialtyName();
    }

    @Override
    public void onGetSpecialtyNameSuccess(String specialtyName) {
        dialog.dismiss();
        titleText.setText(specialtyName);
    }

    @Override
    public void onError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_top_bar_left) {
            finish();
        } else if (id == R.id.downloadBtn) {
            if (!TextUtils.isEmpty(trainPlanUrl)) {
                startActivity(WebViewActivity.class,
                        new String[]{"url"},
                        new String[]{"http://file.host.example/" + trainPlanUrl});
            } else {
                ToastUtil.show("暂无培养计划");
            }
        }
    }
}
