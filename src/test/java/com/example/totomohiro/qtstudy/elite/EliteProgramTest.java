/*
 * Covers the elite program: the Elite tab's class cards and their comparison tables, the class
 * screen's info, tabs and start-learning routes, the lesson playback screen, and the gate that
 * decides whether playback starts or a dialog explains why not. The static helpers reach into
 * nested RecyclerViews: open starts a class screen and waits for its first chapter, lesson finds a
 * lesson row inside a chapter row, and play taps a lesson's playback button and returns the dialog
 * text or checks the started intent. Purchases are simulated by adding classId:userId entries to
 * store.paidClasses before a screen is opened again.
 */
package com.example.totomohiro.qtstudy.elite;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.elite.EliteProgramActivity;
import com.example.totomohiro.qtstudy.ui.elite.course.EliteProgramCoursePlayActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.main.elite.EliteProgramFragment;
import com.example.totomohiro.qtstudy.ui.project.process.ProjectPracticeProcessActivity;
import com.example.totomohiro.qtstudy.ui.project.process.learning.content.detail.LearningContentDetailsActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EliteProgramTest extends AppCase {

    /**
     * Dialog text for a lesson past the trial in a class the user hasn't paid for.
     */
    private static final String TRIAL_OVER = "您试听章节已经结束\n示例课堂APP端\n暂不提供付费功能";
    /**
     * Dialog text for a lesson the schedule hasn't reached yet; paid users get it too.
     */
    private static final String NOT_YET = "同学您好，我们的课程还没有进行到这章节， 请按照计划进度学习！";

    /** The row at position of a list, once its data came and the list has laid it out (not its footer). */
    static View row(RecyclerView list, int position) {
        // The adapter's data list is checked rather than getItemCount, which would count a footer
        // row as well.
        until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > position);
        // Scrolling first makes the list bind a holder for a row that is off screen; without it
        // findViewHolderForAdapterPosition stays null for such rows.
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The class screen as the Elite tab starts it, once its lessons have come. */
    static EliteProgramActivity open(int type, long classId) {
        // The same extras the Elite tab sends: type, plus classId as a long.
        Intent intent = new Intent().putExtra("type", type).putExtra("classId", classId);
        EliteProgramActivity a = start(EliteProgramActivity.class, intent);
        // Waiting for chapter 0 makes sure the lessons have come before callers look for rows.
        row(a.findViewById(R.id.recycler_view), 0);
        return a;
    }

    /** Lesson row of chapter c. */
    static View lesson(EliteProgramActivity a, int c, int l) {
        // Each chapter row holds its own list under the same id, so the second lookup searches
        // inside that row: lesson(a, 1, 2) is the third lesson of the second chapter.
        return row(row(a.findViewById(R.id.recycler_view), c).findViewById(R.id.recycler_view), l);
    }

    /** Taps a lesson's playback button; returns the dialog text, or null when the player started. */
    static String play(EliteProgramActivity a, int c, int l, int classIndexId) {
        // Resetting first stops a dialog from an earlier call being taken as this one's.
        ShadowDialog.reset();
        lesson(a, c, l).findViewById(R.id.tv_course_playback).performClick();
        if (ShadowDialog.getLatestDialog() != null) {
            // A dialog must come without any activity started alongside it.
            assertNull(shadowOf(a).getNextStartedActivity());
            return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
        }
        Intent i = started(a, EliteProgramCoursePlayActivity.class);
        // classIndexId is checked so the player starting for the wrong lesson fails the test.
        assertEquals(classIndexId, i.getIntExtra("classIndexId", 0));
        return null;
    }

    @Test
    public void eliteTabListsCurrentClassesWithTheirComparison() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_elite);
        // The tab's view is found by looking through the fragments for the Elite one.
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EliteProgramFragment) tab = f.getView();
        }
        RecyclerView grades = tab.findViewById(R.id.recycler_view);
        View java = row(grades, 0);
        assertEquals("Java 后端精英班", text(java, R.id.tv_title));
        RecyclerView table = java.findViewById(R.id.recycler_view);
        // The comparison table under each class card holds 10 rows.
        assertEquals(10, table.getAdapter().getItemCount());
        assertEquals("个人自由缴费报名", text(row(table, 0), R.id.tv_content));
        java.findViewById(R.id.ll_see_detail).performClick();
        // Signed out, the detail link leads to login.
        started(main, LoginActivity.class);

        signUp("13700040001");
        View trade = row(grades, 1);
        assertEquals("外贸实务速成班", text(trade, R.id.tv_title));
        assertEquals("团队组织参与", text(row(trade.findViewById(R.id.recycler_view), 0), R.id.tv_content));
        trade.findViewById(R.id.ll_see_detail).performClick();
        Intent detail = started(main, EliteProgramActivity.class);
        assertEquals(1, detail.getIntExtra("type", -1));
        // Signed in, the second card opens its class screen with type 1 and classId 2.
        assertEquals(2L, detail.getLongExtra("classId", 0));
    }

    @Test
    public void classScreenShowsItsInfoAndRoutesStartLearning() throws Exception {
        signUp("13700040002");
        EliteProgramActivity a = open(0, 1);
        assertEquals("Java 后端精英班", text(a, R.id.tv_title));
        assertEquals("12 周项目实战", text(a, R.id.tv_class_top_title));
        assertEquals("128人已报名", text(a, R.id.tv_learn_count));
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals("实践收获", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        // Selecting the third tab shows its own layout and hides the first tab's marker.
        assertTrue(a.findViewById(R.id.ll_tab_3).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.iv_tab_1).getVisibility() == View.GONE);

        assertEquals("第二章 项目培训", text(row(a.findViewById(R.id.recycler_view), 1), R.id.tv_title));
        // The first lesson offers no start-learning button.
        assertEquals(View.GONE, lesson(a, 0, 0).findViewById(R.id.tv_start_learning).getVisibility());
        lesson(a, 0, 1).findViewById(R.id.tv_start_learning).performClick();
        // Start learning routes by lesson: this one opens learning content with id 12 and type 1.
        Intent content = started(a, LearningContentDetailsActivity.class);
        assertEquals(12L, content.getLongExtra("id", 0));
        assertEquals(1, content.getIntExtra("type", 0));
        lesson(a, 0, 2).findViewById(R.id.tv_start_learning).performClick();
        // These two open project practice, with type and openTab chosen per lesson: 1 and 3 here,
        // 2 and 1 below.
        Intent upgrade = started(a, ProjectPracticeProcessActivity.class);
        assertEquals(1, upgrade.getIntExtra("type", 0));
        assertEquals(3, upgrade.getIntExtra("openTab", 0));
        lesson(a, 1, 0).findViewById(R.id.tv_start_learning).performClick();
        Intent selfLearn = started(a, ProjectPracticeProcessActivity.class);
        assertEquals(2, selfLearn.getIntExtra("type", 0));
        assertEquals(1, selfLearn.getIntExtra("openTab", 0));
        lesson(a, 1, 2).findViewById(R.id.tv_start_learning).performClick();
        // This lesson opens its page in the in-app web view.
        assertEquals("http://www.edu-app.example/classPage/23", started(a, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void playbackListsTheLessonsVideosAndSwitchesOnTap() throws Exception {
        signUp("13700040003");
        EliteProgramActivity a = open(0, 1);
        lesson(a, 0, 1).findViewById(R.id.tv_course_playback).performClick();
        EliteProgramCoursePlayActivity p = follow(a, EliteProgramCoursePlayActivity.class);
        until(() -> text(p, R.id.tv_title).equals("需求分析（上）"));
        RecyclerView videos = p.findViewById(R.id.recycler_view);
        // The lesson has two videos; tapping the second switches the title on the same screen.
        assertEquals(2, videos.getAdapter().getItemCount());
        row(videos, 1).performClick();
        assertEquals("需求分析（下）", text(p, R.id.tv_title));
    }

    @Test
    public void playbackGateFollowsPurchaseAndPayType() throws Exception {
        signUp("13700040004");
        // The user id is needed to build the paidClasses entries below.
        long userId = store.userByMobile("13700040004").get("userId").getAsLong();
        EliteProgramActivity trial = open(0, 1);
        // Unpaid, lesson 11 plays as the trial, lessons 13 and 22 lie past it, and lesson 23
        // hasn't been reached.
        assertNull(play(trial, 0, 0, 11));
        assertEquals(TRIAL_OVER, play(trial, 0, 2, 13));
        assertEquals(TRIAL_OVER, play(trial, 1, 1, 22));
        assertEquals(NOT_YET, play(trial, 1, 2, 23));
        EliteProgramActivity boutique = open(1, 2);
        // In class 2 even the first lesson lies past the trial.
        assertEquals(TRIAL_OVER, play(boutique, 0, 0, 32));

        // Both classes are marked paid, and the screens are opened again so they read the new
        // state.
        store.paidClasses.add("1:" + userId);
        store.paidClasses.add("2:" + userId);
        EliteProgramActivity bought = open(0, 1);
        // Paying doesn't lift the schedule: lesson 22 still isn't reached.
        assertEquals(NOT_YET, play(bought, 1, 1, 22));
        // play isn't used here because the playback screen's title is checked as well.
        lesson(bought, 0, 2).findViewById(R.id.tv_course_playback).performClick();
        EliteProgramCoursePlayActivity p = follow(bought, EliteProgramCoursePlayActivity.class);
        until(() -> text(p, R.id.tv_title).equals("升级测试讲解"));
        assertNull(play(open(1, 2), 0, 0, 32));
    }
}
