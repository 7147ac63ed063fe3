/*
 * Plays one video full-screen. initView makes the player's back button release playback and close
 * the activity. initData builds the stream address from the intent's "url" extra, sets the title
 * and thumbnail from "title" and "img", and starts playback. Back presses go to Jzvd first, and
 * onDestroy releases every player.
 */
package com.example.totomohiro.qtstudy.ui.video;

import android.content.Intent;
import android.os.Bundle;

import cn.jzvd.JZMediaExo;
import cn.jzvd.Jzvd;
import cn.jzvd.MyJzvdStd2;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.yz.base.BaseActivity;

public class VideoActivity extends BaseActivity {

    private MyJzvdStd2 videoplayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        videoplayer = findViewById(R.id.videoplayer);
        videoplayer.backButton.setOnClickListener(v -> {
            Jzvd.backPress();
            finish();
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The extra is appended to a fixed host prefix, so a missing "url" extra produces an
        // address ending in the text "null".
        videoplayer.setUp("http://file.studyapp.example/" + intent.getStringExtra("url"), intent.getStringExtra("title"), Jzvd.SCREEN_NORMAL, JZMediaExo.class);
        ShowImageUtils.showImageView(activity, intent.getStringExtra("img"), videoplayer.thumbImageView);
        videoplayer.startVideo();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd reports that it handled the press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
