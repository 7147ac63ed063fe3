/*
 * Shows one study-proof record, fetched by the planId extra, and lets the user act on its result
 * fields. initData requests the record through StudyProvePresenter. onGetProveInfoSuccess then
 * fills in the description, the document and picture texts, the comment in a web view and the star
 * rating, and keeps the document and picture strings for later taps. onClick handles three taps:
 * the title closes the screen, the document text leads to video playback, a web view or a download
 * depending on its content, and the picture text is copied to the clipboard.
 */
package com.example.totomohiro.qtstudy.ui.study.prove;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.video.VideoActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.study.StudyProveBean;
import com.yz.net.bean.study.StudyProveInfoBean;
import com.yz.net.util.DownloadUtil;
import com.yz.widget.NoScrollWebView;

import java.util.List;

/**
 * 功能：学习证明 详情
 */
public class StudyProveDetailsActivity extends BaseActivity implements StudyProveView, View.OnClickListener {

    private TextView fileText, videoAddressText, descText;
    private NoScrollWebView pingjiaDesc;
    /**
     * Both stay null until onGetProveInfoSuccess runs. The document tap guards against this with
     * TextUtils.isEmpty.
     */
    private String resultDoc, resultPic;
    private RatingBar rating;
    private ProgressLoadingDialog dialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView titleText = findViewById(R.id.tv_top_bar_title);
        titleText.setText("详情");
        // Tapping the title closes this screen through onClick.
        titleText.setOnClickListener(this);
        descText = findViewById(R.id.descText);
        fileText = findViewById(R.id.fileText);
        fileText.setOnClickListener(this);
        videoAddressText = findViewById(R.id.videoAddressText);
        videoAddressText.setOnClickListener(this);
        pingjiaDesc = findViewById(R.id.pingjiaDesc);
        rating = findViewById(R.id.rating);
        dialog = new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
        StudyProvePresenter studyProvePresenter = new StudyProvePresenter(new StudyProveInteractor(), this);
        // A missing planId extra gives 0, which is still sent and appended to the plan-info URL.
        studyProvePresenter.getProveInfo(getIntent().getIntExtra("planId", 0));
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_prove_details;
    }

    @Override
    public void onLearningProveSuccess(List<StudyProveBean> data) {

    }

    @Override
    public void onGetProveInfoSuccess(StudyProveInfoBean data) {
        dialog.dismiss();
        descText.setText(data.getResultDesc());
        resultDoc = data.getResultDoc();
        fileText.setText(resultDoc);
        resultPic = data.getResultPic();
        videoAddressText.setText(resultPic);
        // The comment content is rendered into the web view by BaseUtil. The transparent
        // background lets the layout behind the web view show through.
        BaseUtil.loadDataWithBaseURL(pingjiaDesc, data.getCommentContent());
        pingjiaDesc.setBackgroundColor(Color.TRANSPARENT);
        rating.setRating(data.getCommentLevel());
    }

    @Override
    public void onError(String msg) {
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_top_bar_title) {
            finish();
        } else if (id == R.id.fileText) {
            if (!TextUtils.isEmpty(resultDoc)) {
                // The substring checks run in order, so a name such as "a.mp4.log" plays as a
                // video because the video test comes first. Only names that contain none of
                // ".mp4", ".m3u8" or ".log" reach the download branch.
                if (resultDoc.contains(".mp4") || resultDoc.contains(".m3u8")) {
                    //播放视频
                    Intent intent = new Intent(activity, VideoActivity.class);
                    intent.putExtra("url", resultDoc);
                    intent.putExtra("title", "学习成果");
                    intent.putExtra("img", "");
                    startActivity(intent);
                } else if (resultDoc.contains(".log")) {
                    // Opens WebViewActivity on the file-service download URL, with resultDoc
                    // appended as is as the fileUrl query value.
                    startActivity(WebViewActivity.class, new String[]{"url"},
                            new String[]{"https://service.study.example/file-service/download?fileUrl=" + resultDoc});
                } else {
                    // The loading dialog is shown first and then passed into the download call
                    // together with the activity and the same download URL form.
                    dialog.show();
                    DownloadUtil.getInstance().downloadFile("https://service.study.example/file-service/download?fileUrl=" +
                            resultDoc, null, dialog, activity, true, null);
                }
            }
        } else if (id == R.id.videoAddressText) {
            // Copies the picture address to the clipboard under the label "Label" and confirms
            // with a toast.
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", resultPic);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtil.show("复制成功");
        }
    }
}
