/*
 * Robolectric tests that drive the project-practice screens against the server data kept in
 * `store`, checking texts, started intents, toasts, WebView HTML, clipboard and files. The helpers
 * do the following: open a stage screen from its "type" and "openTab" extras, find a shown
 * TextView by its text, tap the RecyclerView row around that text, and read the HTML last loaded
 * into a WebView. Other helpers sign up a user and record its id, and add mentor reviews to the
 * store. Store changes (stage, reviews) are mostly made before the screen that reads them opens,
 * or are followed by a refresh or reload, since an open screen does not see them otherwise.
 */
package com.example.totomohiro.qtstudy.practice;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.main.project.ProjectPracticeFragment;
import com.example.totomohiro.qtstudy.ui.project.process.ProjectPracticeProcessActivity;
import com.example.totomohiro.qtstudy.ui.project.process.learning.content.child.LearningContentChildrenActivity;
import com.example.totomohiro.qtstudy.ui.project.process.learning.content.detail.LearningContentDetailsActivity;
import com.example.totomohiro.qtstudy.ui.project.process.main.AddCustomerServiceWechatActivity;
import com.example.totomohiro.qtstudy.ui.project.process.main.leave.LeaveMessageActivity;
import com.example.totomohiro.qtstudy.ui.project.process.practice.PracticeProcessActivity;
import com.example.totomohiro.qtstudy.ui.project.process.training.operation.TrainingOperationTaskDetailsActivity;
import com.example.totomohiro.qtstudy.ui.project.process.training.operation.ViewRequirementsDocumentActivity;
import com.example.totomohiro.qtstudy.ui.project.process.upgrade.UpgradeTestModuleDetailActivity;
import com.example.totomohiro.qtstudy.ui.project.process.video.ProjectPracticeProcessVideoDetailsActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.yz.base.util.SpUtil;
import com.yz.net.util.DownloadUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Project practice: the tab, a stage's tabs, learning content, training tasks, upgrade test, videos. */
public class PracticeTest extends AppCase {

    /** A stage's screen opened on the given tab, as a module-work message opens it. */
    private static ProjectPracticeProcessActivity stage(int type, int openTab) {
        // The tests use type 1, 2 and 3 and expect 3, 4 and 2 tabs for them; openTab picks the tab
        // selected on start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectPracticeProcessActivity.class);
        return start(ProjectPracticeProcessActivity.class, intent.putExtra("type", type).putExtra("openTab", openTab));
    }

