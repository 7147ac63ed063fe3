/*
 * Shows one share, innovative-thinking item or course, chosen by the intent's type and id, with a
 * video player, an audio player and a tab-driven pager of text, comment, download and video-list
 * pages. initData asks the presenter for details, and the matching success callback fills the
 * header, sets up both players, fills the page list and builds the tabs. Selecting a tab moves the
 * pager through showFragment. Picking an item in the list page calls selectShareVideo or
 * selectCurriculumVideo, which saves the outgoing item's progress, loads the new item and rebuilds
 * the tabs. lastVideoId is the shared key for likes, progress records and the playRecord
 * preferences, while startTime and isVideo track the open StatService play event that completion,
 * switching and onDestroy close.
 */
package com.example.totomohiro.qtstudy.ui.course.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.JZMediaExo;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStdMp3_3;
import cn.jzvd.MyJzvdStd2;
import cn.jzvd.VideoCacheServer;

import com.baidu.mobstat.StatService;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.MyViewPagerAdapter;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.example.totomohiro.qtstudy.ui.course.details.comment.CommentFragment;
import com.example.totomohiro.qtstudy.ui.course.details.download.DataDownloadFragment;
import com.example.totomohiro.qtstudy.ui.course.details.text.TextFragment;
import com.example.totomohiro.qtstudy.ui.course.details.video.VideoFragment;
import com.google.android.material.tabs.TabLayout;
import com.yz.base.BaseFragment;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;
import com.yz.net.bean.curriculum.CurriculumVideo;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.share.ShareBean;
import com.yz.net.bean.share.ShareVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, handles the back and like clicks, and receives list selections
 * from VideoFragment through FOneBtnClickListener.
 */
public class CoursePlayDetailsActivity extends BaseMVPActivity<CoursePlayDetailsContract.View, CoursePlayDetailsPresenter> implements CoursePlayDetailsContract.View, View.OnClickListener, VideoFragment.FOneBtnClickListener {
    /**
     * Prefix joined to each relative media path from the server before it reaches a player; cover
     * image URLs are passed without it.
     */
    private static final String BASE_MEDIA_URL = "http://file.media.example/";
    private LinearLayout mVideoLayout;
    /**
     * Video player; its listener sets isVideo to true when it starts.
     */
    private MyJzvdStd2 mVideoplayer;
    private LinearLayout mAudioLayout;
    /**
     * Audio player, shown inside mAudioLayout when the selected URL is an mp3.
     */
    private JzvdStdMp3_3 mVideoplayer2;
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private TextView mTvPlayFrequency;
    private TextView mTvZan;
    private TabLayout mTabLayout;
    private ViewPager2 mViewPager;
    /**
     * Tab titles that addTab turns into tabs; showFragment maps each title to a page index, so
     * this list can be shorter than listFragment.
     */
    private final List<String> listString = new ArrayList<>();
    /**
     * Pager pages in adapter order; showFragment depends on the index at which each fragment is
     * added.
     */
    private final List<BaseFragment> listFragment = new ArrayList<>();
    private MyViewPagerAdapter mViewPagerAdapter;
    private final TextFragment textFragment  = new TextFragment();
    private final CommentFragment commentFragment = new CommentFragment();
    private final VideoFragment videoFragment = new VideoFragment();
    private final DataDownloadFragment dataDownloadFragment = new DataDownloadFragment();
    /**
     * Content kind from the intent: 1 fetches a share, 2 innovative thinking, 3 a course. It also
     * serves as the StatService event id and is passed to the like and record calls.
     */
    private int type = 1;
    /**
     * Content id from the intent; the details callbacks replace it with the id the server returns.
     */
    private long id;
    /**
     * Id of the item now playing: a list video id, or the content id when there is no list video.
     * Keys likes, progress records and the like click.
     */
    private long lastVideoId=0L;
    private ProgressLoadingDialog dialog;
    /**
     * Cover and title of the last list video chosen; only the two select methods assign them, and
     * onPause saves them.
     */
    private String lastImg;
    private String lastTitle;
    /**
     * True when the video player started last and false when the audio player did; selects whose
     * position and event are used.
     */
    private boolean isVideo;
    /**
     * Wall-clock ms when the current play event began; 0 means no event is open.
     */
    private long startTime;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mVideoLayout = findViewById(R.id.videoLayout);
        mVideoplayer = findViewById(R.id.videoplayer);
        mAudioLayout = findViewById(R.id.audioLayout);
        mVideoplayer2 = findViewById(R.id.videoplayer2);
        mIvLeft = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvPlayFrequency = findViewById(R.id.tv_play_frequency);
        mTvZan = findViewById(R.id.tv_zan);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        dialog = new ProgressLoadingDialog(activity);

