/*
 * Drives the headline list and headline details screens through Robolectric, checking what they
 * show against the store and what they send back to it. The list test opens a row's details,
 * starts another row's audio in the bottom bar, pauses it and waits for a view time to be recorded
 * for the signed-up user. The details test posts and deletes comments, pages the full comment
 * list, downloads the audio and checks that leaving the screen records the play position.
 * playUntil and comment are shared helpers, and comment is also used by MessageSearchTest. Screens
 * come from HomeCase, so they are closed after each test.
 */
package com.example.totomohiro.qtstudy.home;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.headlines.details.HeadlinesDetailsActivity;
import com.example.totomohiro.qtstudy.ui.headlines.details.HeadlinesDetailsCommentActivity;
import com.example.totomohiro.qtstudy.ui.headlines.list.HeadlinesListActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HeadlinesTest extends HomeCase {

    /** The player's texture gets its surface, as drawing would give it on a device; then it plays until done. */
    static void playUntil(Jzvd player, BooleanSupplier done) {
        SurfaceTexture surface = new SurfaceTexture(0);
        player.textureView.setSurfaceTexture(surface);
        // The listener is told of the surface directly, at a 1 by 1 size, so the player can go on
        // to prepare and play.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1, 1);
        until(() -> {
            if (done.getAsBoolean()) {
                return true;
            }
            // The condition is checked before any time passes, so nothing more is played once it
            // holds; each check that finds it still false moves the main looper on by 100 ms, so
            // the play position advances between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return false;
        });
    }

    /**
     * Takes the most recently shown popup, so one must already be up, for example after clicking
     * commentLayout. It fills the comment box with text and presses submit, then returns the popup
     * so the caller can check whether it closed.
     */
    static PopupWindow comment(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.commentEdit)).setText(text);
        popup.getContentView().findViewById(R.id.submitBtn).performClick();
        return popup;
    }

    @Test
    public void listPlaysAHeadlineAndRecordsWhereItPaused() throws Exception {
        signUp("13700010004");
        // The user id is read back from the store so the recorded view time can be looked up for
        // this user.
        long userId = store.userByMobile("13700010004").get("userId").getAsLong();
        HeadlinesListActivity list = open(HeadlinesListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler);
        // The list counts as loaded once it has one row for each topNews entry in the store, and
        // the header then shows that same count.
        until(() -> rv.getAdapter().getItemCount() == store.list("topNews").size());
        assertEquals("已更新" + store.list("topNews").size() + "讲", text(list, R.id.topNewNumText));

        // a row's body opens its details, and the bar that then shows opens the same headline
        HomeTest.row(rv, 0).performClick();
        // The started intent carries the headline id; 0 comes back only if the extra is missing.
        long first = started(list, HeadlinesDetailsActivity.class).getLongExtra("topNewsId", 0);
        click(list, R.id.detailsLayout);
        assertEquals(first, started(list, HeadlinesDetailsActivity.class).getLongExtra("topNewsId", 0));

        View row = HomeTest.row(rv, 1);
        // The title shown in row 1 is matched back to its store entry, so its id can be checked
        // after play without relying on list order.
        String title = ((TextView) row.findViewById(R.id.titleText)).getText().toString();
        JsonObject news = store.list("topNews").stream()
                .filter(n -> n.get("topNewsTitle").getAsString().equals(title)).findFirst().get();
        // Starting a row puts its title in the bottom bar and makes the bar visible.
        row.findViewById(R.id.startBtn).performClick();
        assertEquals(title, text(list, R.id.lastTitleText));
        assertEquals(View.VISIBLE, list.findViewById(R.id.detailsLayout).getVisibility());
        Jzvd player = list.findViewById(R.id.audio_player);
        // Plays at least one second, so there is a position above zero to record.
        playUntil(player, () -> player.getCurrentPositionWhenPlaying() >= 1000);

        click(list, R.id.iv_play_status);
        // After the pause, the store's view time for this headline and user is expected to reach
        // at least 1.
        until(() -> store.viewTime("topNews", news.get("topNewsId").getAsLong(), userId) >= 1);

        // The bar now opens the played headline, not the one from row 0.
        click(list, R.id.detailsLayout);
        assertEquals(news.get("topNewsId").getAsLong(), started(list, HeadlinesDetailsActivity.class).getLongExtra("topNewsId", 0));
    }

    @Test
    public void detailsShowAHeadlineTakeCommentsAndDownloadItsAudio() throws Exception {
        signUp("13700010005");
        long userId = store.userByMobile("13700010005").get("userId").getAsLong();
        // Seed entry 2 is used, and its id goes into the intent under topNewsId.
        JsonObject news = store.list("topNews").get(2);
        long id = news.get("topNewsId").getAsLong();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadlinesDetailsActivity.class).putExtra("topNewsId", id);
        // The controller is kept so the screen can later be paused and stopped by hand.
        ActivityController<HeadlinesDetailsActivity> c = controller(HeadlinesDetailsActivity.class, intent);
        HeadlinesDetailsActivity details = c.get();
        // The title line is the order number and the title joined by " | ", for example 3 | Some
        // title; the download toast below is built from the same string.
        String title = news.get("orderNum").getAsInt() + " | " + news.get("topNewsTitle").getAsString();
        until(() -> text(details, R.id.topNewsTitleText).equals(title));
        assertEquals(news.get("views").getAsLong() + "人听过", text(details, R.id.numberText));

        click(details, R.id.commentLayout);
        // A non-blank comment closes the popup once submitted.
        assertFalse(comment("讲得很清楚").isShowing());
        RecyclerView comments = details.findViewById(R.id.recycler);
        until(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("1", text(details, R.id.tv_comment_num));
        // A deep copy of the posted comment is kept as a template for the 16 rows added below,
        // because the stored row itself is deleted next.
        JsonObject stored = store.rows("comments").stream()
                .filter(x -> x.get("commentContent").getAsString().equals("讲得很清楚")).findFirst().get().deepCopy();

        // deleted here, the list is read again once the delete is done
        HomeTest.row(comments, 0).findViewById(R.id.tv_delete).performClick();
        settled();
        assertTrue(store.rows("comments").stream().noneMatch(x -> x.get("commentContent").getAsString().equals("讲得很清楚")));
        assertEquals(0, comments.getAdapter().getItemCount());
        // With no comments, the count badge is hidden instead of showing 0.
        assertEquals(View.GONE, details.findViewById(R.id.tv_comment_num).getVisibility());

        // the full list takes 15 a page and the next on pulling up; my comments can be deleted there
        for (int i = 1; i <= 16; i++) {
            JsonObject more = stored.deepCopy();
            // Each copy gets its own id and text, for example i = 16 gives id 800016, and keeps
            // the poster of the template, so every copy is this user's.
            more.addProperty("id", 800000 + i);
            more.addProperty("commentContent", "第" + i + "条");
            store.rows("comments").add(more);
        }
        // The count badge opens the full comment list.
        click(details, R.id.tv_comment_num);
        HeadlinesDetailsCommentActivity all = go(details, HeadlinesDetailsCommentActivity.class);
        RecyclerView allList = all.findViewById(R.id.recycler_view);
        until(() -> allList.getAdapter().getItemCount() == 15);
        ((SmartRefreshLayout) all.findViewById(R.id.smart_refresh_layout)).autoLoadMore();
        // Loading more only finishes as the looper moves on, so each check advances 50 ms until 15
        // + 1 = 16 rows are shown.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return allList.getAdapter().getItemCount() == 16;
        });
        View mine = HomeTest.row(allList, 0);
        // The last copy added, i = 16, comes first in the list.
        assertEquals("第16条", ((TextView) mine.findViewById(R.id.tv_content)).getText().toString());
        // The row is this user's, so its delete button is shown.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_delete).getVisibility());
        mine.findViewById(R.id.tv_delete).performClick();
        until(() -> store.rows("comments").stream().noneMatch(x -> x.get("commentContent").getAsString().equals("第16条")));
        // a comment posted after paging shows first, in the first page read again
        click(all, R.id.commentLayout);
        comment("最新一条");
        // After posting, the first page is read again: 15 rows with the new comment on top.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return allList.getAdapter().getItemCount() == 15
                    && ((TextView) HomeTest.row(allList, 0).findViewById(R.id.tv_content)).getText().toString().equals("最新一条");
        });

        click(details, R.id.downloadBtn);
        // Only the start of the toast is checked; it is built from the title line plus .mp3.
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载文件：" + title + ".mp3完成"));

        // the audio plays; leaving the screen saves where it got to
        click(details, R.id.start);
        Jzvd player = details.findViewById(R.id.videoplayer);
        playUntil(player, () -> player.getCurrentPositionWhenPlaying() >= 1000);
        // Pausing and then stopping the details screen, as leaving it would, is what the view time
        // check below waits on.
        c.pause().stop();
        until(() -> store.viewTime("topNews", id, userId) >= 1);
    }
}