    /**
     * Depth-first search in child-index order that returns the first shown TextView whose text
     * equals `text`, or null. The isShown check keeps labels inside gone or invisible layouts from
     * matching.
     */
    private static TextView find(View v, String text) {
        // `text` must not be null, since `text.equals` is called on it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return (TextView) v;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Waits for the list row showing this text and taps it. */
    private static void tapRow(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        // Waits until the label is there, because list rows are bound after their data arrives.
        until(() -> find(root, text) != null);
        View v = find(root, text);
        // Climbs from the label to the view whose parent is the RecyclerView, that is, the row
        // itself, so the row's click listener fires rather than one on the label.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        until(() -> true);
    }

    /**
     * Returns the data of the last loadDataWithBaseURL call on that WebView, or null if nothing
     * was loaded that way. The tests compare it with the review HTML or the placeholder text.
     */
    private static String web(Activity a, int id) {
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL last =
                shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL();
        return last == null ? null : last.data;
    }

    /**
     * Set by user(); it stays 0 in tests or parts of tests that run before any sign-up.
     */
    private long userId;

    private void user(String mobile) throws Exception {
        signUp(mobile);
        userId = store.userByMobile(mobile).get("userId").getAsLong();
        // Waits until the app has stored the same id (as a string) in its user preferences, so
        // that the screens started next see a signed-in user.
        until(() -> String.valueOf(userId).equals(SpUtil.getUserSp().getString("userId", "")));
    }

    private void setStage(String stage) {
        // Changes only the store. A screen already open sees the new stage after it refreshes,
        // which is why the tests call onRefresh and wait on the "stage" preference.
        store.studentOf(userId).addProperty("stage", stage);
    }

    /** The next started screen of that class, skipping others the activity started before it. */
    private static Intent startedSkipping(Activity from, Class<? extends Activity> expected) {
        // Consumes the started intents in order and discards those for other classes. Intents with
        // no component, such as implicit ones, are skipped too. It throws once the queue is empty.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(expected.getSimpleName() + " not started");
    }

    /** A mentor's review of the user's work on a job, as the server keeps it. */
    private void review(long jobId, String jobType, long indexId, int level, String approveInfo) {
        // One row of "works". The tests use jobType "1" with indexId as the section id, "2" for
        // the upgrade test (jobId 32), and "3" for a training task (jobId 36).
        JsonObject w = new JsonObject();
        w.addProperty("userId", userId);
        w.addProperty("jobId", jobId);
        w.addProperty("jobType", jobType);
        w.addProperty("indexId", indexId);
        w.addProperty("level", level);
        w.addProperty("approveInfo", approveInfo);
        w.addProperty("iframe", "");
        store.rows("works").add(w);
    }

    @Test
    public void tabShowsStageEntriesAndRefreshedStage() throws Exception {
        user("13700050001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_project);
        assertEquals("你好呀~\n您目前正处于孵化阶段，立即开始进阶吧！", text(main, R.id.tv_welcome));
        click(main, R.id.iv_incubation);
        // The incubation entry opens the stage screen with type 1.
        assertEquals(1, started(main, ProjectPracticeProcessActivity.class).getIntExtra("type", 0));
        click(main, R.id.iv_practice);
        started(main, PracticeProcessActivity.class);

        setStage("2");
        ((ProjectPracticeFragment) main.getSupportFragmentManager().getFragments().get(2)).onRefresh();
        until(() -> "2".equals(SpUtil.getUserSp().getString("stage", "")));
        // Leaving the tab and coming back re-renders the welcome text from the new stage.
        click(main, R.id.tab_home);
        click(main, R.id.tab_project);
        assertEquals("你好呀~\n您目前正处于实训阶段，立即开始进阶吧！", text(main, R.id.tv_welcome));
        click(main, R.id.iv_training);
        assertEquals(2, started(main, ProjectPracticeProcessActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void chartShowsItsSteps() {
        PracticeProcessActivity chart = start(PracticeProcessActivity.class);
        for (int id : new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_2_bg, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7}) {
            // Waits for each of the eight images to receive a drawable.
            until(() -> ((ImageView) chart.findViewById(id)).getDrawable() != null);
        }
        click(chart, R.id.iv_back);
        assertTrue(chart.isFinishing());
    }

    @Test
    public void stageTabsByTypeAndLoginForOtherTabs() throws Exception {
        ProjectPracticeProcessActivity out = stage(1, 0);
        // A logged-out user can stay on tab 0, but selecting tab 1 sends them to login and closes
        // the stage screen.
        assertFalse(out.isFinishing());
        ((TabLayout) out.findViewById(R.id.tab_layout)).getTabAt(1).select();
        started(out, LoginActivity.class);
        assertTrue(out.isFinishing());

        user("13700050002");
        ProjectPracticeProcessActivity training = stage(2, 0);
        assertEquals("实训阶段", text(training, R.id.tv_title));
        TabLayout tabs = training.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("实训操作", tabs.getTabAt(2).getText());
        click(training, R.id.tv_consult);
        String url = started(training, WebViewActivity.class).getStringExtra("url");
        // The URL is also the failure message. The visitor's id and mobile must appear as adjacent
        // query parameters.
        assertTrue(url, url.contains("visiter_id=" + userId + "&visiter_name=13700050002"));
        tabs.getTabAt(3).select();
        // Tab 3 of the training stage lists the upgrade modules.
        until(() -> find(training.getWindow().getDecorView(), "用户模块") != null);
        assertEquals(2, stage(3, 0).<TabLayout>findViewById(R.id.tab_layout).getTabCount());
        assertEquals(3, stage(1, 0).<TabLayout>findViewById(R.id.tab_layout).getTabCount());
    }

    @Test
    public void wechatCodeSavedOnceStorageAllowed() {
        ProjectPracticeProcessActivity incubation = stage(1, 0);
        click(incubation, R.id.tv_add_wechat_incubation);
        AddCustomerServiceWechatActivity wechat = follow(incubation, AddCustomerServiceWechatActivity.class);
        assertEquals("扫码添加小周学长吧", text(wechat, R.id.tv_add_wechat));
        File album = new File(wechat.getExternalCacheDir(), "image");
        click(wechat, R.id.tv_save_wechat);
        toast("请给予App读写手机文件目录的权限");
        // Passes both when the folder is absent and when it is empty, because without the
        // permission nothing is written.
        assertFalse(album.exists() && album.list().length > 0);
        // Grants the permission through the shadow application, so the second tap saves exactly
        // one image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(wechat, R.id.tv_save_wechat);
        toast("保存学长微信成功");
        assertEquals(1, album.list().length);
    }

    @Test
    public void selfLearningTreeChildrenFilesAndVideos() throws Exception {
        user("13700050003");
        // openTab 1 opens the self-learning tab of the training stage.
        ProjectPracticeProcessActivity training = stage(2, 1);
        tapRow(training, "项目培训");
        Intent toChildren = started(training, LearningContentChildrenActivity.class);
        // The id extra is read as a Serializable Long, so it is compared with 2L, not 2.
        assertEquals(2L, toChildren.getSerializableExtra("id"));
        LearningContentChildrenActivity children = start(LearningContentChildrenActivity.class, toChildren);
        tapRow(children, "接口设计");
        Intent toDetails = started(children, LearningContentDetailsActivity.class);
        assertEquals(21L, toDetails.getSerializableExtra("id"));
        // id_list holds the sibling ids as a bracketed list. Here it has one entry, so the details
        // screen has no neighbours.
        assertEquals("[21]", toDetails.getStringExtra("id_list"));

        File saved = new File(DownloadUtil.getInstance().getSavePath(), "接口规范.pdf");
        // Removes any earlier download so that the existence check below means something.
        saved.delete();
        View root = training.getWindow().getDecorView();
        until(() -> find(root, "接口规范") != null);
        ((View) find(root, "接口规范").getParent()).findViewById(R.id.iv_download).performClick();
        // Nothing is downloaded until the confirmation dialog is accepted.
        assertFalse(saved.exists());
        ShadowDialog.getLatestDialog().findViewById(com.yz.base.R.id.tv_sure).performClick();
        until(() -> saved.length() > 0);
        // Checks the "%PDF" header to confirm that a PDF body was written, not an error page.
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved.toPath())).startsWith("%PDF"));
        // One-element array used as a holder, because the lambda can only capture effectively
        // final variables. The polling drops the other started intents until an ACTION_VIEW one
        // appears.
        Intent[] view = new Intent[1];
        until(() -> {
            Intent next = shadowOf(training).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                view[0] = next;
            }
            return view[0] != null;
        });
        assertEquals("application/pdf", view[0].getType());

        tapRow(training, "接口设计演示");
        Intent toVideo = started(training, ProjectPracticeProcessVideoDetailsActivity.class);
        // current_id is an int extra, unlike the Long ids above.
        assertEquals(42, toVideo.getIntExtra("current_id", 0));
        assertEquals("接口设计演示", text(start(ProjectPracticeProcessVideoDetailsActivity.class, toVideo), R.id.tv_title));
    }

