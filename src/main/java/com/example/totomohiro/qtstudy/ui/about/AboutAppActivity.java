/*
 * Shows an about screen whose "see more" links lead to other parts of the app. The assessment and
 * course links start their activity directly. The project practice, exchange/share and creative
 * thinking links post an EventBean to the default EventBus, leaving a subscriber elsewhere to
 * switch pages. Every link that acts closes this screen afterwards, as back does.
 */
package com.example.totomohiro.qtstudy.ui.about;

import android.os.Bundle;
import android.view.View;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.curriculum.AllCurriculumCourseActivity;
import com.example.totomohiro.qtstudy.ui.evaluation.evaluation.list.EvaluationListActivity;
import com.yz.base.BaseActivity;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;

import org.greenrobot.eventbus.EventBus;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_app;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_occupational_assessment_see_more).setOnClickListener(this);
        findViewById(R.id.tv_professional_development_see_more).setOnClickListener(this);
        findViewById(R.id.tv_professional_courses_see_more).setOnClickListener(this);
        findViewById(R.id.tv_project_practice_see_more).setOnClickListener(this);
        findViewById(R.id.tv_exchange_and_share_see_more).setOnClickListener(this);
        findViewById(R.id.tv_creative_thinking_see_more).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // initView wires only these seven view IDs to this listener. A click on the professional
        // development link matches a branch but does nothing.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_occupational_assessment_see_more) {
            // The target is started before finish, so it opens on top of whatever screen launched
            // this one.
            startActivity(EvaluationListActivity.class);
            finish();
        } else if (id == R.id.tv_professional_development_see_more) {
            // 暂无操作
        } else if (id == R.id.tv_professional_courses_see_more) {
            startActivity(AllCurriculumCourseActivity.class);
            finish();
        } else if (id == R.id.tv_project_practice_see_more) {
            // No activity is started for these three links; the page change depends entirely on
            // whoever subscribes to the posted event type.
            EventBus.getDefault().post(new EventBean(EventType.GO_PROJECT_PRACTICE_PAGE));
            finish();
        } else if (id == R.id.tv_exchange_and_share_see_more) {
            EventBus.getDefault().post(new EventBean(EventType.GO_SHARE_ALL));
            finish();
        } else if (id == R.id.tv_creative_thinking_see_more) {
            EventBus.getDefault().post(new EventBean(EventType.GO_SHARE_INNOVATIVE_THINK_1));
            finish();
        }
    }
}