        mViewPagerAdapter = new MyViewPagerAdapter(listFragment, activity);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Swiping is off, so pages change only through tab selection in showFragment.
        mViewPager.setUserInputEnabled(false);

        // Opens a StatService event when the video player starts and closes it on natural
        // completion, timing it from startTime.
        mVideoplayer.setOnVideoListener(new MyJzvdStd2.OnVideoListener() {
            @Override
            public void onStateAutoComplete() {

            }

            @Override
            public void onAutoCompletion() {
                if (mVideoplayer != null && mVideoplayer.mediaInterface != null) {
                    StatService.onEventEnd(activity, String.valueOf(type), BaseUtil.getText(mTvTitle));
                    // Duration is now minus startTime; for example, a start at 10,000 ms and
                    // completion at 70,000 ms reports 60,000.
                    StatService.onEventDuration(activity, String.valueOf(type), BaseUtil.getText(mTvTitle), System.currentTimeMillis() - startTime);
                    // Reset so onDestroy and the select methods close this event again only if
                    // playback is still running.
                    startTime = 0L;
                }
            }

            @Override
            public void startVideo() {
                // Makes the video player the active one for progress saving and event closing.
                isVideo = true;
                StatService.onEventStart(activity, String.valueOf(type), BaseUtil.getText(mTvTitle));
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(long seekBar) {

            }

            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onSelectSpeed(int speed) {

            }

            @Override
            public void onStateError() {

            }

            @Override
            public void onStatePlaying() {

            }

            @Override
            public void onStatePause() {

            }
        });
        mVideoplayer2.setOnVideoListener(new JzvdStdMp3_3.OnVideoListener() {
            @Override
            public void onStateAutoComplete() {
                // After the audio player finishes, reload it with the URL and title the video
                // player holds, so it can be started again.
                mVideoplayer2.setUp(mVideoplayer.videoUrl, BaseUtil.getText(mVideoplayer.titleTextView), 0, JZMediaExo.class);
            }

            @Override
            public void onAutoCompletion() {
                if (mVideoplayer2 != null && mVideoplayer2.mediaInterface != null) {
                    StatService.onEventEnd(activity, String.valueOf(type), BaseUtil.getText(mTvTitle));
                    StatService.onEventDuration(activity, String.valueOf(type), BaseUtil.getText(mTvTitle), System.currentTimeMillis() - startTime);
                    startTime = 0L;
                }
            }

            @Override
            public void startVideo() {
                // Makes the audio player the active one.
                isVideo = false;
                StatService.onEventStart(activity, String.valueOf(type), BaseUtil.getText(mTvTitle));
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(long seekBar) {

            }

            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onSelectSpeed(int speed) {

            }

            @Override
            public void onStateError() {

            }

            @Override
            public void onStatePlaying() {

            }

            @Override
            public void onStatePause() {

            }
        });
        mIvLeft.setOnClickListener(this);
        mTvZan.setOnClickListener(this);
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
    }

    @Override
    protected void initData() {
        // The fetch is chosen by type, and other type values fetch nothing. If getBundle has not
        // run, the field defaults type 1 and id 0 apply.
        if (mPresenter != null) {
            if (type == 1) {
                mPresenter.getShareDetails(id);
            } else if (type == 2) {
                mPresenter.getInnovateDetails(id);
            } else if (type == 3) {
                mPresenter.getCurriculumDetails(id);
            }
        }
    }

    @Override
    protected void getBundle(Intent extras) {
        type = extras.getIntExtra("type", 1);
        id = extras.getLongExtra("id", 0L);
        // Item played last time, if the caller passed one. 0 lets the details callback pick the
        // first list video or fall back to the content id.
        lastVideoId = extras.getLongExtra("lastPlayId", 0L);
        KLog.d("视频播放type=" + type + "，详情id=" + id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_play_details;
    }

    @Override
    public void onGetShareDetailsSuccess(ShareBean data) {
        dialog.dismiss();
        // This local shadows the field; a server id of 0 keeps the id from the intent.
        long id = data.getShareId();
        if (id != 0) {
            this.id = id;
        }
        String title = data.getShareTitle();
        String videoUrl = data.getMp4Url();
        // Only logged: the player itself is set up with the direct URL, not this proxy URL.
        KLog.i("proxyUrl", VideoCacheServer.getInstance().getLocalProxyUrl(BASE_MEDIA_URL + videoUrl));
        mVideoplayer.setUp(BASE_MEDIA_URL + videoUrl, title, 0, JZMediaExo.class);
        ShowImageUtils.showImageView(activity, "" + data.getShareCoverUrl(), mVideoplayer.thumbImageView);
        String speakerDesc = data.getSpeakerDesc();
        // The speaker description wins over the title when it is not empty; for example, an empty
        // description, title "A" and speaker "B" give "A  B".
        mTvTitle.setText(TextUtils.isEmpty(speakerDesc) ? title + "  " + data.getSpeakerName() : speakerDesc + "  " + data.getSpeakerName());
        // Kept so onDestroy ends the page event under the same name used by onPageStart.
        mTitle = BaseUtil.getText(mTvTitle);
        StatService.onPageStart(activity, "播放分享 " + mTitle);
        mTvPlayFrequency.setText("播放量：" + data.getViews());
        mTvZan.setText("" + data.getPraises());

        // Two tabs but three pages: text at 0, download at 1 and comment at 2, matching the type 1
        // branch of showFragment.
        listString.add("文稿");
        listString.add("评论");

        Bundle bundle = new Bundle();
        bundle.putString("shareDetail", data.getShareDetail());
        textFragment.setBundle(bundle);
        listFragment.add(textFragment);

        Bundle bundle1 = new Bundle();
        bundle1.putLong("id", this.id);
        dataDownloadFragment.setBundle(bundle1);
        listFragment.add(dataDownloadFragment);

        Bundle bundle2 = new Bundle();
        bundle2.putLong("id", this.id);
        bundle2.putInt("type", type);
        commentFragment.setBundle(bundle2);
        listFragment.add(commentFragment);
        // Share type 5 has a video list. The list page replaces the text page at index 0, and the
        // first tab title becomes "列表".
        if (data.getShareType() == 5) {
            listString.set(0, "列表");
            Bundle bundle3 = new Bundle();
            bundle3.putLong("id", this.id);
            videoFragment.setBundle(bundle3);
            listFragment.set(0, videoFragment);
            List<ShareVideo> shareVideos = data.getShareVideos();
            // The m3u8 path is preferred over mp4. With no list videos, the share's own mp4 path
            // stays in videoUrl.
            if (shareVideos != null && !shareVideos.isEmpty()) {
                ShareVideo shareVideo = shareVideos.get(0);
                lastVideoId = shareVideo.getShareVideoId();
                videoUrl = shareVideo.getM3u8Url();
                if (TextUtils.isEmpty(videoUrl)) {
                    videoUrl = shareVideo.getMp4Url();
                }
            }
            mVideoplayer.setUp(BASE_MEDIA_URL + videoUrl, title, 0, JZMediaExo.class);
            mVideoplayer2.setUp(BASE_MEDIA_URL + videoUrl, title, 0, JZMediaExo.class);
        }
        mViewPagerAdapter.notifyDataSetChanged();
        // Without a remembered or list video, likes and records key on the share id.
        if (lastVideoId == 0L) {
            lastVideoId = this.id;
        }
        if (mPresenter != null) {
            // The answer arrives in onIsZanSuccess, which sets the like icon and color.
            mPresenter.isZan(type, lastVideoId);
        }
        mViewPagerAdapter.notifyDataSetChanged();
        // The first tab added to an empty TabLayout becomes selected, which fires
        // mOnTabSelectedListener and shows its page.
        addTab();
    }

    @Override
    public void onError(String error) {
        dialog.dismiss();
        KLog.e(error);
        ToastUtil.show(error);
    }

    @Override
    public void onGetVideoDetailsError(String error) {
        StatService.onPageStart(activity, "播放页面获取内容失败");
    }

    @Override
    public void onGetInnovateDetailsSuccess(InnovativeThinkBean data) {
        dialog.dismiss();
        // Unlike the share case, the id from the server is always taken, even if it is 0.
        this.id = data.getCourseId();
        String title = data.getCourseTitle();
        String videoUrl = data.getMp4Url();
        mTvZan.setText("" + data.getPraises());
        mTvPlayFrequency.setText("播放量：" + data.getClicks());
        // With an empty URL the player is not given a source.
        if (!TextUtils.isEmpty(videoUrl)) {
            mVideoplayer.setUp(BASE_MEDIA_URL + videoUrl, title, 0, JZMediaExo.class);
        }
        ShowImageUtils.showImageView(activity, "" + data.getCourseCoverUrl(), mVideoplayer.thumbImageView);
        // Here the title wins and the course description is the fallback, the reverse of the share
        // case.
        mTvTitle.setText(TextUtils.isEmpty(title) ? data.getCourseDesc() + "  " + data.getSpeakerName() : title + "  " + data.getSpeakerName());
        mTitle = BaseUtil.getText(mTvTitle);
        StatService.onPageStart(activity, "播放创新思维 " + mTitle);
        // Cleared first, so only text (page 0) and comment (page 1) exist; type 2 in showFragment
        // pages by tab position.
        listString.clear();
        listFragment.clear();
        listString.add("文稿");
        listString.add("评论");

        Bundle bundle = new Bundle();
        bundle.putString("shareDetail", data.getCourseDetail());
        textFragment.setBundle(bundle);
        listFragment.add(textFragment);

        Bundle bundle2 = new Bundle();
        bundle2.putLong("id", id);
        bundle2.putInt("type", type);
        commentFragment.setBundle(bundle2);
        listFragment.add(commentFragment);
        // There is no list here, so likes and progress key on the item id, whatever lastPlayId the
        // intent held.
        lastVideoId = id;
        mViewPagerAdapter.notifyDataSetChanged();
        if (mPresenter != null) {
            mPresenter.isZan(type, lastVideoId);
        }
        addTab();
    }

    /**
     * Appends one tab per title without clearing. The select methods remove the existing tabs
     * before calling this.
     */
    private void addTab() {
        for (String s : listString) {
            mTabLayout.addTab(mTabLayout.newTab().setText(s));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onZanSuccess(String praises) {
        // An empty count shows 1, and the icon and color switch to the liked look.
        mTvZan.setText(TextUtils.isEmpty(praises) ? "1" : praises);
        mTvZan.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zan_select_icon, 0);
        mTvZan.setTextColor(getResources().getColor(R.color.orange));
    }

    @Override
    public void onIsZanSuccess(Boolean isZan) {
        // A null answer is treated as not liked.
        boolean ifPraises = isZan == null ? false : isZan;
        if (ifPraises) {
            mTvZan.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zan_select_icon, 0);
            mTvZan.setTextColor(getResources().getColor(R.color.orange));
        } else {
            mTvZan.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zan_icon, 0);
            mTvZan.setTextColor(getResources().getColor(R.color.ff666666));
        }
    }

    @Override
    public void onGetCurriculumInfoSuccess(CurriculumBean data) {
        dialog.dismiss();
        this.id = data.getCurriculumId();
        String title = data.getCurriculumTitle();
        String videoUrl = data.getMp4Url();
        KLog.i("proxyUrl", VideoCacheServer.getInstance().getLocalProxyUrl(BASE_MEDIA_URL + videoUrl));
        mVideoplayer.setUp(BASE_MEDIA_URL + videoUrl, title, 0, JZMediaExo.class);
        ShowImageUtils.showImageView(activity, "" + data.getCurriculumCoverUrl(), mVideoplayer.thumbImageView);
        String speakerDesc = data.getSpeakerDesc();
        mTvTitle.setText(TextUtils.isEmpty(speakerDesc) ? title + "  " + data.getSpeakerName() : speakerDesc + "  " + data.getSpeakerName());
        mTitle = BaseUtil.getText(mTvTitle);
        StatService.onPageStart(activity, "播放课程 " + mTitle);
        mTvPlayFrequency.setText("播放量：" + data.getViews());
        mTvZan.setText("" + data.getPraises());

        // Four pages: list 0, download 1, comment 2 and text 3, the order the type 3 branch of
        // showFragment expects. The text page gets no tab here.
        listString.add("列表");
        listString.add("资料下载");
        listString.add("评论");
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putInt("type", type);
        videoFragment.setBundle(bundle);
        listFragment.add(videoFragment);
        List<CurriculumVideo> curriculumVideos = data.getCurriculumVideos();
        if (curriculumVideos != null && !curriculumVideos.isEmpty()) {
            // A remembered video is played if it is in the list, and the list page is told which
            // one through lastVideoId. If no id matches, the course's own mp4 path stays.
            if (lastVideoId != 0L) {
                for (CurriculumVideo video : curriculumVideos) {
                    if (lastVideoId == video.getCurriculumVideoId()) {
                        videoUrl = video.getM3u8Url();
                        if (TextUtils.isEmpty(videoUrl)) {
                            videoUrl = video.getMp4Url();
                        }
                        bundle.putLong("lastVideoId",lastVideoId);
                        break;
                    }
                }
            } else {
                // Without a remembered video, the first one plays and becomes lastVideoId.
                CurriculumVideo curriculumVideo = curriculumVideos.get(0);
                lastVideoId = curriculumVideo.getCurriculumVideoId();
                videoUrl = curriculumVideo.getM3u8Url();
                if (TextUtils.isEmpty(videoUrl)) {
                    videoUrl = curriculumVideo.getMp4Url();
                }
            }
        }
        // Set again after the search so the fragment gets the bundle that may now hold
        // lastVideoId.
        videoFragment.setBundle(bundle);
        mVideoplayer.setUp(BASE_MEDIA_URL + videoUrl, title, 0, JZMediaExo.class);
        mVideoplayer2.setUp(BASE_MEDIA_URL + videoUrl, title, 0, JZMediaExo.class);
        Bundle bundle1 = new Bundle();
        bundle1.putLong("id", id);
        dataDownloadFragment.setBundle(bundle1);
        listFragment.add(dataDownloadFragment);
        Bundle bundle2 = new Bundle();
        bundle2.putLong("id", id);
        bundle2.putInt("type", type);
        commentFragment.setBundle(bundle2);
        listFragment.add(commentFragment);

        Bundle bundle3 = new Bundle();
        bundle3.putString("shareDetail", data.getCurriculumDetail());
        textFragment.setBundle(bundle3);
        listFragment.add(textFragment);

        mViewPagerAdapter.notifyDataSetChanged();
        // Reached when the list is null or empty and no id came from the intent, so likes key on
        // the course id.
        if (lastVideoId == 0L) {
            lastVideoId = id;
        }
        if (mPresenter != null) {
            mPresenter.isZan(type, lastVideoId);
        }
        mViewPagerAdapter.notifyDataSetChanged();
        addTab();
    }

    @Override
    public void onGetCurriculumVideoListSuccess(PageInfo<CurriculumVideo> pageInfo) {

    }

    @Override
    public void onGetCurriculumVideoInfoError(String error) {

    }

    @Override
    public void onGetCurriculumVideoInfoSuccess(CurriculumVideo data) {
        // Refreshes the count and liked state from the video details fetched in
        // selectCurriculumVideo.
        mTvZan.setText("" + data.getPraises());
        onIsZanSuccess(data.isIfPraises());
    }

    @Override
    public void onGetShareVideoListSuccess(PageInfo<ShareVideo> pageInfo) {

    }

    @Override
    public void onClick(View v) {
        // This local view id shadows the content id field.
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_zan) {
            if (mPresenter != null) {
                // Likes the item now playing, or the content itself when lastVideoId fell back to
                // its id.
                mPresenter.zan(type, lastVideoId);
            }
        }
    }

