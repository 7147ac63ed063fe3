/*
 * Shows the details of one guide resource. initData fills four texts from the extras sent by
 * StudyGuide2Activity, then requests the full resource by its resourceId. onGetGuideInfo fills the
 * remaining texts from that reply and closes the loading dialog. The activity is also the click
 * listener, and onClick either finishes or copies the link text to the clipboard, depending on the
 * view id.
 */
package com.example.totomohiro.qtstudy.ui.study.guide;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.study.GuideInfoBean;
import com.yz.net.bean.study.GuideMonthBean;
import com.yz.net.bean.study.MonthGuideBean;

import java.util.List;

public class StudyGuide3Activity extends BaseActivity implements StudyGuideView, View.OnClickListener {

    private TextView contentText;
    private TextView nrlxText;
    private TextView zxsmText;
    private TextView xxztText;
    private TextView xxzyText;
    private TextView zysyjbText;

    private TextView xylxText;

    private TextView xymsText;

    private TextView zyljText;

    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_zhi_nan3;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This activity is registered as the listener, so onClick decides what to do by view id.
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("学习指南");
        contentText = findViewById(R.id.contentText);
        xxzyText = findViewById(R.id.xxzyText);
        zysyjbText = findViewById(R.id.zysyjbText);
        nrlxText = findViewById(R.id.nrlxText);
        xylxText = findViewById(R.id.xylxText);
        xymsText = findViewById(R.id.xymsText);
        zxsmText = findViewById(R.id.zxsmText);
        xxztText = findViewById(R.id.xxztText);

        zyljText = findViewById(R.id.zyljText);
        dialog = new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        contentText.setText(intent.getStringExtra("resourceName"));
        nrlxText.setText(intent.getStringExtra("resourceType"));
        zxsmText.setText(intent.getStringExtra("execExplain"));
        xxztText.setText(intent.getStringExtra("statusName"));
        // A new presenter for this screen. It holds this activity and forwards the reply to
        // onGetGuideInfo or onError.
        StudyGuidePresenter mStudyThemePresenter = new StudyGuidePresenter(new StudyGuideInteractor(), this);
        // Sends 0 when the extra is absent. The interactor appends the id to the request path.
        mStudyThemePresenter.getGuideInfo(intent.getIntExtra("resourceId", 0));
        dialog.show();

    }

    @Override
    public void onGetMonthSuccess(List<GuideMonthBean> data) {

    }

    @Override
    public void onGetMonthGuideSuccess(List<MonthGuideBean> data, int index) {

    }

    @Override
    public void onGetGuideInfo(GuideInfoBean guideInfoBean) {
        dialog.dismiss();
        xxzyText.setText(guideInfoBean.getResourceDetailName());
        // Level 1 selects the first label, and any other value, including 0, selects the second.
        zysyjbText.setText(guideInfoBean.getResourceDetailLevel() == 1 ? "初级" : "高级");
        // Types 1 and 2 have their own labels, and every other value falls to the default label.
        switch (guideInfoBean.getResourceDetailType()) {
            case 1:
                xylxText.setText("书籍");
                break;
            case 2:
                xylxText.setText("视频");
                break;
            default:
                xylxText.setText("实践");
                break;
        }
        xymsText.setText(guideInfoBean.getResourceDetailDesc());
        // Shown as received; the zyljText branch of onClick copies this text.
        zyljText.setText(guideInfoBean.getResourceDetailUrl());
    }

    @Override
    public void onError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One listener serves several views, so it branches on the clicked view's id.
        if (id == R.id.iv_top_bar_left) {
            finish();
        } else if (id == R.id.zyljText) {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", BaseUtil.getText(zyljText));
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            // Shown after setPrimaryClip has returned.
            ToastUtil.show("复制成功");
        }
    }


}
