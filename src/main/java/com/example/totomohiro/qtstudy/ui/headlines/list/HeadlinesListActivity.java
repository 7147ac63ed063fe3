/*
 * Lists headline items page by page and plays each item's audio in an embedded player, reporting
 * how far the user listened. The shared topNewData list backs the adapter, and each bean's playing
 * flag marks which row the audio belongs to. record() writes the listened seconds into that bean
 * and sends them with insertRecord. Row taps, the play-status button and the details bar need a
 * signed-in user; otherwise LoginActivity is opened. EventBus events can stop playback or deliver
 * a listened time to record.
 */
package com.example.totomohiro.qtstudy.ui.headlines.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStdMp3_3;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.topnew.TopNewsAdapter;
import com.example.totomohiro.qtstudy.ui.headlines.details.HeadlinesDetailsActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;
import com.yz.net.bean.topnew.TopNewsBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 要点列表
 *
 */
public class HeadlinesListActivity extends BaseMVPActivity<HeadlinesListContract.View, HeadlinesListPresenter> implements HeadlinesListContract.View,
        View.OnClickListener, OnRefreshLoadMoreListener, OnItemChildClickListener, OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private ProgressLoadingDialog dialog;

    private JzvdStdMp3_3 mAudioPlayer;
    private RecyclerView mRecycler;
    private TopNewsAdapter mTopNewsAdapter;
    private final List<TopNewsBean> topNewData = new ArrayList<>();
    private ImageView mIvPlayStatus;
    private TextView topNewNumText;

    private TopNewsBean mTopNewBean;
    private ConstraintLayout detailsLayout;
    private TextView lastTitleText;
    private TextView topNewsTitleNo;
    /**
     * Set when a row or its play button is tapped. detailsLayout opens this id, and it stays 0
     * until then.
     */
    private long lastTopNewsId = 0L;

    private int pageNum = 1;

    /**
     * True while a load-more request is waiting for its response.
     */
    private boolean mLoadingMore;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        detailsLayout = findViewById(R.id.detailsLayout);
        detailsLayout.setOnClickListener(this);

        lastTitleText = findViewById(R.id.lastTitleText);
        topNewsTitleNo = findViewById(R.id.topNewsTitleNo);
        topNewNumText = findViewById(R.id.topNewNumText);

        mRecycler = findViewById(R.id.recycler);
        dialog = new ProgressLoadingDialog(activity);
        mTopNewsAdapter = new TopNewsAdapter(topNewData);
        mRecycler.setLayoutManager(new LinearLayoutManager(activity));
        mRecycler.setAdapter(mTopNewsAdapter);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mTopNewsAdapter.setOnItemClickListener(this);
        mTopNewsAdapter.setOnItemChildClickListener(this);

        mIvPlayStatus = findViewById(R.id.iv_play_status);
        mIvPlayStatus.setOnClickListener(this);
        mAudioPlayer = findViewById(R.id.audio_player);
        mAudioPlayer.setOnVideoListener(new JzvdStdMp3_3.OnVideoListener() {
            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onStopTrackingTouch(long currentPosition) {

            }

            @Override
            public void onSelectSpeed(int currentPosition) {

            }

            @Override
            public void onStatePlaying() {

            }

            @Override
            public void onStatePause() {

            }


            @Override
            public void onStateAutoComplete() {

            }

            // A playback error goes through stop(), which records the position and clears the
            // playing flag, and then shows the toast.
            @Override
            public void onStateError() {
                KLog.e("播放失败");
                stop();
                ToastUtil.showLongToast("播放失败");
            }

            @Override
            public void startVideo() {

            }

            @Override
            public void onAutoCompletion() {
                // The player position is in milliseconds and is divided by 1000 to get whole
                // seconds: 185400 ms is recorded as 185.
                record(String.valueOf(mAudioPlayer.getCurrentPositionWhenPlaying() / 1000));
                stop();
            }
        });
    }


    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getTopNewList(pageNum);
        }
    }

    @Override
    public void onGetTopNewListSuccess(PageInfo<TopNewsBean> body) {
        Utils.finishRefresh(mSmartRefreshLayout);
        dialog.dismiss();
        mLoadingMore = false;
        // On page 1 the current audio is paused and recorded before the clear, because the bean
        // that holds the playing flag is about to be dropped.
        if (pageNum == 1) {
            pause();
            topNewData.clear();
        }

        if (body != null) {
            // The counter shows getTotalPages(), not the number of items loaded.
            topNewNumText.setText("已更新" + body.getTotalPages() + "讲");
            List<TopNewsBean> content = body.getContent();
            // An empty page adds the end footer and leaves the existing rows as they are.
            if (content == null || content.isEmpty()) {
                mTopNewsAdapter.setFooterView(Utils.getFootView(activity, mRecycler));
            } else {
                topNewData.addAll(content);
            }
        }


        mTopNewsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String message) {
        Utils.finishRefresh(mSmartRefreshLayout);
        dialog.dismiss();
        // Only a pending load-more rolls pageNum back: a failed page 4 returns it to 3.
        if (mLoadingMore) {
            mLoadingMore = false;
            pageNum--;
        }
        ToastUtil.show(message);

    }

    /**
     * Acts only when the player has a media interface. It records the position in whole seconds,
     * releases the media and resets the button to the start icon. It does not change the beans'
     * playing flags, so callers must do that.
     */
    private void pause() {
        if ((mAudioPlayer != null) && (mAudioPlayer.mediaInterface != null)) {
            long currentPositionWhenPlaying = mAudioPlayer.getCurrentPositionWhenPlaying() / 1000;
            KLog.d("getCurrentPositionWhenPlaying=" + currentPositionWhenPlaying);
            record(String.valueOf(currentPositionWhenPlaying));
            mAudioPlayer.mediaInterface.release();
            mIvPlayStatus.setImageResource(R.mipmap.start_blue_icon);
        }
    }

    /**
     * An empty URL is ignored. setUp prepares the player with JZMediaExo as the backend, and
     * startVideo starts playback.
     */
    private void play(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (mAudioPlayer == null) {
                return;
            }
            mAudioPlayer.setUp(url, "", 0, JZMediaExo.class);
            mAudioPlayer.startVideo();
        }
    }

    /**
     * Runs on the main thread, so stop() and record() can touch the views and the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        if (eventBean != null) {
            int type = eventBean.getEventType();
            String message = eventBean.getEventMessage();
            KLog.d("type=" + type + ",message=" + message);
            if (type == EventType.VIDEO_MAIN_STOP) {
                stop();
            } else if (type == EventType.VIDEO_MAIN_VIEW_TIME_RETURN) {
                record(message);
            }
        }

    }


    /**
     * Finds the first bean flagged as playing, parses message as seconds into its viewTime and
     * reports it. A non-numeric message is caught and only printed. Nothing is recorded if no bean
     * is playing.
     */
    private void record(String message) {
        for (TopNewsBean bean : topNewData) {
            if (bean.isPlaying()) {
                try {
                    KLog.d("message=" + message);
                    long viewTime = Long.parseLong(message);
                    bean.setViewTime(viewTime);

                    if (mPresenter != null) {
                        mPresenter.insertRecord(bean.getTopNewsId(), viewTime);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            mTopNewsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * pause() must run before any flag is cleared, because record() finds the bean to update
     * through its playing flag.
     */
    private void stop() {
        try {
            pause();
            for (TopNewsBean bean : topNewData) {
                if (bean.isPlaying()) {
                    bean.setPlaying(false);
                    break;
                }
            }
            mTopNewsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy() so that the last position is recorded before
        // releaseAllVideos frees every player.
        stop();
        Jzvd.releaseAllVideos();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.detailsLayout) {
            if (!SpUtil.isSign()) {
                startActivity(LoginActivity.class);
                return;
            }
            // Opens details for lastTopNewsId and passes the current bean as JSON in the bean
            // extra.
            Intent intent = new Intent(activity, HeadlinesDetailsActivity.class);
            intent.putExtra("topNewsId", lastTopNewsId);
            intent.putExtra("bean", GsonUtil.toJsonString(mTopNewBean));
            startActivity(intent);
            KLog.e();
        } else if (id == R.id.iv_play_status) {
            if (!SpUtil.isSign()) {
                startActivity(LoginActivity.class);
                return;
            }
            // mPosition is 0 until a row is tapped, and this check stops the button from reading
            // past an empty or shorter list.
            if (mPosition < 0 || mPosition >= topNewData.size()) {
                return;
            }
            mTopNewBean = topNewData.get(mPosition);
            // The current audio is recorded and released before the toggle, so switching saves the
            // old position first.
            pause();
            if (mTopNewBean.isPlaying()) {
                mTopNewBean.setPlaying(false);
            } else {
                long viewTime = mTopNewBean.getViewTime();
                long totalTime = mTopNewBean.getTotalTime();
                // A finished item starts again from the beginning: viewTime 300 with totalTime 300
                // plays from 0.
                if (viewTime >= totalTime) {
                    viewTime = 0;
                }
                play("http://file.media-host.example/" + mTopNewBean.getMp3Url());
                seekTo(String.valueOf(viewTime));
                topNewsTitleNo.setText(mTopNewBean.getOrderNum() + "");
                lastTitleText.setText(mTopNewBean.getTopNewsTitle());
                mIvPlayStatus.setImageResource(R.mipmap.stop_blue_icon);
                detailsLayout.setVisibility(View.VISIBLE);
                mTopNewBean.setPlaying(true);
            }
            mTopNewsAdapter.notifyDataSetChanged();

            KLog.e();
        }
    }

    /**
     * message holds seconds, and seekToInAdvance is given milliseconds, so 42 becomes 42000. A
     * null, empty or non-numeric message leaves the player as it is.
     */
    private void seekTo(String message) {
        if (mAudioPlayer == null || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            long aLong = Long.parseLong(message);
            mAudioPlayer.seekToInAdvance = aLong * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum advances before the request, and mLoadingMore lets onError undo that if the
        // request fails.
        pageNum++;
        if (mPresenter != null) {
            mLoadingMore = true;
            mPresenter.getTopNewList(pageNum);
            dialog.show();
        }
    }

    @Override
    protected void getBundle(Intent extras) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_headlines_list;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes onGetTopNewListSuccess pause playback and clear the rows when the
        // result arrives.
        pageNum = 1;
        mLoadingMore = false;
        if (mPresenter != null) {
            mPresenter.getTopNewList(pageNum);
            dialog.show();
        }
    }

    /**
     * Index of the last tapped row, read by the play-status button.
     */
    private int mPosition;

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (!SpUtil.isSign()) {
            startActivity(LoginActivity.class);
            return;
        }
        mPosition = position;
        mTopNewBean = topNewData.get(position);
        lastTopNewsId = mTopNewBean.getTopNewsId();
        // The old audio is saved and released before the decision, so a tap on the row that is
        // already playing only stops it.
        pause();
        if (mTopNewBean.isPlaying()) {
            mTopNewBean.setPlaying(false);
        } else {
            play("http://file.media-host.example/" + mTopNewBean.getMp3Url());
            seekTo(String.valueOf(mTopNewBean.getViewTime()));
            mIvPlayStatus.setImageResource(R.mipmap.stop_blue_icon);
            // Every flag is cleared before one is set, so after this tap only the tapped bean is
            // marked as playing.
            for (TopNewsBean bean : topNewData) {
                bean.setPlaying(false);
            }
            mTopNewBean.setPlaying(true);
            topNewsTitleNo.setText(mTopNewBean.getOrderNum() + "");
            lastTitleText.setText(mTopNewBean.getTopNewsTitle());
            if (SpUtil.isSign()) {
                detailsLayout.setVisibility(View.VISIBLE);
            }

        }

        mTopNewsAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (!SpUtil.isSign()) {
            startActivity(LoginActivity.class);
            return;
        }
        mPosition = position;
        Intent intent = new Intent(activity, HeadlinesDetailsActivity.class);
        mTopNewBean = topNewData.get(position);
        long topNewsId = mTopNewBean.getTopNewsId();
        lastTopNewsId = topNewsId;
        intent.putExtra("topNewsId", topNewsId);
        // The bean JSON is added only when this row is the one playing. Otherwise only the id is
        // sent.
        if (mTopNewBean.isPlaying()) {
            intent.putExtra("bean", GsonUtil.toJsonString(mTopNewBean));
        }
        topNewsTitleNo.setText(mTopNewBean.getOrderNum() + "");
        lastTitleText.setText(mTopNewBean.getTopNewsTitle());
        if (SpUtil.isSign()) {
            detailsLayout.setVisibility(View.VISIBLE);
        }

        // stop() records and ends playback before the details screen opens.
        stop();
        startActivity(intent);
        KLog.e();
    }
}
