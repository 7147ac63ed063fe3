/*
 * Plays one audio headline, shows its text and details, and manages its first page of comments.
 * initData either builds the headline from a JSON "bean" extra or asks the presenter for it by
 * "topNewsId", and onGetInfoSuccess fills the views, sets the player's start position and loads
 * comments. Comments reload on resume, after an insert and after a delete, each time as the first
 * page of three; a delete also removes the row locally right away. On stop the current playback
 * second is sent to the presenter, and an EventBus event can change the start position.
 */
package com.example.totomohiro.qtstudy.ui.headlines.details;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jzvd.JZMediaExo;
import cn.jzvd.JzvdStdMp3_3;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.topnew.TopNewsCommentListAdapter;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.utils.PopupUtils;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;
import com.yz.net.bean.share.ShareComment;
import com.yz.net.bean.topnew.TopNewsBean;
import com.yz.net.util.DownloadUtil;
import com.yz.widget.NoScrollWebView;
import com.yz.widget.expand.ExpandRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeadlinesDetailsActivity extends BaseMVPActivity<HeadlinesDetailsContract.View, HeadlinesDetailsPresenter>
        implements HeadlinesDetailsContract.View, TopNewsCommentListAdapter.OnSelectListener, JzvdStdMp3_3.OnVideoListener, View.OnClickListener {
    private JzvdStdMp3_3 videoplayer;
    private TextView topNewsTitleText;
    private NoScrollWebView topNewsContentText;
    private String mp3Url;
    private TextView mTimeText;
    private TextView mNumberText;
    private TextView mStatusText;
    private TextView mTvCommentNum;
    private TextView mTvFileSize;
    private ProgressLoadingDialog dialog;
    /**
     * Only page 1 with 3 comments is ever shown here; the full list opens in
     * HeadlinesDetailsCommentActivity.
     */
    private final int pageNum = 1;
    private final int pageSize = 3;
    private final List<ShareComment> commentList = new ArrayList<>();
    private TopNewsCommentListAdapter topNewsCommentListAdapter;
    /**
     * Headline id from the Intent, 0 if absent; used for every request here and passed on to the
     * comment screen.
     */
    private long topNewsId;
    /**
     * Count shown on the comment badge, taken from the page's getTotalPages and displayed as "99+"
     * above 99.
     */
    private int mTotalPages = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_headlines_details;
    }

    @Override
    protected void getBundle(Intent bundle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Subscribes onEvent; the check keeps the same instance from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.downloadBtn).setOnClickListener(this);
        findViewById(R.id.commentLayout).setOnClickListener(this);
        findViewById(R.id.tv_comment_headline).setOnClickListener(this);
        videoplayer = findViewById(R.id.videoplayer);
        topNewsTitleText = findViewById(R.id.topNewsTitleText);
        topNewsContentText = findViewById(R.id.topNewsContentText);
        mTimeText = findViewById(R.id.timeText);
        mNumberText = findViewById(R.id.numberText);
        mStatusText = findViewById(R.id.statusText);
        mTvCommentNum = findViewById(R.id.tv_comment_num);
        mTvFileSize = findViewById(R.id.tv_file_size);
        ExpandRecyclerView mRecycler = findViewById(R.id.recycler);
        dialog = new ProgressLoadingDialog(activity);
        mRecycler.setNestedScrollingEnabled(false);
        topNewsCommentListAdapter = new TopNewsCommentListAdapter(commentList, activity);
        mRecycler.setLayoutManager(new LinearLayoutManager(activity));
        mRecycler.setAdapter(topNewsCommentListAdapter);
        topNewsCommentListAdapter.setOnSelectListener(this);
        videoplayer.setOnVideoListener(this);
        mTvCommentNum.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A user who is not signed in is sent to login, and this screen closes before any request
        // is made.
        if (!SpUtil.isSign()) {
            startActivity(LoginActivity.class);
            finish();
            return;
        }
        Intent intent = getIntent();
        topNewsId = intent.getLongExtra("topNewsId", 0);
        String list = intent.getStringExtra("bean");
        // When the caller passed the headline as JSON, it is shown without a network call;
        // otherwise the presenter fetches it and answers through onGetInfoSuccess.
        if (!TextUtils.isEmpty(list)) {
            TopNewsBean topNewsBean = GsonUtil.toBean(list, TopNewsBean.class);
            onGetInfoSuccess(topNewsBean);
        } else {
            if (null != mPresenter) {
                mPresenter.getInfo(topNewsId);
            }
        }
        // Storage permissions are requested only when write access is missing, for the download
        // button; the result is not handled in this activity.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x01);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The position is in milliseconds, and integer division gives whole seconds, so 83500
        // becomes 83.
        long time = videoplayer.getCurrentPositionWhenPlaying() / 1000;  //获取播放时间
        KLog.e("onInsertRecordSuccess", "当前播放时间" + time);
        if (null != mPresenter) {
            // Runs on every stop, including when the app only goes to the background.
            mPresenter.insertRecord(topNewsId, time);  //提交当前时间给服务器进行保存
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != videoplayer) {
            // Releases the player's media engine; the two checks skip this when the player or its
            // engine does not exist.
            if (null != videoplayer.mediaInterface) {
                videoplayer.mediaInterface.release();
            }
        }
    }


    @Override
    public void onGetInfoSuccess(TopNewsBean detailBean) {
        if (null != detailBean) {
            // Builds the full audio address by adding the bean's path to a fixed host prefix; the
            // download button reuses it.
            mp3Url = "http://file.media-host.example/" + detailBean.getMp3Url();
            String title = detailBean.getOrderNum() + " | " + detailBean.getTopNewsTitle();
            topNewsTitleText.setText(title);
            BaseUtil.loadDataWithBaseURL(topNewsContentText, detailBean.getTopNewsContent());
            mTimeText.setText(DateTimeUtils.timeFormat("yyyy年MM月dd日", detailBean.getCreateTime()));
            mNumberText.setText(detailBean.getViews() + "人听过");
            String viewsRecord = detailBean.getViewsRecord();
            // The listened-progress label is set only when the server sent a record.
            if (!TextUtils.isEmpty(viewsRecord)) {
                mStatusText.setText("已听" + viewsRecord);
            }
            mTvFileSize.setText(detailBean.getTotalSize() + "MB");
            // viewTime is in seconds and seekToInAdvance takes milliseconds, so 83 becomes 83000.
            videoplayer.seekToInAdvance = detailBean.getViewTime() * 1000L;
        }
        if (null != mPresenter) {
            // Comments are requested even when detailBean is null.
            mPresenter.selectComment(topNewsId, pageNum, pageSize);
        }
        // Prepares the player with JZMediaExo as its media engine; playback begins from
        // seekToInAdvance.
        videoplayer.setUp(mp3Url, "", 0, JZMediaExo.class);
    }

    @Override
    public void onSelectCommentSuccess(PageInfo<ShareComment> topNewsCommentListBean) {
        dialog.dismiss();
        // Replaces rather than appends, since only page 1 is ever requested.
        commentList.clear();
        List<ShareComment> data = topNewsCommentListBean.getContent();
        if (data != null && !data.isEmpty()) {
            commentList.addAll(data);
        }
        topNewsCommentListAdapter.notifyDataSetChanged();
        Integer pages = topNewsCommentListBean.getTotalPages();
        // A null total counts as zero and hides the badge; 7 shows "7" and 150 shows "99+".
        pages = pages == null ? 0 : pages;
        mTotalPages = pages;
        if (mTotalPages == 0) {
            mTvCommentNum.setVisibility(View.GONE);
        } else {
            mTvCommentNum.setVisibility(View.VISIBLE);
            mTvCommentNum.setText(mTotalPages > 99 ? "99+" : mTotalPages + "");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onInsertCommentSuccess(String message) {
        // Reloads the first page after the insert; the dialog shown again is closed by
        // onSelectCommentSuccess or onError.
        dialog.dismiss();
        if (null != mPresenter) {
            mPresenter.selectComment(topNewsId, pageNum, pageSize);
        }
        dialog.show();
    }

    @Override
    public void onDeleteCommentSuccess(String message) {
        dialog.dismiss();
        if (null != mPresenter) {
            // Reloads the first page once the delete is done; its response replaces commentList.
            mPresenter.selectComment(topNewsId, pageNum, pageSize);
        }
    }

    @Override
    public void onError(String message) {
        ToastUtil.show(message);
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mPresenter) {
            // Refreshes comments whenever the screen returns, such as after the full comment
            // screen.
            mPresenter.selectComment(topNewsId, pageNum, pageSize);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void deleteItem(View view, int position) {
        if (null != mPresenter) {
            // The id is read before the row is removed below, because the removal shifts later
            // positions.
            mPresenter.deleteComment(commentList.get(position).getId());
        }
        dialog.setTitle("正在删除..");
        dialog.show();
        // The row disappears at once; onDeleteCommentSuccess later reloads page 1 from the server.
        // The badge drops by one but never below zero.
        commentList.remove(position);
        if (mTotalPages > 0) {
            mTotalPages = mTotalPages - 1;
        }
        if (mTotalPages == 0) {
            mTvCommentNum.setVisibility(View.GONE);
        } else {
            mTvCommentNum.setVisibility(View.VISIBLE);
            mTvCommentNum.setText(mTotalPages > 99 ? "99+" : mTotalPages + "");
        }
        topNewsCommentListAdapter.notifyDataSetChanged();
    }

    @Override
    public void startVideo() {
        KLog.d("videoplayer", "startVideo: ");
    }

    @Override
    public void onStateError() {
        KLog.e("videoplayer", "onStateError: ");
        ToastUtil.showLongToast("播放失败");
    }

    /**
     * These player callbacks need no handling on this screen.
     */
    @Override
    public void onStatePlaying() {

    }

    @Override
    public void onStatePause() {

    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onStateAutoComplete() {

    }

    @Override
    public void onStartTrackingTouch() {

    }

    @Override
    public void onStopTrackingTouch(long position) {
    }

    @Override
    public void onSelectSpeed(int speedReturn) {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.downloadBtn:
                dialog.setTitle("正在下载...");
                // The file is named after the displayed title plus ".mp3", and the progress dialog
                // and activity are handed to DownloadUtil.
                DownloadUtil.getInstance().downloadFile(mp3Url, BaseUtil.getText(topNewsTitleText) + ".mp3", dialog, activity, false, null);
                break;
            case R.id.commentLayout:
                // The comment popup is given the headline id and this screen's presenter.
                PopupUtils.showCommentPopup(activity, topNewsId, mPresenter);
                break;
            case R.id.tv_comment_headline:
            // Both the heading and the badge open the full comment list for this headline.
            case R.id.tv_comment_num:
                Intent intent = new Intent(activity, HeadlinesDetailsCommentActivity.class);
                intent.putExtra("topNewsId", topNewsId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it changes the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        if (event != null) {
            int eventType = event.getEventType();
            String message = event.getEventMessage();
            switch (eventType) {
                case EventType.VIDEO_MAIN_VIEW_TIME_RETURN:
                    try {
                        KLog.d("message=" + message);
                        // The message carries seconds, so "42" sets the start to 42000 ms; a
                        // non-numeric message is caught and ignored.
                        long time = Long.parseLong(message);
                        videoplayer.seekToInAdvance = (time * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    }

}
