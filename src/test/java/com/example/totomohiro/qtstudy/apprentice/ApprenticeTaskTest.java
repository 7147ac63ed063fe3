/*
 * Robolectric tests of the apprentice task screens, run against the fake server data held in
 * AppCase's store. They cover the open task list with its two tab levels, search with saved
 * history, the filter screen, task details with attachments and bids, and a user's own tasks. The
 * static helpers wait through until. row waits for a list position to be bound. titles reads the
 * title of every adapter position. shows waits for an exact title list. settle waits for a
 * request's loading dialog to close. bid writes tender rows straight into the store, and filter
 * drives ScreenApprenticeActivity and hands its result back to the list by hand.
 */
package com.example.totomohiro.qtstudy.apprentice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.apprentice.details.TaskDetailsActivity;
import com.example.totomohiro.qtstudy.ui.apprentice.list.ApprenticeListActivity;
import com.example.totomohiro.qtstudy.ui.apprentice.search.SearchApprenticeActivity;
import com.example.totomohiro.qtstudy.ui.apprentice.search.list.SearchApprenticeListActivity;
import com.example.totomohiro.qtstudy.ui.apprentice.search.screen.ScreenApprenticeActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.main.study.StudyFragment;
import com.example.totomohiro.qtstudy.ui.user.task.MyTaskListActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApprenticeTaskTest extends AppCase {

    /**
     * scrollToPosition only requests the scroll, so the view holder is looked up again after until
     * sees it bound.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Casts without checking, so an id that names anything other than a TextView throws
     * ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads every adapter position, scrolling to each one, so rows off screen are included. An
     * empty adapter gives an empty list.
     */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), R.id.titleText));
        }
        return out;
    }

    /** Waits until the list shows these task titles. */
    static void shows(RecyclerView list, String... expected) {
        // If the wait gives up with an AssertionError, the comparison is made once more with
        // assertEquals, so the failure names both title lists.
        try {
            until(() -> titles(list).equals(List.of(expected)));
        } catch (AssertionError e) {
            assertEquals(List.of(expected), titles(list));
        }
    }

    /** Waits for the loading dialog a request showed to go. */
    static void settle() {
        // The latest dialog must still be showing when this runs, so call it right after the
        // action whose request opened the dialog; otherwise the assertTrue fails.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        until(() -> !d.isShowing());
    }

    static void pick(AdapterView<?> grid, int position) {
        // Waits until the grid has an item at that position, then clicks it with a null view and
        // an id equal to the position.
        until(() -> grid.getAdapter().getCount() > position);
        grid.performItemClick(null, position, position);
    }

    /** A bid as the server stores it (task 24 is closed, so it can't be made through the app). */
    void bid(long taskId, int studentId) {
        // relayType and tenderStatus are fixed at 1 and the profile fields are blank, so only the
        // task and student ids differ between rows.
        JsonObject b = new JsonObject();
        b.addProperty("taskId", taskId);
        b.addProperty("studentId", studentId);
        b.addProperty("relayType", 1);
        b.addProperty("tenderStatus", 1);
        b.addProperty("tenderDesc", "方案");
        for (String k : new String[]{"studentName", "headPic", "schoolName", "specialtyName", "goodAt"}) {
            b.addProperty(k, "");
        }
        store.rows("tenders").add(b);
    }

    @Test
    public void studyTaskButtonOpensTheOpenTasks() throws Exception {
        signUp("13700040101");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_study);
        // Only the StudyFragment among the main screen's fragments has its task button clicked.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyFragment) f.getView().findViewById(R.id.taskBtn).performClick();
        }
        ApprenticeListActivity list = follow(main, ApprenticeListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerApprentice);
        shows(rows, "App 界面改版设计", "品牌海报设计", "点餐小程序开发", "企业官网开发");
        // Row 1 is the second title above, the poster task, whose details open with taskId 23.
        View poster = row(rows, 1);
        assertEquals("¥800", text(poster, R.id.amountText));
        assertEquals("已开标", text(poster, R.id.statusText));
        assertEquals("投标人数：2", text(poster, R.id.tenderText));
        poster.performClick();
        assertEquals(23, started(list, TaskDetailsActivity.class).getIntExtra("taskId", 0));
    }

    @Test
    public void searchKeepsItsHistoryAndListsTheMatches() throws Exception {
        signUp("13700040102");
        // Built through a controller so the screen can be taken through pause, stop and destroy.
        // The fresh instance at the next step must then show the saved term.
        ActivityController<SearchApprenticeActivity> c = Robolectric.buildActivity(SearchApprenticeActivity.class).setup();
        SearchApprenticeActivity search = c.get();
        type(search, R.id.et_search, "设计");
        // The Enter key alone starts the search with the typed text as taskTitle, without the
        // search button.
        search.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("设计", started(search, SearchApprenticeListActivity.class).getStringExtra("taskTitle"));
        c.pause().stop().destroy();

        SearchApprenticeActivity again = start(SearchApprenticeActivity.class);
        // The first chip of the flow layout is the saved term; clicking it puts the term back in
        // the field so the search button works.
        View tag = ((ViewGroup) again.findViewById(R.id.id_flowlayout)).getChildAt(0);
        assertEquals("设计", ((TextView) tag).getText().toString());
        tag.performClick();
        click(again, R.id.searchBtn);
        SearchApprenticeListActivity found = follow(again, SearchApprenticeListActivity.class);
        RecyclerView rows = found.findViewById(R.id.recycler);
        shows(rows, "App 界面改版设计", "品牌海报设计");
        // The first match shows "可议价" in place of an amount.
        assertEquals("可议价", text(row(rows, 0), R.id.amountText));
        row(rows, 1).performClick();
        assertEquals(23, started(found, TaskDetailsActivity.class).getIntExtra("taskId", 0));
    }

    @Test
    public void detailsShowAttachmentsAndBidsAndASubmittedBidIsStoredAndListed() throws Exception {
        int me = signUp("13700040103");
        TaskDetailsActivity d = start(TaskDetailsActivity.class, new Intent().putExtra("taskId", 21));
        until(() -> text(d, R.id.titleText).equals("企业官网开发"));
        assertEquals("¥3000", text(d, R.id.amountText));
        assertEquals("010-12345678", text(d, R.id.phoneNumberText));
        AdapterView<?> files = d.findViewById(R.id.fileGrid);
        // Task 21 has two attachments. Item 1 opens the web view with a download link, while item
        // 0 downloads in place and ends with a toast.
        until(() -> files.getAdapter().getCount() == 2);
        files.performItemClick(null, 1, 1);
        assertEquals("https://service.example/files/download?fileUrl=task/21-更新日志.log",
                started(d, WebViewActivity.class).getStringExtra("url"));
        files.performItemClick(null, 0, 0);
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载文件：21-需求说明.pdf完成"));
        until(() -> text(d, R.id.allBtn).startsWith("全部投标("));
        // Keeps only the digits of the label, e.g. "全部投标(2)" becomes "2". It is used both as the
        // count before submitting and as the index of the new bid.
        String bidsBefore = text(d, R.id.allBtn).replaceAll("\\D", "");

        click(d, R.id.takeBtn);
        type(d, R.id.planContent, "一周内交付首页");
        click(d, R.id.submitBtn);
        toast("提交成功");
        // After the submit the label rises by one, e.g. "2" gives "全部投标(3)".
        until(() -> text(d, R.id.allBtn).equals("全部投标(" + (Integer.parseInt(bidsBefore) + 1) + ")"));
        // The newest stored tender is the last row, and it must carry this task, this student and
        // the typed plan.
        JsonObject stored = store.rows("tenders").get(store.rows("tenders").size() - 1);
        assertEquals(21, stored.get("taskId").getAsInt());
        assertEquals(me, stored.get("studentId").getAsInt());
        assertEquals("一周内交付首页", stored.get("tenderDesc").getAsString());
        ViewGroup bids = d.findViewById(R.id.tenderList);
        until(() -> bids.getChildCount() == Integer.parseInt(bidsBefore) + 1);
        // The new bid sits at index bidsBefore, the end of the bid list, and the take button then
        // reads "回复".
        assertEquals("一周内交付首页", text(bids.getChildAt(Integer.parseInt(bidsBefore)), R.id.commentContentText));
        assertEquals("回复", text(d, R.id.takeBtn));

        // Task 23 is seeded with one winning team and two bids.
        TaskDetailsActivity closed = start(TaskDetailsActivity.class, new Intent().putExtra("taskId", 23));
        until(() -> text(closed, R.id.winBtn).equals("中标团队(1)"));
        assertEquals("全部投标(2)", text(closed, R.id.allBtn));
    }

    @Test
    public void myTasksAreListedByStatus() throws Exception {
        int me = signUp("13700040104");
        // One bid on open task 21 and one on closed task 24. Tab 0 then lists task 21, tab 2 lists
        // task 24, and tab 1 stays empty with its empty view shown.
        bid(21, me);
        bid(24, me);
        MyTaskListActivity a = start(MyTaskListActivity.class);
        RecyclerView rows = a.findViewById(R.id.recyclerTask);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        shows(rows, "企业官网开发");
        tabs.getTabAt(2).select();
        shows(rows, "App 界面改版设计");
        tabs.getTabAt(1).select();
        until(() -> a.findViewById(R.id.nullLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
        tabs.getTabAt(0).select();
        row(rows, 0).performClick();
        assertEquals(21, started(a, TaskDetailsActivity.class).getIntExtra("taskId", 0));
    }

    @Test
    public void listFiltersByBothLevelsAndPages() throws Exception {
        signUp("13700040105");
        ApprenticeListActivity a = start(ApprenticeListActivity.class);
        RecyclerView rows = a.findViewById(R.id.recyclerApprentice);
        RecyclerView second = a.findViewById(R.id.recyclerSelect);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // The three tabs come from the server, so their count is awaited before any is selected.
        until(() -> tabs.getTabCount() == 3);
        assertEquals("软件开发", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        shows(rows, "企业官网开发");
        // Choosing a first-level tab shows the second-level list. Picking its row 1 narrows the
        // tasks to that subcategory.
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("小程序开发", text(row(second, 1), R.id.selectText));
        row(second, 1).performClick();
        shows(rows, "点餐小程序开发");

        click(a, R.id.selectBtn);
        // The select button opens a popup window. Picking grid item 2 there selects tab 2 as well,
        // so both ways of choosing stay in step.
        pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridApprentice), 2);
        assertEquals(2, tabs.getSelectedTabPosition());
        shows(rows, "品牌海报设计");

        tabs.getTabAt(0).select();
        shows(rows, "App 界面改版设计", "品牌海报设计", "点餐小程序开发", "企业官网开发");
        // Tab 0 hides the second-level list again.
        assertEquals(View.GONE, second.getVisibility());
        SmartRefreshLayout more = a.findViewById(R.id.smart_refresh_layout);
        more.autoLoadMore();
        until(() -> {
            // Each check moves the main looper on 50 ms so the refresh layout's timed steps run.
            // Loading more reaches LoadFinish yet leaves the same four rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return more.getState() == RefreshState.LoadFinish;
        });
        shows(rows, "App 界面改版设计", "品牌海报设计", "点餐小程序开发", "企业官网开发");
    }

    @Test
    public void searchFiltersNarrowTheResults() throws Exception {
        int me = signUp("13700040106");
        bid(21, me);
        // Searching "开发" matches two tasks, and the hot ordering puts them in the reverse order.
        SearchApprenticeListActivity found = start(SearchApprenticeListActivity.class, new Intent().putExtra("taskTitle", "开发"));
        RecyclerView rows = found.findViewById(R.id.recycler);
        shows(rows, "点餐小程序开发", "企业官网开发");
        click(found, R.id.typeHot);
        shows(rows, "企业官网开发", "点餐小程序开发");

        // filter clears the screen before each choice, so every call below is a filter on its own,
        // not added to the one before.
        filter(found, s -> pick(s.findViewById(R.id.taskBudgetGrid), 3));
        shows(rows, "点餐小程序开发");
        filter(found, s -> pick(s.findViewById(R.id.endDateGrid), 2));
        shows(rows, "企业官网开发");
        filter(found, s -> pick(s.findViewById(R.id.tenderStatusGrid), 2));
        shows(rows, "企业官网开发");
        filter(found, s -> pick(s.findViewById(R.id.tenderStatusGrid), 1));
        shows(rows, "点餐小程序开发");
        // Picking item 2 of the first-level grid leaves no match, so the empty view shows.
        filter(found, s -> pick(s.findViewById(R.id.task1Grid), 2));
        assertEquals(View.VISIBLE, found.findViewById(R.id.nullLayout).getVisibility());
        filter(found, s -> {
            AdapterView<?> sub = s.findViewById(R.id.task2Grid);
            // The second-level grid first holds 3 items. After item 1 of the first level is
            // picked, it is awaited at 3 again before its item 2 is chosen.
            until(() -> sub.getAdapter().getCount() == 3);
            pick(s.findViewById(R.id.task1Grid), 1);
            until(() -> sub.getAdapter().getCount() == 3);
            pick(sub, 2);
        });
        shows(rows, "点餐小程序开发");
    }

    @Test
    public void filterAfterLoadMoreStartsAgainAtPageOne() throws Exception {
        signUp("13700040108");
        // Adds 15 copies of the first stored task, with ids 100 to 114, giving 17 tasks that match
        // "开发". The first page shows 15 of them, and loading more brings all 17.
        for (int i = 0; i < 15; i++) {
            JsonObject copy = store.list("tasks").get(0).deepCopy(); // 企业官网开发, ¥3000
            copy.addProperty("taskId", 100 + i);
            seed().getAsJsonArray("tasks").add(copy);
        }
        SearchApprenticeListActivity found = start(SearchApprenticeListActivity.class, new Intent().putExtra("taskTitle", "开发"));
        RecyclerView rows = found.findViewById(R.id.recycler);
        until(() -> rows.getAdapter().getItemCount() == 15);
        SmartRefreshLayout more = found.findViewById(R.id.smart_refresh_layout);
        more.autoLoadMore();
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return rows.getAdapter().getItemCount() == 17;
        });
        // After paging, the budget filter must replace the list with its single match, not append
        // it to the 17 rows.
        filter(found, s -> pick(s.findViewById(R.id.taskBudgetGrid), 3));
        shows(rows, "点餐小程序开发");
    }

    /** Opens the filter screen from the list, clears it once its choices have come, chooses, and submits. */
    private static void filter(SearchApprenticeListActivity found, Consumer<ScreenApprenticeActivity> choose) {
        // The intent the list started builds the filter screen and also serves as the request
        // given back through receiveResult. Robolectric does not deliver the result between the
        // two activities itself.
        click(found, R.id.screenBtnLayout);
        Intent toScreen = started(found, ScreenApprenticeActivity.class);
        ScreenApprenticeActivity s = start(ScreenApprenticeActivity.class, toScreen);
        for (int grid : new int[]{R.id.task1Grid, R.id.task2Grid, R.id.endDateGrid, R.id.taskBudgetGrid, R.id.taskStatusGrid, R.id.tenderStatusGrid}) {
            // Clearing waits until all six grids have loaded their choices; otherwise the later
            // picks could land on grids that have not filled yet.
            until(() -> ((AdapterView<?>) s.findViewById(grid)).getAdapter().getCount() > 0);
        }
        click(s, R.id.clearBtn);
        choose.accept(s);
        click(s, R.id.submitBtn);
        // The list only acts on result code 200, so the submit must produce it before the result
        // is passed on.
        assertEquals(200, shadowOf(s).getResultCode());
        shadowOf(found).receiveResult(toScreen, 200, shadowOf(s).getResultIntent());
        settle();
    }

    @Test
    public void emptyBidAndEmptySearchAreRefused() throws Exception {
        signUp("13700040107");
        // The tender count taken first proves that neither refused bid below reaches the store.
        int before = store.rows("tenders").size();
        TaskDetailsActivity d = start(TaskDetailsActivity.class, new Intent().putExtra("taskId", 22));
        until(() -> text(d, R.id.allBtn).startsWith("全部投标"));
        click(d, R.id.takeBtn);
        click(d, R.id.submitBtn);
        toast("方案不能为空");
        TaskDetailsActivity closed = start(TaskDetailsActivity.class, new Intent().putExtra("taskId", 24));
        until(() -> text(closed, R.id.titleText).equals("App 界面改版设计"));
        click(closed, R.id.takeBtn);
        type(closed, R.id.planContent, "还来得及吗");
        click(closed, R.id.submitBtn);
        toast("该任务已停止投标");
        // A bid refused for a closed task keeps the typed plan in its field.
        assertEquals("还来得及吗", text(closed, R.id.planContent));
        assertEquals(before, store.rows("tenders").size());

        SearchApprenticeActivity search = start(SearchApprenticeActivity.class);
        click(search, R.id.searchBtn);
        toast("请输入搜索内容");
        // With an empty field, the Enter key opens no list either, and the screen stays.
        search.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(search.isFinishing());
    }
}
