/*
 * Drives the course screens under Robolectric and reads results back from the data in store: the
 * all-courses list with its category tabs and labels, the play screen's likes, lessons, audio text
 * and progress records, comments on courses and shares, the material download behind a confirm
 * dialog, and the three-tab watched list that reopens a lesson at its saved point. Five tests sign
 * up first, each with its own mobile number, so the likes, records and comments they leave are
 * keyed to a new user id; the sixth taps while signed out before signing up. Asynchronous answers
 * are awaited with until or settled before anything is asserted.
 */
package com.example.totomohiro.qtstudy.course;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsActivity;
import com.example.totomohiro.qtstudy.ui.course.watched.CourseWatchedListActivity;
import com.example.totomohiro.qtstudy.ui.course.watched.share.ShareWatchedListFragment;
import com.example.totomohiro.qtstudy.ui.curriculum.AllCurriculumCourseActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.yz.net.config.Urls;
import com.yz.net.util.DownloadUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStdMp3_3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses: browse, watch, comment, download materials, the watched lists. */
public class CourseJobsTest extends CourseCase {

    @Test
    public void browseCoursesByTabAndLabel() throws Exception {
        // The list below is read straight after start, with no tab or label chosen; it holds all
        // four courses in the order the server gives.
        signUp("13700020101");
        AllCurriculumCourseActivity a = start(AllCurriculumCourseActivity.class);
        View root = root(a);
        assertEquals(Arrays.asList("外贸单证实务", "西方经济学原理", "MySQL 实战", "Java 编程入门"),
                rows(root, R.id.recycler_view_curriculum, R.id.tv_title));

        tab(root, R.id.tab_layout, "计算机类");
        // Switching tab reloads the list asynchronously, so the rows are polled; reading them at
        // once would still show the four unfiltered courses.
        until(() -> rows(root, R.id.recycler_view_curriculum, R.id.tv_title).equals(Arrays.asList("MySQL 实战", "Java 编程入门")));
        clickRow(root, R.id.recycler_view_label, R.id.tv_label_name, "数据库");
        // A label narrows the chosen tab further, from the two computer courses to the single
        // database one.
        until(() -> rows(root, R.id.recycler_view_curriculum, R.id.tv_title).equals(List.of("MySQL 实战")));

        clickRow(root, R.id.recycler_view_curriculum, R.id.tv_title, "MySQL 实战");
        // The row starts the play screen with type 3, the kind the other tests open through
        // details(3, ...), and this course's id 402.
        Intent open = started(a, CoursePlayDetailsActivity.class);
        assertEquals(3, open.getIntExtra("type", 0));
        assertEquals(402L, open.getLongExtra("id", 0));
    }