    private final TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            showFragment(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    /**
     * Header text captured after the details load; it stays empty until then and is used to name
     * the page start and end events.
     */
    private String mTitle="";

    // Tab titles map to page indexes in the order the fragments were added
    private void showFragment(TabLayout.Tab tab) {
        // Type 1 uses pages text/list 0, download 1 and comment 2; type 3 adds text at 3; type 2
        // follows the tab position. Unknown titles or types leave the page unchanged, and a null
        // tab or title goes to page 0.
        if (tab != null) {
            CharSequence text = tab.getText();
            if (text != null) {
                String content = text.toString();
                if (type == 1) {
                    switch (content) {
                        case "列表":
                            mViewPager.setCurrentItem(0, false);
                            break;
                        case "文稿":
                            mViewPager.setCurrentItem(0, false);
                            break;

                        case "评论":
                            mViewPager.setCurrentItem(2, false);
                            break;
                        case "资料下载":
                            mViewPager.setCurrentItem(1, false);
                            break;

                    }
                } else if (type == 3) {
                    switch (content) {
                        case "列表":
                            mViewPager.setCurrentItem(0, false);
                            break;
                        case "文稿":
                            mViewPager.setCurrentItem(3, false);
                            break;

                        case "评论":
                            mViewPager.setCurrentItem(2, false);
                            break;
                        case "资料下载":
                            mViewPager.setCurrentItem(1, false);
                            break;

                    }
                } else if (type == 2) {
                    mViewPager.setCurrentItem(tab.getPosition(), false);
                }
            } else {
                mViewPager.setCurrentItem(0, false);
            }
        } else {
            mViewPager.setCurrentItem(0, false);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saves progress in whole seconds from the active player, for example 95,400 ms stored as
        // 95. It then writes id, lastTitle and lastImg to the playRecord preferences.
        if (lastVideoId != 0L && mPresenter != null) {
            mPresenter.insertRecord(lastVideoId, isVideo ? mVideoplayer.getCurrentPositionWhenPlaying() / 1000 : mVideoplayer2.getCurrentPositionWhenPlaying() / 1000, type);
            SpUtil.getSp("playRecord").edit().putLong("id", id).putString("title", lastTitle).putString("img", lastImg).apply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        // Closes the open play event on whichever player started last, using the same condition as
        // the select methods.
        if (isVideo) {
            // startTime above zero means startVideo ran and no switch or completion has reset it since. An event
            // is closed only if one was opened or playback is still going.
            if (mVideoplayer != null && mVideoplayer.mediaInterface != null && (mVideoplayer.mediaInterface.isPlaying() || startTime > 0L)) {
                StatService.onEventEnd(activity, String.valueOf(type), BaseUtil.getText(mTvTitle));
                StatService.onEventDuration(activity, String.valueOf(type), BaseUtil.getText(mTvTitle), System.currentTimeMillis() - startTime);
            }
        } else {
            if (mVideoplayer2 != null && mVideoplayer2.mediaInterface != null && (mVideoplayer2.mediaInterface.isPlaying() || startTime > 0L)) {
                StatService.onEventEnd(activity, String.valueOf(type), BaseUtil.getText(mTvTitle));
                StatService.onEventDuration(activity, String.valueOf(type), BaseUtil.getText(mTvTitle), System.currentTimeMillis() - startTime);
            }
        }
        // The page-end name uses the same prefix and mTitle as the matching details callback, so
        // it pairs with that onPageStart.
        if (type == 1) {
            StatService.onPageEnd(activity, "播放分享 " + mTitle);
        } else if (type == 2) {
            StatService.onPageEnd(activity, "播放创新思维 " + mTitle);
        } else if (type == 3) {
            StatService.onPageEnd(activity, "播放课程 " + mTitle);
        }
        // Players are released only after the analytics checks above, which still read
        // mediaInterface state.
        Jzvd.releaseAllVideos();
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void selectShareVideo(ShareVideo shareVideo) {
        // Saves the outgoing item's position under its id before lastVideoId changes below.
        if (lastVideoId != 0L && mPresenter != null) {
            mPresenter.insertRecord(lastVideoId, isVideo ? mVideoplayer.getCurrentPositionWhenPlaying() / 1000 : mVideoplayer2.getCurrentPositionWhenPlaying() / 1000, type);
        }
        // Closes the outgoing item's event if it was opened or is still playing.
        if (isVideo) {
            if (mVideoplayer != null && mVideoplayer.mediaInterface != null && (mVideoplayer.mediaInterface.isPlaying() || startTime > 0L)) {
                StatService.onEventEnd(activity, String.valueOf(type), BaseUtil.getText(mTvTitle));
                StatService.onEventDuration(activity, String.valueOf(type), BaseUtil.getText(mTvTitle), System.currentTimeMillis() - startTime);
            }
        } else {
            if (mVideoplayer2 != null && mVideoplayer2.mediaInterface != null && (mVideoplayer2.mediaInterface.isPlaying() || startTime > 0L)) {
                StatService.onEventEnd(activity, String.valueOf(type), BaseUtil.getText(mTvTitle));
                StatService.onEventDuration(activity, String.valueOf(type), BaseUtil.getText(mTvTitle), System.currentTimeMillis() - startTime);
            }
        }
        // Cleared so the next startVideo opens a new event.
        startTime = 0L;
        mTvTitle.setText(shareVideo.getVideoTitle());
        String videoUrl = shareVideo.getM3u8Url();

        String imgUrl = shareVideo.getVideoCoverUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = shareVideo.getMp4Url();
        }

        String videoTitle = shareVideo.getVideoTitle();
        long cacheTime = shareVideo.getViewTime();
        // viewTime is in seconds and seekToInAdvance in ms, so 120 becomes 120,000. Both players
        // get the value, so either one resumes there.
        mVideoplayer.seekToInAdvance = cacheTime * 1000;
        mVideoplayer2.seekToInAdvance = mVideoplayer.seekToInAdvance;
        mVideoplayer.setUp(BASE_MEDIA_URL + videoUrl, videoTitle, 0, JZMediaExo.class);
        mVideoplayer2.setUp(BASE_MEDIA_URL + videoUrl, videoTitle, 0, JZMediaExo.class);
        if (!TextUtils.isEmpty(imgUrl)) {
            ShowImageUtils.showImageView(activity, imgUrl, mVideoplayer.thumbImageView);
        }
        // A URL containing .mp3 shows the audio layout with a black back icon; any other URL shows
        // the video layout with a white one.
        if (mVideoplayer.videoUrl.contains(".mp3")) {
            mVideoLayout.setVisibility(View.GONE);
            mAudioLayout.setVisibility(View.VISIBLE);
            mIvLeft.setImageResource(R.mipmap.ic_back_black);
        } else {
            mVideoLayout.setVisibility(View.VISIBLE);
            mAudioLayout.setVisibility(View.GONE);
            mIvLeft.setImageResource(R.mipmap.ic_back_white);
        }
        // From here on, likes, records and the download page key on the chosen video.
        lastVideoId = shareVideo.getShareVideoId();
        Bundle bundle = new Bundle();
        bundle.putLong("id", lastVideoId);
        bundle.putInt("type", type);
        dataDownloadFragment.setBundle(bundle);

        Bundle bundle3 = new Bundle();
        bundle3.putString("shareDetail", shareVideo.getVideoDesc());
        textFragment.setBundle(bundle3);

        lastTitle = shareVideo.getVideoTitle();
        lastImg = shareVideo.getVideoCoverUrl();
        if (lastVideoId != 0L && mPresenter != null) {
            // Records the new video at its saved position straight away, in seconds.
            mPresenter.insertRecord(lastVideoId, cacheTime, type);
        }
        if (mPresenter != null) {
            mPresenter.isZan(type, lastVideoId);
        }
        // Tabs are rebuilt as 文稿 and 评论, which type 1 maps to pages 0 and 2. The first re-added
        // tab is selected and moves the pager.
        mTabLayout.removeAllTabs();
        listString.clear();
        listString.add("文稿");
        listString.add("评论");
        addTab();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void selectCurriculumVideo(CurriculumVideo curriculumVideo) {
        // Saves the outgoing video's position under its id before lastVideoId changes.
        if (lastVideoId != 0L && mPresenter != null) {
            mPresenter.insertRecord(lastVideoId, isVideo ? mVideoplayer.getCurrentPositionWhenPlaying() / 1000 : mVideoplayer2.getCurrentPositionWhenPlaying() / 1000, type);
        }
        if (isVideo) {
            if (mVideoplayer != null && mVideoplayer.mediaInterface != null && (mVideoplayer.mediaInterface.isPlaying() || startTime > 0L)) {
                StatService.onEventEnd(activity, String.valueOf(type), BaseUtil.getText(mTvTitle));
                StatService.onEventDuration(activity, String.valueOf(type), BaseUtil.getText(mTvTitle), System.currentTimeMillis() - startTime);
            }
        } else {
            if (mVideoplayer2 != null && mVideoplayer2.mediaInterface != null && (mVideoplayer2.mediaInterface.isPlaying() || startTime > 0L)) {
                StatService.onEventEnd(activity, String.valueOf(type), BaseUtil.getText(mTvTitle));
                StatService.onEventDuration(activity, String.valueOf(type), BaseUtil.getText(mTvTitle), System.currentTimeMillis() - startTime);
            }
        }
        startTime = 0L;
        mTvZan.setText("" + curriculumVideo.getPraises());
        // Shows the like state carried by the list item at once; the fresh video info from the
        // presenter overwrites it in onGetCurriculumVideoInfoSuccess.
        onIsZanSuccess(curriculumVideo.isIfPraises());
        if (mPresenter != null) {
            mPresenter.onGetCurriculumVideoInfo(curriculumVideo.getCurriculumVideoId());
        }
        mTvTitle.setText(curriculumVideo.getVideoTitle());
        String videoUrl = curriculumVideo.getM3u8Url();

        String imgUrl = curriculumVideo.getVideoCoverUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = curriculumVideo.getMp4Url();
        }
        String videoTitle = curriculumVideo.getVideoTitle();
        long cacheTime = curriculumVideo.getViewTime();
        // A finished video starts again from the beginning
        if (cacheTime == curriculumVideo.getTotalTime()) {
            cacheTime = 0;
        }
        // Converted to ms; for example, viewTime 300 of totalTime 600 gives 300,000, while 600 of
        // 600 was reset to 0 above.
        mVideoplayer.seekToInAdvance = cacheTime * 1000;
        mVideoplayer2.seekToInAdvance = mVideoplayer.seekToInAdvance;
        mVideoplayer.setUp(BASE_MEDIA_URL + videoUrl, videoTitle, 0, JZMediaExo.class);
        mVideoplayer2.setUp(BASE_MEDIA_URL + videoUrl, videoTitle, 0, JZMediaExo.class);
        if (!TextUtils.isEmpty(imgUrl)) {
            ShowImageUtils.showImageView(activity, imgUrl, mVideoplayer.thumbImageView);
        }
        boolean isMp3 = mVideoplayer.videoUrl.contains(".mp3");
        if (isMp3) {
            mVideoLayout.setVisibility(View.GONE);
            mAudioLayout.setVisibility(View.VISIBLE);
            mIvLeft.setImageResource(R.mipmap.ic_back_black);
        } else {
            mVideoLayout.setVisibility(View.VISIBLE);
            mAudioLayout.setVisibility(View.GONE);
            mIvLeft.setImageResource(R.mipmap.ic_back_white);
        }
        lastVideoId = curriculumVideo.getCurriculumVideoId();
        Bundle bundle = new Bundle();
        bundle.putLong("id", lastVideoId);
        bundle.putInt("type", type);
        dataDownloadFragment.setBundle(bundle);

        Bundle bundle3 = new Bundle();
        bundle3.putString("shareDetail", curriculumVideo.getVideoDesc());
        textFragment.setBundle(bundle3);

        lastTitle = curriculumVideo.getVideoTitle();
        lastImg = curriculumVideo.getVideoCoverUrl();
        if (lastVideoId != 0L && mPresenter != null) {
            mPresenter.isZan(3, lastVideoId);
            // Records the new video at its start position, already reset to 0 for a finished
            // video.
            mPresenter.insertRecord(lastVideoId, cacheTime, type);
        }
        mTabLayout.removeAllTabs();
        listString.clear();
        listString.add("列表");
        // Audio items show 文稿 (page 3) in the second slot, and other items show 资料下载 (page 1).
        listString.add(isMp3 ? "文稿" : "资料下载");
        listString.add("评论");
        addTab();
    }

}
