/*
 * Robolectric tests of the study tab in MainActivity and the screens it leads to, split across
 * signed-out users, unpaid students and paid students. Unpaid students see notPayLayout and the
 * plan introduction with its video, whose pay button opens the career test list. Paid students see
 * taskBtn and reach the plan, guide, proof and direction screens. The error paths are checked by
 * their toasts: an unpaid student opening the paid plan, and a resource id that has no content.
 */
package com.example.totomohiro.qtstudy.study;

import android.content.Intent;
import android.view.View;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.evaluation.evaluation.list.EvaluationListActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.study.guide.StudyGuideActivity;
import com.example.totomohiro.qtstudy.ui.study.orientation.StudyOrientationActivity;
import com.example.totomohiro.qtstudy.ui.study.plan.StudyPan2Activity;
import com.example.totomohiro.qtstudy.ui.study.plan.StudyPanActivity;
import com.example.totomohiro.qtstudy.ui.study.planPay.StudyPlanPay3Activity;
import com.example.totomohiro.qtstudy.ui.study.planPay.StudyPlanPayActivity;
import com.example.totomohiro.qtstudy.ui.study.prove.StudyProveActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StudyTabTest extends StudyCase {

    @Test
    public void unpaidStudentReadsThePlanIntroductionThenItsVideo() throws Exception {
        signUp("13700060001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_study);
        assertEquals(View.VISIBLE, main.findViewById(R.id.notPayLayout).getVisibility());
        // The direction entry is hidden until the student is paid.
        assertEquals(View.GONE, main.findViewById(R.id.zhuanyefangxiangLayout).getVisibility());
        click(main, R.id.guideLayout);
        StudyPanActivity pan = follow(main, StudyPanActivity.class);
        // Both texts are checked in one wait, so neither is read before the plan arrives.
        until(() -> text(pan, R.id.titleText).equals("同学学业规划方案") && text(pan, R.id.timeText).equals("2024-05-01"));
        ((TabLayout) pan.findViewById(R.id.tabLayout)).getTabAt(5).view.performClick();
        // Tab 5 scrolls the page to its section, so scrollY moves past 0.
        assertTrue(pan.findViewById(R.id.scroll).getScrollY() > 0);
        click(pan, R.id.nextBtn);
        StudyPan2Activity video = follow(pan, StudyPan2Activity.class);
        click(video, R.id.payBtn);
        started(video, EvaluationListActivity.class);
    }

    @Test
    public void tabBranchesOnSignInAndPaymentAndTheErrorPaths() throws Exception {
        // Signed out, both the tab and the plan entry lead to LoginActivity, and taskBtn stays
        // hidden.
        MainActivity out = start(MainActivity.class);
        click(out, R.id.tab_study);
        started(out, LoginActivity.class);
        assertEquals(View.GONE, out.findViewById(R.id.taskBtn).getVisibility());
        click(out, R.id.panLayout);
        started(out, LoginActivity.class);

        signUp("13700060002");
        // Signed in but without a direction, the paid plan screen only shows a toast.
        start(StudyPlanPayActivity.class);
        toast("尚未开通学习方向");

        // A second number becomes the paid student; specialty 2 gives the 软件工程 direction read
        // below.
        paidStudent("13700060003", 2);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_study);
        assertEquals(View.GONE, main.findViewById(R.id.notPayLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.taskBtn).getVisibility());
        click(main, R.id.panLayout);
        started(main, StudyPlanPayActivity.class);
        click(main, R.id.guideLayout);
        started(main, StudyGuideActivity.class);
        click(main, R.id.xuexizhengmingLayout);
        started(main, StudyProveActivity.class);
        click(main, R.id.zhuanyefangxiangLayout);
        StudyOrientationActivity direction = follow(main, StudyOrientationActivity.class);
        until(() -> text(direction, R.id.titleText).equals("软件工程"));
        assertEquals("面向企业级应用的后端开发方向。", text(direction, R.id.contentText));
        // The download button opens the direction's plan file as a web page.
        click(direction, R.id.downloadBtn);
        assertEquals("http://file.host.example/plan/java-backend.pdf",
                started(direction, WebViewActivity.class).getStringExtra("url"));

        // Resource 999 has no content, so the screen shows a toast saying it is missing or
        // removed.
        start(StudyPlanPay3Activity.class, new Intent(RuntimeEnvironment.getApplication(), StudyPlanPay3Activity.class)
                .putExtra("resourceId", 999));
        toast("内容不存在或已下架");
    }
}