    @Test
    public void sectionWithMentorReviewPreviousAndNext() throws Exception {
        user("13700050004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningContentDetailsActivity.class)
                .putExtra("id", 12L).putExtra("type", 1).putExtra("position", 1).putExtra("id_list", "[11,12]");
        LearningContentDetailsActivity details = start(LearningContentDetailsActivity.class, intent);
        until(() -> details.findViewById(R.id.ll_project_evaluation).getVisibility() == View.VISIBLE);
        assertEquals("需求分析", text(details, R.id.tv_title));
        // With no review in the store, the placeholder text is loaded into the review WebView.
        assertEquals("暂无导师评价哦", web(details, R.id.web_mentor_project_evaluation_content));
        assertEquals(View.VISIBLE, details.findViewById(R.id.web_mentor_project_evaluation_content).getVisibility());
        assertFalse(details.findViewById(R.id.tv_next_section).isEnabled());

        // Added after the screen has loaded, so it only shows once section 12 is loaded again.
        review(31, "1", 12, 1, "<p>结构清晰</p>");
        click(details, R.id.tv_previous_section);
        until(() -> "市场调研".equals(text(details, R.id.tv_title)));
        // This section's details are still on their way; an answer that arrived after the next
        // section's would stand in for it.
        settled();
        // Position 0 has no previous section. The evaluation block is gone for this section.
        assertFalse(details.findViewById(R.id.tv_previous_section).isEnabled());
        assertEquals(View.GONE, details.findViewById(R.id.ll_project_evaluation).getVisibility());
        click(details, R.id.tv_next_section);
        until(() -> "需求分析".equals(text(details, R.id.tv_title)));
        // Returning to section 12 refetches it, and now the review added above is shown.
        until(() -> "<p>结构清晰</p>".equals(web(details, R.id.web_mentor_project_evaluation_content)));
    }

    @Test
    public void trainingTasksInOrderWithRatingAndDocument() throws Exception {
        user("13700050005");
        setStage("2");
        // Seeded before the screen opens, so task 1 loads as rated and task 2 as unlocked.
        review(36, "3", 0, 1, "<p>第一个任务完成得很好</p>");
        ProjectPracticeProcessActivity training = stage(2, 2);
        until(() -> "已评分".equals(text(training, R.id.tv_evaluation_status_1)));
        assertEquals("已解锁", text(training, R.id.tv_training_operation_task_lock_status_2));
        assertEquals("未解锁", text(training, R.id.tv_training_operation_task_lock_status_3));
        // The fourth task card stays gone.
        assertEquals(View.GONE, training.findViewById(R.id.cl_training_operation_task_4).getVisibility());
        click(training, R.id.cl_training_operation_task_3);
        // Tasks must be opened in order, and the toast names the first unfinished one.
        toast("您的第2个任务未完成，\n请按照顺序操作！");
        click(training, R.id.tv_git_url);
        toast("复制成功");
        ClipboardManager clip = (ClipboardManager) training.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the repository URL copies its text to the clipboard.
        assertEquals("https://git.example/shop.git", clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(training, R.id.cl_training_operation_task_1);
        TrainingOperationTaskDetailsActivity task = follow(training, TrainingOperationTaskDetailsActivity.class);
        assertEquals("需求说明", text(task, R.id.tv_title));
        // The task details screen fetches the review for job 36 and shows it with the rated
        // status.
        until(() -> "<p>第一个任务完成得很好</p>".equals(web(task, R.id.web_mentor_project_evaluation_content)));
        assertEquals("已评分", text(task, R.id.tv_evaluation_status));
        click(task, R.id.bt_view_requirements_document);
        ViewRequirementsDocumentActivity doc = follow(task, ViewRequirementsDocumentActivity.class);
        assertEquals("<h3>需求说明</h3><p>完成商品、购物车与订单。</p>", web(doc, R.id.web_view));

        click(training, R.id.cl_training_operation_task_2);
        TrainingOperationTaskDetailsActivity second = follow(training, TrainingOperationTaskDetailsActivity.class);
        // Task 2 has no review, so it shows the placeholder and the unrated status.
        until(() -> "暂无导师评价哦".equals(web(second, R.id.web_mentor_project_evaluation_content)));
        assertEquals("未评分", text(second, R.id.tv_evaluation_status));

        // The mentor's tutor-WeChat link below the tasks opens the tutor's code.
        TextView tutor = training.findViewById(R.id.tv_add_tutor_wechat_message);
        ((Spanned) tutor.getText()).getSpans(0, tutor.length(), ClickableSpan.class)[0].onClick(tutor);
        // The tutor's WeChat screen is opened with type 2.
        assertEquals(2, started(training, AddCustomerServiceWechatActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void moduleWorkPushOpensTheReviewedTask() throws Exception {
        user("13700050006");
        // The push extra is the payload string under JPush's extra key: a module-work review of
        // job 36 with its HTML.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("cn.jpush.android.EXTRA",
                "{\"jobType\":\"3\",\"jobId\":36,\"level\":2,\"approveInfo\":\"<p>已通过</p>\",\"iframe\":\"\"}");
        MainActivity main = start(MainActivity.class, push);
        TrainingOperationTaskDetailsActivity task = start(TrainingOperationTaskDetailsActivity.class,
                startedSkipping(main, TrainingOperationTaskDetailsActivity.class));
        // Asserted without waiting, because the review HTML comes straight from the push payload.
        // The title is fetched afterwards.
        assertEquals("<p>已通过</p>", web(task, R.id.web_mentor_project_evaluation_content));
        until(() -> "开发规范".equals(text(task, R.id.tv_title)));
    }

    @Test
    public void upgradeTestIncubationAssetsAndTrainingModules() throws Exception {
        user("13700050007");
        // Incubation upgrade-test review (type "2", job 32), seeded before the screen opens.
        review(32, "2", 0, 1, "<p>孵化测试通过</p>");
        ProjectPracticeProcessActivity incubation = stage(1, 2);
        until(() -> "<p>孵化测试通过</p>".equals(web(incubation, R.id.web_mentor_project_evaluation_content)));
        View root = incubation.getWindow().getDecorView();
        until(() -> find(root, "升级测试题") != null && find(root, "孵化升级测试说明") != null);
        // The incubation stage hides the module list and shows the test assets instead.
        assertEquals(View.GONE, incubation.findViewById(R.id.rv_upgrade_model).getVisibility());

        ProjectPracticeProcessActivity training = stage(2, 3);
        // The training stage hides the course list and lists modules instead.
        assertEquals(View.GONE, training.findViewById(R.id.rv_upgrade_course).getVisibility());
        tapRow(training, "用户模块");
        Intent toModule = started(training, UpgradeTestModuleDetailActivity.class);
        // module_id is a long extra taken from the tapped row.
        assertEquals(51L, toModule.getLongExtra("module_id", 0));
        UpgradeTestModuleDetailActivity module = start(UpgradeTestModuleDetailActivity.class, toModule);
        assertEquals("用户模块", text(module, R.id.tv_top_bar_title));
        View detail = module.getWindow().getDecorView();
        until(() -> find(detail, "用户模块讲解") != null && find(detail, "用户模块需求") != null);
        // The module has no review, so the placeholder is shown.
        until(() -> "暂无导师评价哦".equals(web(module, R.id.web_mentor_project_evaluation_content)));
    }

    @Test
    public void gitVideoPlaylistFromTheServer() throws Exception {
        user("13700050008");
        ProjectPracticeProcessActivity incubation = stage(1, 1);
        click(incubation, R.id.tv_git_video);
        ProjectPracticeProcessVideoDetailsActivity video = follow(incubation, ProjectPracticeProcessVideoDetailsActivity.class);
        // The first video's title shows once the playlist arrives from the server.
        until(() -> "Git 基础".equals(text(video, R.id.tv_title)));
        tapRow(video, "分支与合并");
        assertEquals("分支与合并", text(video, R.id.tv_title));
        frames(200); // list rows rebind on the next layout
        // Searching only inside the list avoids matching the title TextView, which has the same
        // text.
        View playing = find(video.findViewById(R.id.recycler_view), "分支与合并");
        // The "playing" marker is shown in the row of the selected video.
        assertEquals(View.VISIBLE, ((View) playing.getParent()).findViewById(R.id.tv_playing).getVisibility());
    }

    @Test
    public void stageGateTaskLockAndErrors() throws Exception {
        MainActivity out = start(MainActivity.class);
        click(out, R.id.tab_project);
        // Welcome text shown to a logged-out user.
        assertEquals("你好呀~\n您目前未登录，请登录后开始项目实践！", text(out, R.id.tv_welcome));
        click(out, R.id.iv_actual_combat);
        // Skipping is needed because the tab switch may have started other screens before login.
        startedSkipping(out, LoginActivity.class);

        user("13700050009");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_project);
        click(main, R.id.iv_actual_combat);
        // A new user at the default stage is refused the practical-combat entry.
        toast("暂无权限");
        setStage("2");
        ((ProjectPracticeFragment) main.getSupportFragmentManager().getFragments().get(2)).onRefresh();
        until(() -> "2".equals(SpUtil.getUserSp().getString("stage", "")));
        click(main, R.id.tab_home);
        click(main, R.id.tab_project);
        // Clears earlier intents and toasts so that the checks below see only what this tap
        // caused.
        shadowOf(main).clearNextStartedActivities();
        ShadowToast.reset();
        click(main, R.id.iv_actual_combat);
        toast("暂无权限");
        // Even at stage 2 the entry stays refused and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Below the training stage the training project keeps every task locked.
        setStage("1");
        ProjectPracticeProcessActivity training = stage(2, 2);
        // The repository URL showing marks the training data as loaded, so the lock texts are
        // final.
        until(() -> "https://git.example/shop.git".equals(text(training, R.id.tv_git_url)));
        assertEquals("未解锁", text(training, R.id.tv_training_operation_task_lock_status_1));
        click(training, R.id.cl_training_operation_task_1);
        toast("当前任务未解锁");
        assertNull(shadowOf(training).getNextStartedActivity());

        Intent missing = new Intent(RuntimeEnvironment.getApplication(), LearningContentDetailsActivity.class)
                .putExtra("id", 999L).putExtra("type", 2);
        LearningContentDetailsActivity details = start(LearningContentDetailsActivity.class, missing);
        toast("内容不存在");
        assertEquals(View.GONE, details.findViewById(R.id.ll_project_evaluation).getVisibility());

        LeaveMessageActivity leave = start(LeaveMessageActivity.class);
        // Validation runs in this order: both fields empty, then a malformed phone (seven digits
        // here), then a missing message, and only then the submit.
        click(leave, R.id.bt_submit);
        toast("请输入留言内容及联系方式");
        type(leave, R.id.et_name, "小王");
        type(leave, R.id.et_phone, "1370005");
        click(leave, R.id.bt_submit);
        toast("请输入正确手机号码");
        type(leave, R.id.et_phone, "13700050009");
        click(leave, R.id.bt_submit);
        toast("请填写联系方式和留言内容");
        type(leave, R.id.et_message, "想了解实训安排");
        click(leave, R.id.bt_submit);
        toast("留言提交成功");
        // On success the screen finishes and the store gains a leaveWords row whose linkmanContent
        // is the typed message.
        assertTrue(leave.isFinishing());
        assertTrue(store.rows("leaveWords").stream().anyMatch(w -> Objects.equals(
                w.get("linkmanContent").getAsString(), "想了解实训安排")));
    }
}
