/*
 * Plays one audio track in a JzvdStdMp3 player with its title, and shows an empty-state layout
 * instead when no audio path was supplied. setBundle stores the title and path, and initData
 * applies them to the views. The layout toggle reruns each time the fragment resumes or becomes
 * visible again.
 */
package com.example.totomohiro.qtstudy.ui.course.details.audio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStdMp3;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.mvp.BaseMVPFragment;

public class AudioFragment extends BaseMVPFragment {
    private JzvdStdMp3 videoplayer;
    private LinearLayout videoLayout;
    private LinearLayout nullLayout;

    /**
     * Both fields are set only by setBundle; mMp3Url is a path relative to a fixed media base
     * address.
     */
    private String mTitle;
    private String mMp3Url;
    private TextView audioTitle;

    @Override
    protected void initView(View view) {
        videoplayer = view.findViewById(R.id.videoplayer);
        audioTitle = view.findViewById(R.id.audioTitle);
        videoLayout = view.findViewById(R.id.videoLayout);
        nullLayout = view.findViewById(R.id.nullLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        hide();
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(mTitle)){
            audioTitle.setText(mTitle);
        }

        // mMp3Url is read here, so setBundle must run before initData for the player to get the
        // real path.
        if (null != videoplayer) {
            // Builds the full address by prefixing the stored path with a fixed base, then hands
            // it to the player with an empty title and JZMediaExo as the media engine class.
            String url = "http://media-files.example/" + mMp3Url;
            videoplayer.setUp(url, "",0, JZMediaExo.class);
            // Every listener hook is empty, so speed changes, seeking and playback state changes
            // are not acted on by this fragment.
            videoplayer.setOnVideoListener(new JzvdStdMp3.OnVideoListener() {
                @Override
                public void onSelectSpeed(int selectSpeed) {

                }

                @Override
                public void startVideo() {

                }

                @Override
                public void onStartTrackingTouch() {

                }

                @Override
                public void onStopTrackingTouch(long progress) {

                }

                @Override
                public void onStateAutoComplete() {

                }

                @Override
                public void onStatePause() {

                }

                @Override
                public void onStateError() {

                }

                @Override
                public void onStatePlaying() {

                }
            });
        }
    }

    @Override
    public void setBundle(Bundle data) {
        if (null != data) {
            mTitle = data.getString("title");
            mMp3Url = data.getString("mp3Url");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course_detail_audio;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player, not only this one, so playback stops when the fragment is
        // destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            hide();
        }
    }

    /**
     * Shows exactly one of videoLayout and nullLayout: nullLayout when mMp3Url is null or empty,
     * videoLayout otherwise. The null checks let it run before initView has found the views.
     */
    private void hide(){
        if (TextUtils.isEmpty(mMp3Url)){
            if (null != videoLayout) {
                videoLayout.setVisibility(View.GONE);
            }
            if (null != nullLayout) {
                nullLayout.setVisibility(View.VISIBLE);
            }
        }else {
            if (null != videoLayout) {
                videoLayout.setVisibility(View.VISIBLE);
            }
            if (null != nullLayout) {
                nullLayout.setVisibility(View.GONE);
            }
        }
    }
}
