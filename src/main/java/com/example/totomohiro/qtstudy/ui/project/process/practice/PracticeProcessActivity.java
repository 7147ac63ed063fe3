/*
 * Shows a fixed sequence of eight images describing a process, with a back button that closes the
 * screen. Every image is a bundled drawable loaded through ShowImageUtils, so the screen reads no
 * extras and fetches no data. All the work happens in initView. getBundle and initData are left
 * empty.
 */
package com.example.totomohiro.qtstudy.ui.project.process.practice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.yz.base.mvp.BaseMVPActivity;

/**
 * @describe 实训流程页面
 */
public class PracticeProcessActivity extends BaseMVPActivity {
    @Override
    protected void getBundle(Intent getIntent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practice_process;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The back icon only finishes the activity; it passes no result back.
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        ImageView imageIv = findViewById(R.id.iv_1);
        // Each call loads a local drawable resource into its ImageView. The calls are independent,
        // so their order does not matter.
        ShowImageUtils.loadImageView(activity, R.drawable.pic_practice_process_01, imageIv);

        ImageView imageTwoIv = findViewById(R.id.iv_2);
        ShowImageUtils.loadImageView(activity, R.drawable.pic_practice_process_02, imageTwoIv);

        ImageView imageBigIv = findViewById(R.id.iv_2_bg);
        // Backdrop drawable for the second step, loaded into its own view, iv_2_bg.
        ShowImageUtils.loadImageView(activity, R.drawable.pic_practice_process_bg_yello, imageBigIv);

        ImageView image3Iv = findViewById(R.id.iv_3);
        ShowImageUtils.loadImageView(activity, R.drawable.pic_practice_process_03, image3Iv);

        ImageView image4Iv = findViewById(R.id.iv_4);
        ShowImageUtils.loadImageView(activity, R.drawable.pic_practice_process_04, image4Iv);

        ImageView image5Iv = findViewById(R.id.iv_5);
        ShowImageUtils.loadImageView(activity, R.drawable.pic_practice_process_05, image5Iv);

        ImageView image6Iv = findViewById(R.id.iv_6);
        ShowImageUtils.loadImageView(activity, R.drawable.pic_practice_process_06, image6Iv);

        ImageView image7Iv = findViewById(R.id.iv_7);
        ShowImageUtils.loadImageView(activity, R.drawable.pic_practice_process_07, image7Iv);
    }

    @Override
    protected void initData() {

    }
}
