/*
 * Shows a video player above a tappable list of videos and switches playback to whichever item is
 * tapped. The "type" extra chooses where the list comes from. For type 5 it is fetched through the
 * presenter, and the first item is loaded once the page arrives. For any other type it is parsed
 * from the "bean" JSON extra, and the item whose id equals "current_id" is loaded. getBundle must
 * run before initView, since initView reads mType and currentVideoBean.
 */
package com.example.totomohiro.qtstudy.ui.project.process.video;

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
import com.example.totomohiro.qtstudy.adapter.project.process.upgrade.UpgradeTestVideoDetailsAdapter;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.project.process.ModuleVideo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProjectPracticeProcessVideoDetailsActivity extends BaseMVPActivity<ProjectPracticeProcessVideoDetailsContract.View, ProjectPracticeProcessVideoDetailsPresenter> implements MyJzvdStd2.OnVideoListener, OnItemClickListener, ProjectPracticeProcessVideoDetailsContract.View {
    /**
     * Shared by reference with the adapter, so appending to it and calling notifyDataSetChanged
     * updates the list. getBundle replaces it with the parsed list, and that list only reaches the
     * adapter if the replacement happens before initView.
     */
    private List<ModuleVideo> videoList = new ArrayList<>();
    /**
     * The item loaded into the player; null until getCurrent finds a match.
     */
    private ModuleVideo currentVideoBean;
    private MyJzvdStd2 mVideoplayer;
    private TextView mTvTitle;
    private UpgradeTestVideoDetailsAdapter mUpgradeTestVideoDetailsAdapter;
    /**
     * Read from the "type" extra, defaulting to 0; 5 selects the fetched-list mode, and any other
     * value selects the extra-supplied list.
     */
    private int mType;

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        mVideoplayer = findViewById(R.id.videoplayer);
        mTvTitle = findViewById(R.id.tv_title);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mUpgradeTestVideoDetailsAdapter = new UpgradeTestVideoDetailsAdapter(videoList);
        mUpgradeTestVideoDetailsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mUpgradeTestVideoDetailsAdapter);

        mVideoplayer.backButton.setOnClickListener(v -> finish());
        mVideoplayer.setOnVideoListener(this);
        // In type 5 mode nothing is loaded here, because the list stays empty until
        // onGetGitVideoListSuccess.
        if (mType != 5) {
            mTvTitle.setText(currentVideoBean.getTitle());
            mVideoplayer.setUp(currentVideoBean.getVideoUrl(), currentVideoBean.getTitle(), 0, JZMediaExo.class);
            ShowImageUtils.showImageView(activity, currentVideoBean.getImgUrl(), mVideoplayer.thumbImageView);
        }
    }

    @Override
    protected void initData() {
        // Only type 5 fetches, because the other mode already has its list from the intent.
        if (mType == 5) {
            if (mPresenter != null) {
                mPresenter.onGetGitVideoList();
            }
        }
    }

    @Override
    protected void getBundle(Intent intent) {
        mType = intent.getIntExtra("type", 0);
        if (mType != 5) {
            videoList = GsonUtil.toList(intent.getStringExtra("bean"), ModuleVideo.class);
            // A missing "current_id" defaults to 0, and if no video has the requested id,
            // currentVideoBean stays null.
            getCurrent(videoList, intent.getIntExtra("current_id", 0));
        }
    }

    /**
     * 获取当前视频数据
     */
    private void getCurrent(List<ModuleVideo> videoList, int currentId) {
        // Sets the playing flag on the matching items and clears it on the rest, so the adapter
        // can highlight the current entry. With duplicate ids the last match becomes
        // currentVideoBean. A null or empty list leaves everything unchanged.
        if (videoList != null && !videoList.isEmpty()) {
            for (ModuleVideo bean : videoList) {
                if (currentId == bean.getVideoId()) {
                    bean.setPlaying(true);
                    currentVideoBean = bean;
                } else {
                    bean.setPlaying(false);
                }
            }
        }
    }

    /**
     * The player callbacks below are all left empty; no state of this screen depends on them.
     */
    @Override
    public void onSelectSpeed(int position) throws JSONException {

    }

    @Override
    public void onStartTrackingTouch() {

    }

    @Override
    public void onStopTrackingTouch(long seekProgress) throws JSONException {

    }

    @Override
    public void onStatePlaying() throws JSONException {

    }

    @Override
    public void onStatePause() throws JSONException {

    }

    @Override
    public void onStateAutoComplete() {

    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void startVideo() {

    }

    @Override
    public void onStateError() {

    }


    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Re-selects by the tapped item's id rather than its position; for example, tapping
        // position 2 whose video id is 17 marks id 17 as playing and loads it.
        getCurrent(videoList, videoList.get(position).getVideoId());
        mVideoplayer.setUp(currentVideoBean.getVideoUrl(), currentVideoBean.getTitle(), 0, JZMediaExo.class);
        // Unlike the initial load, a tap starts playback immediately.
        mVideoplayer.startVideo();
        mTvTitle.setText(currentVideoBean.getTitle());
        // A full refresh is needed so both the old and the new playing flags are redrawn.
        mUpgradeTestVideoDetailsAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player instance so playback stops with the screen.
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_process_video_detail;
    }

    @Override
    public void onGetGitVideoListSuccess(PageInfo<ModuleVideo> pageInfo) {
        List<ModuleVideo> list = pageInfo.getContent();
        if (list != null) {
            if (!list.isEmpty()) {
                // Appends to the same list the adapter already holds.
                videoList.addAll(list);
                mUpgradeTestVideoDetailsAdapter.notifyDataSetChanged();
            }
        }
        // With nothing fetched there is no item to load, so the player stays empty.
        if (videoList.isEmpty()) {
            return;
        }
        // The first item becomes current; it is set up with its thumbnail but not started.
        getCurrent(videoList, videoList.get(0).getVideoId());
        mTvTitle.setText(currentVideoBean.getTitle());
        mVideoplayer.setUp(currentVideoBean.getVideoUrl(), currentVideoBean.getTitle(), 0, JZMediaExo.class);
        ShowImageUtils.showImageView(activity, currentVideoBean.getImgUrl(), mVideoplayer.thumbImageView);
    }

    @Override
    public void onGetGitVideoListError(String message) {
        KLog.e(message);
    }
}
