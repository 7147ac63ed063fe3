/*
 * Checks the home tab of the main screen: its sections fill from the store, a failing list hides
 * only its own section, its shortcuts start the right screens or switch tabs, headline audio plays
 * from a row and its position is saved, and scanning needs the camera permission. Screens come
 * from HomeCase, so they are closed after each test. row and drain are shared with HeadlinesTest
 * and MessageSearchTest; row forces a layout before it reads a view.
 */
package com.example.totomohiro.qtstudy.home;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.home.HomeAcademicHeadlinesAdapter;
import com.example.totomohiro.qtstudy.ui.about.AboutAppActivity;
import com.example.totomohiro.qtstudy.ui.curriculum.AllCurriculumCourseActivity;
import com.example.totomohiro.qtstudy.ui.headlines.list.HeadlinesListActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.main.elite.EliteProgramFragment;
import com.example.totomohiro.qtstudy.ui.main.home.HomeFragment;
import com.example.totomohiro.qtstudy.ui.main.project.ProjectPracticeFragment;
import com.example.totomohiro.qtstudy.ui.main.share.ShareFragment;
import com.example.totomohiro.qtstudy.ui.message.MessageListActivity;
import com.example.totomohiro.qtstudy.ui.project.process.ProjectPracticeProcessActivity;
import com.example.totomohiro.qtstudy.ui.project.process.practice.PracticeProcessActivity;
import com.example.totomohiro.qtstudy.ui.scanCode.ScanCodeActivity;
import com.example.totomohiro.qtstudy.ui.search.SearchActivity;
import com.example.totomohiro.qtstudy.ui.video.VideoActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yz.base.util.SpUtil;
import com.yz.net.bean.topnew.TopNewsBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends HomeCase {

    /** Lays the list out and returns the view of one row. */
    static View row(RecyclerView rv, int position) {
        // Measures exactly 1080 px wide and lays out 4000 px tall; a height spec of 0 is
        // UNSPECIFIED with size 0. Only rows inside the laid-out area get views, and
        // findViewByPosition returns null for any other row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Fails the test if no home fragment is attached.
     */
    private static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home");
    }

    @Test
    public void feedFillsItsSectionsAndHidesAFailedOne() {
        MainActivity main = open(MainActivity.class);
        settled(); // each section, and the banner, has its own answer
        until(() -> shown(main, R.id.cl_academic_headlines) && shown(main, R.id.cl_professional_courses_home)
                && shown(main, R.id.cl_creative_thinking));
        assertTrue(shown(main, R.id.banner_home));
        RecyclerView news = main.findViewById(R.id.rv_academic_headlines);
        // The counts are the ones the store serves: 3 headlines, and 2 real banner pages.
        assertEquals(3, news.getAdapter().getItemCount());
        assertEquals(2, ((com.youth.banner.Banner<?, ?>) main.findViewById(R.id.banner_home)).getRealCount());

        // a headline the server can't sort makes its list fail: pull to refresh hides that section only
        JsonObject first = store.list("topNews").get(0);
        // Removing createTime makes the headline request fail. The finally puts the field back
        // even if the wait fails, so later steps see a whole entry.
        JsonElement created = first.remove("createTime");
        try {
            // onRefresh is called directly, as a pull would call it.
            home(main).onRefresh();
            until(() -> !shown(main, R.id.cl_academic_headlines));
        } finally {
            first.add("createTime", created);
        }
        assertTrue(shown(main, R.id.cl_professional_courses_home));
        assertTrue(shown(main, R.id.cl_creative_thinking));
    }

    /** Forgets what the screen started so far (the start-up permission requests). */
    static void drain(android.app.Activity a) {
        // Each call removes the next queued start, and the loop ends when the queue is empty, so
        // later started checks see only starts that come after.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // skip
        }
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        MainActivity main = open(MainActivity.class);
        drain(main);
        // While signed out, the message icon leads to login instead.
        click(main, R.id.iv_message);
        started(main, LoginActivity.class);

        signUp("13700010002");
        int[] ids = {R.id.iv_message, R.id.tv_search, R.id.tv_all_courses, R.id.tv_academic_headlines_view_all,
                R.id.iv_project_practice_1, R.id.iv_elite_planning_image};
        Class<?>[] screens = {MessageListActivity.class, SearchActivity.class, AllCurriculumCourseActivity.class,
                HeadlinesListActivity.class, PracticeProcessActivity.class, VideoActivity.class};
        // ids and screens pair by index, and each click must start its matching screen.
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            started(main, (Class) screens[i]);
        }
        click(main, R.id.iv_project_practice_2);
        // The second practice image passes type 1.
        assertEquals(1, started(main, ProjectPracticeProcessActivity.class).getIntExtra("type", 0));

        // stages 0–1 may not open the training stage, nor stages 0–2 the actual combat one
        click(main, R.id.iv_project_practice_3);
        toast("暂无权限");
        // Stage 2 is written to the user prefs, and onResume makes home read it again; the
        // training image then opens with type 2.
        SpUtil.getUserSp().edit().putString("stage", "2").commit();
        home(main).onResume();
        click(main, R.id.iv_project_practice_3);
        assertEquals(2, started(main, ProjectPracticeProcessActivity.class).getIntExtra("type", 0));
        click(main, R.id.iv_project_practice_4);
        // At stage 2, the fourth image starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // About's links switch the host's tabs and close it
        click(main, R.id.tv_elite_planning_see_more);
        AboutAppActivity about = go(main, AboutAppActivity.class);
        click(about, R.id.tv_project_practice_see_more);
        assertTrue(about.isFinishing());
        assertFalse(fragment(main, ProjectPracticeFragment.class).isHidden());

        // Each shortcut lives on the home tab, so home is selected again before each one is
        // clicked.
        click(main, R.id.tab_home);
        click(main, R.id.iv_elite_program);
        assertFalse(fragment(main, EliteProgramFragment.class).isHidden());
        click(main, R.id.tab_home);
        click(main, R.id.tv_creative_thinking_all_videos);
        assertFalse(fragment(main, ShareFragment.class).isHidden());
        assertTrue(home(main).isHidden());
    }

    private static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getName());
    }

    @Test
    public void headlineAudioPlaysFromHomeAndItsPositionIsRecorded() throws Exception {
        signUp("13700010003");
        long userId = store.userByMobile("13700010003").get("userId").getAsLong();
        MainActivity main = open(MainActivity.class);
        settled(); // Project's user info posts event 1, on which Home loads its headlines again
        RecyclerView news = main.findViewById(R.id.rv_academic_headlines);
        assertTrue(news.getAdapter().getItemCount() > 0);
        // The adapter's own bean is used, because its playing flag and view time are what this
        // test reads.
        TopNewsBean bean = ((HomeAcademicHeadlinesAdapter) news.getAdapter()).getData().get(0);
        // Registers a 300 s duration with no prepare delay for the bean's audio source, so the
        // player can prepare it and it does not reach its end during the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://file.media-host.example/" + bean.getMp3Url()),
                new ShadowMediaPlayer.MediaInfo(300_000, 0));

        row(news, 0).findViewById(R.id.iv_home_play_status).performClick();
        assertTrue(bean.isPlaying());
        for (int s = 0; s < 6; s++) {
            // a second at a time, as on a phone: each second's position is sent and answered
            // before the next, so they reach the server in order
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settled();
        }

        // a second tap pauses it there
        row(news, 0).findViewById(R.id.iv_home_play_status).performClick();
        assertFalse(bean.isPlaying());
        long at = bean.getViewTime();
        // Six one-second steps are expected to leave it at 5 or more.
        assertTrue(at >= 5);
        // The store must reach exactly the paused value and then keep it through 3 more seconds,
        // so no later tick overwrites it.
        until(() -> store.viewTime("topNews", bean.getTopNewsId(), userId) == at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(at, store.viewTime("topNews", bean.getTopNewsId(), userId));
    }

    @Test
    public void scanOpensOnlyWithTheCameraPermission() {
        MainActivity main = open(MainActivity.class);
        drain(main);
        click(main, R.id.iv_scan);
        // Without CAMERA nothing is started; the screen asks for the permission with request code
        // 9999.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(9999, shadowOf(main).getLastRequestedPermission().requestCode);

        // Once the permission is granted, the same click opens the scanner with its camera view
        // shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.iv_scan);
        ScanCodeActivity scan = go(main, ScanCodeActivity.class);
        assertTrue(scan.findViewById(R.id.zxingview).isShown());
    }
}
