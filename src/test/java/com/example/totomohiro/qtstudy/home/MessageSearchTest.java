/*
 * Covers the message list and the search screen. The messages test waits for the unread badge,
 * opens two messages and checks that only those two become read, both in the store and in the
 * list. The search tests type a keyword and press Enter, then check the tabbed results and the
 * history saved in the search prefs. The last test goes through the messages shown for a
 * signed-out user, a blank comment and empty or unmatched searches.
 */
package com.example.totomohiro.qtstudy.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.headlines.details.HeadlinesDetailsActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.message.MessageDetailsActivity;
import com.example.totomohiro.qtstudy.ui.message.MessageListActivity;
import com.example.totomohiro.qtstudy.ui.project.process.learning.content.detail.LearningContentDetailsActivity;
import com.example.totomohiro.qtstudy.ui.search.SearchActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.yz.base.util.SpUtil;
import com.yz.widget.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessageSearchTest extends HomeCase {

    private List<JsonObject> messages(long userId) {
        // Reads the store again on each call, so a wait on it sees later updates.
        return store.rows("messages").stream().filter(m -> m.get("userId").getAsLong() == userId).collect(Collectors.toList());
    }

    @Test
    public void messagesAreListedReadAndOpened() throws Exception {
        signUp("13700010006");
        long userId = store.userByMobile("13700010006").get("userId").getAsLong();
        MainActivity main = open(MainActivity.class);
        HomeTest.drain(main);
        // A new user is expected to start with 3 unread messages.
        until(() -> text(main, R.id.tv_un_read_msg_num).equals("3"));
        click(main, R.id.iv_message);
        MessageListActivity list = go(main, MessageListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        until(() -> rv.getAdapter().getItemCount() == 3);

        // newest first: the seed's last message, a module-work one, opens the section it is about
        View work = HomeTest.row(rv, 0);
        // Unread rows show a dot; opening the work message starts the learning-content screen for
        // section id 12.
        assertEquals(View.VISIBLE, work.findViewById(R.id.view_un_read).getVisibility());
        work.performClick();
        Intent section = started(list, LearningContentDetailsActivity.class);
        assertEquals(12, section.getLongExtra("id", 0));
        // The section screen must not finish at once when given that intent.
        assertFalse(open(LearningContentDetailsActivity.class, section).isFinishing());

        View news = HomeTest.row(rv, 1);
        news.performClick();
        MessageDetailsActivity details = go(list, MessageDetailsActivity.class);
        // Row 1 is seed entry 1, and its files are shown after a fixed prefix.
        JsonObject seed = store.list("messages").get(1);
        assertEquals(seed.get("title").getAsString(), text(details, R.id.titleText));
        assertEquals("附件：" + seed.get("files").getAsString(), text(details, R.id.filesText));

        // Two opened messages are marked read in the store, with isRead set to 1 on their msgUser
        // object.
        until(() -> messages(userId).stream().filter(m -> m.getAsJsonObject("msgUser").get("isRead").getAsInt() == 1).count() == 2);
        // Back in the list, row 1 loses its dot while the unopened row 2 keeps it.
        until(() -> HomeTest.row(rv, 1).findViewById(R.id.view_un_read).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, HomeTest.row(rv, 2).findViewById(R.id.view_un_read).getVisibility());
    }

    static void search(SearchActivity s, String keyword) {
        EditText et = s.findViewById(R.id.et_search);
        et.setText(keyword);
        // Enter is sent as a single key-down event on the search box.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchShowsResultsByTypeAndKeepsItsHistory() throws Exception {
        signUp("13700010007");
        MainActivity main = open(MainActivity.class);
        HomeTest.drain(main);
        click(main, R.id.tv_search);
        ActivityController<SearchActivity> c = controller(SearchActivity.class, started(main, SearchActivity.class));
        SearchActivity s = c.get();
        JsonObject news = store.list("topNews").get(0);
        // The first 4 characters of a headline title are used as the keyword, so at least that
        // headline matches.
        String keyword = news.get("topNewsTitle").getAsString().substring(0, 4);
        search(s, keyword);
        TabLayout tabs = s.findViewById(R.id.tab_layout_search);
        until(() -> tabs.getVisibility() == View.VISIBLE);
        assertEquals("学业头条", tabs.getTabAt(0).getText().toString());

        // the headlines page lists the hits; one opens its details
        Fragment page = s.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed() && f.getView() != null && f.getView().isShown()).findFirst().get();
        RecyclerView rv = page.getView().findViewById(R.id.recycler_view);
        until(() -> rv.getAdapter().getItemCount() > 0);
        HomeTest.row(rv, 0).performClick();
        assertEquals(news.get("topNewsId").getAsLong(), started(s, HeadlinesDetailsActivity.class).getLongExtra("topNewsId", 0));
        // The first search screen is closed before a new one opens and reads the saved history.
        c.close();

        SearchActivity again = open(SearchActivity.class);
        TagFlowLayout tags = again.findViewById(R.id.tag_flow_layout);
        // One tag, for the keyword searched above.
        until(() -> tags.getChildCount() == 1);
        click(again, R.id.iv_delete);
        assertEquals(0, tags.getChildCount());
        // Clearing leaves the record key as an empty string; the key is not removed.
        assertEquals("", SpUtil.getSearchSp().getString("record", null));
    }

    @Test
    public void historyShowsTheNewestTen() {
        // record holds comma-separated keywords, oldest first, with a trailing comma; 11 are
        // stored here.
        SpUtil.getSearchSp().edit().putString("record", "k1,k2,k3,k4,k5,k6,k7,k8,k9,k10,k11,").commit();
        TagFlowLayout tags = open(SearchActivity.class).findViewById(R.id.tag_flow_layout);
        // Only 10 are shown, newest first, so k11 leads, k2 is last and k1 is left out.
        until(() -> tags.getChildCount() == 10);
        assertEquals("k11", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    @Test
    public void errorPathsShowTheirMessages() throws Exception {
        long id = store.list("topNews").get(0).get("topNewsId").getAsLong();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadlinesDetailsActivity.class).putExtra("topNewsId", id);
        // With no one signed in, the details screen finishes at once and starts login.
        HeadlinesDetailsActivity signedOut = open(HeadlinesDetailsActivity.class, intent);
        assertTrue(signedOut.isFinishing());
        started(signedOut, LoginActivity.class);

        signUp("13700010008");
        HeadlinesDetailsActivity details = open(HeadlinesDetailsActivity.class, intent);
        click(details, R.id.commentLayout);
        // A comment of one space keeps the popup open and shows the empty-content toast.
        assertTrue(HeadlinesTest.comment(" ").isShowing());
        toast("评论内容不能为空");

        SearchActivity s = open(SearchActivity.class);
        // An empty keyword and a keyword with no hits each show their own toast, and the history
        // stays in view afterwards.
        search(s, "");
        toast("请输入搜索内容");
        search(s, "没有这样的标题");
        toast("没有搜索到对应内容");
        assertEquals(View.VISIBLE, s.findViewById(R.id.tag_flow_layout).getVisibility());
    }
}
