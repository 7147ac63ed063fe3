/*
 * Study-plan screen with an embedded video player. Views are bound first, then initData loads a
 * fixed video address into the player with the JZMediaExo engine. onPause releases every player,
 * and the pay button opens the evaluation list.
 */
package com.example.totomohiro.qtstudy.ui.study.plan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.Jzvd;
import cn.jzvd.MyJzvdStd2;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.evaluation.evaluation.list.EvaluationListActivity;
import com.yz.base.BaseActivity;

public class StudyPan2Activity extends BaseActivity implements View.OnClickListener {

    private MyJzvdStd2 videoplayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_pan2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.payBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("学业规划");

        videoplayer = findViewById(R.id.videoplayer);

    }

    @Override
    protected void initData() {
        // The title is empty and JZMediaExo.class picks the playback engine. The address is a
        // constant, so every visit plays the same video.
        videoplayer.setUp("http://file.host.example/group1/M00/00/0D/CioAwGC9sHGAenEPFLgxeed3AhY921.mp4"
                , ""
                , 0
                , JZMediaExo.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback and frees the player whenever the screen leaves the
        // foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_top_bar_left) {
            finish();
        } else if (id == R.id.payBtn) {
            startActivity(EvaluationListActivity.class);
        }
    }
}
