package com.example.totomohiro.qtstudy.study;

import android.view.View;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.evaluation.evaluation.list.EvaluationListActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.study.plan.StudyPan2Activity;
import com.example.totomohiro.qtstudy.ui.study.plan.StudyPanActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StudyTabTest extends AppCase {

    @Test
    public void unpaidStudentReadsThePlanIntroductionThenItsVideo() throws Exception {
        signUp("13700060001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_study);
        assertEquals(View.VISIBLE, main.findViewById(R.id.notPayLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.zhuanyefangxiangLayout).getVisibility());
        click(main, R.id.panLayout);
        StudyPanActivity pan = follow(main, StudyPanActivity.class);
        until(() -> text(pan, R.id.titleText).endsWith("同学学业规划方案"));
        click(pan, R.id.nextBtn);
        StudyPan2Activity video = follow(pan, StudyPan2Activity.class);
        click(video, R.id.payBtn);
        started(video, EvaluationListActivity.class);
    }
}
