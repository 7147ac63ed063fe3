/*
 * Plays the videos of one course section. The class and section ids from the launching intent go
 * to the presenter in initData, and the returned page fills the list that the adapter shows. The
 * first video, or any tapped row, becomes current: it is marked playing, its title and thumbnail
 * are shown and its address is loaded into the player. All players are released when the activity
 * is destroyed.
 */
package com.example.totomohiro.qtstudy.ui.elite.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.JzvdStd;
import cn.jzvd.MyJzvdStd2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.elite.EliteProgramCourseVideoAdapter;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.elite.ClassVideo;

import java.util.ArrayList;
import java.util.List;

public class EliteProgramCoursePlayActivity extends BaseMVPActivity<EliteProgramCoursePlayContract.View, EliteProgramCoursePlayPresenter> implements EliteProgramCoursePlayContract.View, MyJzvdStd2.OnVideoListener, OnItemClickListener {

    private long mClassId;
    private int mClassIndexId;
    /**
     * This list is cleared and refilled in place and never reassigned, because the adapter was
     * built from it in initView.
     */
    private final List<ClassVideo> mClassVideoList = new ArrayList<>();
    private MyJzvdStd2 mVideoPlayer;
    private EliteProgramCourseVideoAdapter mEliteProgramCourseVideoAdapter;
    private TextView mTvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_elite_program_course_play;
    }

    @Override
    protected void getBundle(Intent extras) {
        // Both ids default to 0 when the intent lacks the extra, and the presenter sends them
        // unchanged.
        mClassId = extras.getLongExtra("classId", 0L);
        mClassIndexId = extras.getIntExtra("classIndexId", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        mVideoPlayer = findViewById(R.id.video_player);
        mTvTitle = findViewById(R.id.tv_title);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mVideoPlayer.setOnVideoListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mEliteProgramCourseVideoAdapter = new EliteProgramCourseVideoAdapter(mClassVideoList);
        // The empty view shows while the list has no items, for example when the first load fails.
        mEliteProgramCourseVideoAdapter.setEmptyView(Utils.getEmptyView(activity, recyclerView));
        mEliteProgramCourseVideoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mEliteProgramCourseVideoAdapter);
    }

    @Override
    protected void initData() {
        // If there is no presenter, the null check skips the load and the screen stays empty.
        if (mPresenter != null) {
            mPresenter.getClassVideoList(mClassId, mClassIndexId);
        }
    }

    @Override
    public void getClassVideoListSuccess(PageInfo<ClassVideo> data) {
        // Old items are cleared first, so a null page or null content leaves the list empty rather
        // than stale.
        mClassVideoList.clear();
        if (data != null) {
            List<ClassVideo> content = data.getContent();
            if (content != null) {
                mClassVideoList.addAll(content);
            }
        }

        // The first video is selected automatically. With an empty result nothing is set up and
        // the player keeps its previous state.
        if (!mClassVideoList.isEmpty()) {
            setCurrent(mClassVideoList.get(0));
        }
    }

    /**
     * This sets the flag only on the new item. onItemClick clears the others before calling it,
     * and the adapter redraws every row at the end.
     */
    private void setCurrent(ClassVideo classVideo) {
        classVideo.setPlaying(true);
        mTvTitle.setText(classVideo.getTitle());
        ShowImageUtils.showImageView(activity, classVideo.getImgUrl(), mVideoPlayer.thumbImageView);
        // The item's video path is appended to a fixed host prefix as is, so a path "a/b.mp4"
        // yields the prefix followed directly by "a/b.mp4".
        String videoUrl = "http://file.videohost.example/" + classVideo.getVideoUrl();

        // The URL and title are loaded into the player with the ExoPlayer-backed engine; 0 goes in
        // as the screen argument.
        mVideoPlayer.setUp(videoUrl, classVideo.getTitle(), 0, JZMediaExo.class);
        mEliteProgramCourseVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void getClassVideoListError(String msg) {
        KLog.e(msg);
        ToastUtil.show(msg);
    }


    @Override
    public void startVideo() {

    }

    @Override
    public void onStateAutoComplete() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This static call releases every JZ player, not only this one, so playback stops when the
        // page closes.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void onSelectSpeed(int currentRate) {

    }

    @Override
    public void onStopTrackingTouch(long seekProgress) {

    }

    @Override
    public void onStartTrackingTouch() {

    }

    @Override
    public void onStatePlaying() {

    }

    @Override
    public void onStatePause() {

    }

    @Override
    public void onStateError() {

    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Every item's flag is reset so that only the tapped one is marked playing after
        // setCurrent.
        for (ClassVideo classVideo : mClassVideoList) {
            classVideo.setPlaying(false);
        }
        setCurrent(mClassVideoList.get(position));
    }

}