    @Test
    public void watchCourseLikeAndRecordProgress() throws Exception {
        signUp("13700020102");
        // Course 401 opens on its first lesson, so the title is awaited before the tabs and counts
        // are read.
        ActivityController<CoursePlayDetailsActivity> c = details(3, 401);
        View root = root(c.get());
        until(() -> text(root, R.id.tv_title).equals("第1课 环境搭建"));
        settled(); // the praise count comes in its own answer
        assertEquals(Arrays.asList("列表", "资料下载", "评论"), tabs(root, R.id.tabLayout));
        // The play count is built from the first stored curriculum's views, so the check follows
        // whatever store holds rather than a fixed number.
        JsonObject course = store.list("curricula").get(0);
        assertEquals("播放量：" + course.get("views").getAsLong(), text(root, R.id.tv_play_frequency));

        // The expected count is taken relative to what the screen shows: 7 on screen means 8 after
        // one tap.
        long likes = Long.parseLong(text(root, R.id.tv_zan));
        root.findViewById(R.id.tv_zan).performClick();
        until(() -> text(root, R.id.tv_zan).equals(String.valueOf(likes + 1)));
        // The key carries 501 rather than the course id 401, the same way the record for lesson 3
        // below is keyed by 503.
        assertTrue(store.likes.contains("curriculum:501:" + userId("13700020102")));
        root.findViewById(R.id.tv_zan).performClick(); // liking again keeps the like and the count
        // settled waits out the second request; until can't be used here because nothing is
        // expected to change.
        settled();
        assertEquals(String.valueOf(likes + 1), text(root, R.id.tv_zan));
        assertTrue(store.likes.contains("curriculum:501:" + userId("13700020102")));

        // the audio lesson plays in the audio player, its text under 文稿
        clickRow(root, R.id.recyclerPersonalVideo, R.id.tv_title, "第3课 课程回顾（音频）");
        until(() -> text(root, R.id.tv_title).equals("第3课 课程回顾（音频）"));
        // An audio lesson swaps the visible layout to the audio one, and its second tab becomes 文稿
        // instead of 资料下载.
        assertEquals(View.VISIBLE, root.findViewById(R.id.audioLayout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.videoLayout).getVisibility());
        assertEquals(Arrays.asList("列表", "文稿", "评论"), tabs(root, R.id.tabLayout));
        tab(root, R.id.tabLayout, "文稿");
        // The text is handed to the WebView as data, so the shadow's last loaded data is compared
        // rather than a url.
        assertEquals("重点回顾", shadowOf((WebView) root.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        JzvdStdMp3_3 audio = root.findViewById(R.id.videoplayer2);
        audio.findViewById(R.id.start).performClick();
        // The player is given a surface before it can play; after 1.5 seconds of play the activity
        // is paused and the record is then awaited in store.
        surface(audio);
        playFor(audio, 1500);
        c.pause();
        String key = "curriculum:503:" + userId("13700020102");
        until(() -> store.records.containsKey(key));
        // 1500 ms of play must be stored as a viewTime of at least 1.
        assertTrue(store.records.get(key).get("viewTime").getAsLong() >= 1);

        // a course with no lessons plays its own video
        View single = root(details(3, 404).get());
        // Course 404 has no lessons, so its title and the main player's url come from the course
        // itself.
        until(() -> text(single, R.id.tv_title).equals("外贸企业经理  郑宇"));
        assertEquals("http://file.media.example/video/cur-404.mp4", ((Jzvd) single.findViewById(R.id.videoplayer)).videoUrl);
    }

    @Test
    public void commentAndDeleteMine() throws Exception {
        // signUp returns the new student's id, which the stored comment must carry as studentId.
        int studentId = signUp("13700020103");
        ActivityController<CoursePlayDetailsActivity> c = details(3, 402);
        View root = root(c.get());
        tab(root, R.id.tabLayout, "评论");
        comment(c.get(), "讲得很清楚");
        View mine = row(root, R.id.recyclerComment, R.id.tv_content, "讲得很清楚");
        // The author's own row shows a delete button.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_delete).getVisibility());
        // The stored row is found by its content, not its position, because the comments
        // collection may already hold other rows.
        JsonObject stored = store.rows("comments").stream()
                .filter(x -> x.get("commentContent").getAsString().equals("讲得很清楚")).findFirst().get();
        // The comment is filed with the course id 402 as its target.
        assertEquals(studentId, stored.get("studentId").getAsInt());
        assertEquals(402, stored.get("target").getAsLong());

        mine.findViewById(R.id.tv_delete).performClick();
        toast("删除成功");
        // Deleting removes from store the very row found above, not just the row on screen.
        assertFalse(store.rows("comments").contains(stored));

        // a share's comments go to the share endpoints
        ActivityController<CoursePlayDetailsActivity> share = details(1, 102);
        View shareRoot = root(share.get());
        tab(shareRoot, R.id.tabLayout, "评论");
        comment(share.get(), "很受启发");
        row(shareRoot, R.id.recyclerComment, R.id.tv_content, "很受启发");
        assertTrue(store.rows("comments").stream().anyMatch(x -> x.get("kind").getAsString().equals("share")
                && x.get("target").getAsLong() == 102 && x.get("commentContent").getAsString().equals("很受启发")));
    }

    /**
     * Posts a comment through the play screen's popup: tapping the comment bar opens a
     * PopupWindow, the text goes into its edit field and submit sends it. The popup is taken as
     * the application's latest one, so nothing else may open a popup between the tap and the
     * lookup. frames(40) lets the post and the list reload run before callers look for the row.
     */
    static void comment(CoursePlayDetailsActivity a, String content) {
        settled(); // the first page of comments is in, so it can't land after the post's reload
        a.findViewById(R.id.commentLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.commentEdit)).setText(content);
        popup.getContentView().findViewById(R.id.submitBtn).performClick();
        frames(40);
    }

    @Test
    public void downloadMaterialsAfterConfirming() throws Exception {
        signUp("13700020104");
        // Course 401's first lesson carries two materials, and the title is awaited so they belong
        // to it.
        ActivityController<CoursePlayDetailsActivity> c = details(3, 401);
        View root = root(c.get());
        until(() -> text(root, R.id.tv_title).equals("第1课 环境搭建"));
        tab(root, R.id.tabLayout, "资料下载");
        assertEquals(Arrays.asList("环境搭建讲义", "课后练习"), rows(root, R.id.recycler_view, R.id.tv_title));

        File saved = new File(DownloadUtil.getInstance().getSavePath(), "环境搭建讲义.pdf");
        // A file left by an earlier run is removed first, so the existence check made before
        // confirming can fail.
        saved.delete();
        row(root, R.id.recycler_view, R.id.tv_title, "环境搭建讲义").findViewById(R.id.iv_download).performClick();
        // The download icon only opens a confirm dialog naming the file; nothing is written until
        // its sure button is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("将下载文件:\n环境搭建讲义.pdf", text(confirm.getWindow().getDecorView(), R.id.tv_content));
        assertFalse(saved.exists());
        confirm.findViewById(R.id.tv_sure).performClick();
        toast("下载文件：环境搭建讲义.pdf完成\n已保存至" + DownloadUtil.getInstance().getSavePath());
        // The saved bytes must equal the stored material file, not merely exist.
        assertArrayEquals(store.file("doc/cv-501.pdf"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void watchedListsInThreeTabsAndResume() throws Exception {
        signUp("13700020105");
        // One viewing record is posted per watched tab, for a course lesson, a share and a
        // creative-thinking talk, with viewTime 2, 30 and 60.
        post(Urls.CURRICULUM_INSERT_RECORD, new JSONObject().put("curriculumVideoId", 503).put("viewTime", 2));
        post(Urls.SHARE_VIDEO_INSERT, new JSONObject().put("shareId", 104).put("viewTime", 30));
        post(Urls.INNOVATIVE_THINK_VIDEO_INSERT, new JSONObject().put("innovativeThinkId", 301).put("viewTime", 60));

        ActivityController<CourseWatchedListActivity> c = Robolectric.buildActivity(CourseWatchedListActivity.class).setup();
        CourseWatchedListActivity a = c.get();
        View root = root(a);
        assertEquals(List.of("第3课 课程回顾（音频）"), rows(root, R.id.recycler_view, R.id.tv_title));
        // A viewTime of 2 for lesson 503 reads as 1% watched, and 30 for share 104 as 10%.
        assertEquals(List.of("已看1%"), rows(root, R.id.recycler_view, R.id.tv_progress));
        tab(root, R.id.tab_layout_watched_list, "交流分享");
        until(() -> rows(root, R.id.recycler_view, R.id.tv_progress).equals(List.of("已看10%")));
        assertEquals(List.of("职场沟通技巧（音频）"), rows(root, R.id.recycler_view, R.id.tv_title));
        // back on the screen, a load-more sent before the reload's answer: that answer still replaces the rows
        ShareWatchedListFragment share = (ShareWatchedListFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareWatchedListFragment).findFirst().get();
        c.pause().resume();
        share.onLoadMore(share.getView().findViewById(R.id.smart_refresh_layout));
        // settled lets both answers land; one row afterwards means the load-more's answer added no
        // duplicate of the reloaded row.
        settled();
        assertEquals(List.of("职场沟通技巧（音频）"), rows(share.getView(), R.id.recycler_view, R.id.tv_title));
        tab(root, R.id.tab_layout_watched_list, "创新思维");
        until(() -> rows(root, R.id.recycler_view, R.id.tv_title).equals(List.of("逆向思维训练")));

        tab(root, R.id.tab_layout_watched_list, "专业课程");
        clickRow(root, R.id.recycler_view, R.id.tv_title, "第3课 课程回顾（音频）");
        Intent resume = started(a, CoursePlayDetailsActivity.class);
        // The resume intent names the lesson to play as lastPlayId 503.
        assertEquals(503L, resume.getLongExtra("lastPlayId", 0));
        CoursePlayDetailsActivity played = start(CoursePlayDetailsActivity.class, resume);
        until(() -> text(root(played), R.id.tv_title).equals("第3课 课程回顾（音频）"));
        Jzvd audio = played.findViewById(R.id.videoplayer2);
        // The stored viewTime of 2 comes back as a 2000 ms seek, so the audio player resumes where
        // the record left off.
        assertEquals(2000L, audio.seekToInAdvance);
        assertTrue(audio.videoUrl.endsWith("audio/cv-503.mp3"));
    }

    @Test
    public void signedOutTapsAndEmptyComment() throws Exception {
        // Signed out, both a course tap and a label tap start the login screen.
        AllCurriculumCourseActivity a = start(AllCurriculumCourseActivity.class);
        View root = root(a);
        clickRow(root, R.id.recycler_view_curriculum, R.id.tv_title, "Java 编程入门");
        started(a, LoginActivity.class);
        clickRow(root, R.id.recycler_view_label, R.id.tv_label_name, "数据库");
        started(a, LoginActivity.class);
        // The label tap doesn't filter: all four courses stay listed.
        assertEquals(4, rows(root, R.id.recycler_view_curriculum, R.id.tv_title).size());
        MainActivity main = start(MainActivity.class);
        View share = shareTab(main);
        tab(share, R.id.tab_layout, "行业分享");
        // The Share tab's rows also send a signed-out user to login.
        clickRow(page(share, R.id.view_pager), R.id.recycler_view, R.id.tv_title, "产品经理的一天");
        started(main, LoginActivity.class);

        signUp("13700020106");
        ActivityController<CoursePlayDetailsActivity> c = details(2, 302);
        tab(root(c.get()), R.id.tabLayout, "评论");
        int before = store.rows("comments").size();
        comment(c.get(), "");
        toast("评论内容不能为空");
        // An empty comment is refused with a toast, and the unchanged row count shows nothing
        // reached store.
        assertEquals(before, store.rows("comments").size());
    }
}
