/*
 * A static study-plan screen that sets only the top bar title and a back arrow that finishes it.
 * initData is empty because the screen loads no data.
 */
package com.example.totomohiro.qtstudy.ui.study.plan;

import android.os.Bundle;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.BaseActivity;

public class StudyPan3Activity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_pan3;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("学业规划");
    }

    @Override
    protected void initData() {

    }

}
