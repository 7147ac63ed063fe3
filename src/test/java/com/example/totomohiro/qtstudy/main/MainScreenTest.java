package com.example.totomohiro.qtstudy.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.home.HomeAcademicHeadlinesAdapter;
import com.example.totomohiro.qtstudy.jpush.PushMessageReceiver;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.main.elite.EliteProgramFragment;
import com.example.totomohiro.qtstudy.ui.main.home.HomeFragment;
import com.example.totomohiro.qtstudy.ui.main.innovate.InnovateFragment;
import com.example.totomohiro.qtstudy.ui.main.mine.MineFragment;
import com.example.totomohiro.qtstudy.ui.main.project.ProjectPracticeFragment;
import com.example.totomohiro.qtstudy.ui.main.share.ShareFragment;
import com.example.totomohiro.qtstudy.ui.main.study.StudyFragment;
import com.example.totomohiro.qtstudy.ui.project.process.ProjectPracticeProcessActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;
import com.yz.net.bean.topnew.TopNewsBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the main screen does beside its tabs, push, and its tabs from the launcher. */
public class MainScreenTest extends MainCase {

    /**
     * The order matches the rows of the tabs table in launcherOpensEachTab, index for index.
     */
    private static final Class<?>[] TABS = {HomeFragment.class, ShareFragment.class, ProjectPracticeFragment.class,
            EliteProgramFragment.class, StudyFragment.class, InnovateFragment.class, MineFragment.class};

    static <T extends Fragment> T tab(MainActivity main, Class<T> kind) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return kind.cast(f);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** Only this tab's fragment is showing. */
    static void showing(MainActivity main, Class<?> kind) {
        for (Class<?> k : TABS) {
            // For each tab, isVisible must be true only for kind, and the class name labels any
            // failing assert.
            assertEquals(k.getSimpleName(), k == kind, tab(main, k.asSubclass(Fragment.class)).isVisible());
        }
    }

    @Test
    public void launcherOpensEachTab() {
        MainActivity main = open(launcher());
        int[][] tabs = {{R.id.tab_home, R.id.homeSwipe}, {R.id.tab_share, R.id.tab_layout}, {R.id.tab_project, R.id.iv_practice},
                {R.id.tab_elite, R.id.recycler_view}, {R.id.tab_study, R.id.evaluationBtn}, {R.id.tab_recruit, R.id.shixiBtn},
                {R.id.tab_mine, R.id.tv_login}};
        showing(main, HomeFragment.class);
        // Tabs are clicked from last to first, so the first click already moves away from home and
        // every click changes the tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main, tabs[i][0]);
            showing(main, TABS[i]);
            // A view from the tab's own layout must also be on screen, for example homeSwipe for
            // home.
            assertTrue(TABS[i].getSimpleName(), tab(main, TABS[i].asSubclass(Fragment.class)).requireView()
                    .findViewById(tabs[i][1]).isShown());
        }
    }

    @Test
    public void postedEventsSwitchTabs() {
        MainActivity main = open(launcher());
        // Each post is checked straight after, with no wait in between.
        EventBus.getDefault().post(new EventBean(EventType.GO_PROJECT_PRACTICE_PAGE));
        showing(main, ProjectPracticeFragment.class);
        EventBus.getDefault().post(new EventBean(EventType.GO_ELITE_PROGRAM));
        showing(main, EliteProgramFragment.class);
        EventBus.getDefault().post(new EventBean(EventType.GO_SHARE_ALL));
        showing(main, ShareFragment.class);

        click(main, R.id.tab_home);
        View share = tab(main, ShareFragment.class).requireView();
        TabLayout types = share.findViewById(R.id.tab_layout);
        // Waits for the share types to load, so there is a last type for the event to select.
        until(() -> types.getTabCount() > 1);
        EventBus.getDefault().post(new EventBean(EventType.GO_SHARE_INNOVATIVE_THINK_2));
        showing(main, ShareFragment.class);
        // The event selects the last type, in both the pager and the tab row; for example, with 4
        // types it selects index 3.
        assertEquals(types.getTabCount() - 1, ((ViewPager2) share.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(types.getTabCount() - 1, types.getSelectedTabPosition());
    }

    @Test
    public void badgeShowsServersUnreadCount() throws Exception {
        signUp("13700000021");
        long userId = store.userByMobile("13700000021").get("userId").getAsLong();
        for (JsonObject m : store.rows("messages")) {
            // This user's type-2 messages are marked read before the screen opens, and both badges
            // are then expected to show 2.
            if (m.get("userId").getAsLong() == userId && m.get("msgType").getAsInt() == 2) {
                m.getAsJsonObject("msgUser").addProperty("isRead", 1);
            }
        }
        MainActivity main = open(launcher());
        TextView home = tab(main, HomeFragment.class).requireView().findViewById(R.id.tv_un_read_msg_num);
        TextView mine = tab(main, MineFragment.class).requireView().findViewById(R.id.tv_un_read_msg_num);
        until(() -> home.getVisibility() == View.VISIBLE && mine.getVisibility() == View.VISIBLE);
        assertEquals("2", home.getText().toString());
        assertEquals("2", mine.getText().toString());

        Utils.logout(1);
        // After logout(1) and an idle looper, both badges are hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(View.GONE, mine.getVisibility());
    }

    @Test
    public void headlinePlayerPostsPositionsAndStops() throws Exception {
        signUp("13700000022");
        MainActivity main = open(launcher());
        RecyclerView list = main.findViewById(R.id.rv_academic_headlines);
        settled();
        // The first row's holder must exist before its button can be found and clicked.
        until(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        TopNewsBean news = ((HomeAcademicHeadlinesAdapter) list.getAdapter()).getData().get(0);
        // A 6000 ms source: 3 s of play, a pause, then 3 s more, and the last 4 s runs past its
        // end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://file.media-host.example/" + news.getMp3Url()),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        JsonObject served = null;
        // The store entry with the same id is found so its views count can be watched.
        for (JsonObject n : store.list("topNews")) {
            if (n.get("topNewsId").getAsLong() == news.getTopNewsId()) {
                served = n;
            }
        }
        long views = served.get("views").getAsLong();

        playButton(list).performClick();
        frames(3000);
        assertTrue(news.isPlaying());
        long saved = news.getViewTime();
        assertTrue(saved >= 1);
        JsonObject n = served;
        // The first play adds one view in the store.
        until(() -> n.get("views").getAsLong() == views + 1);

        playButton(list).performClick(); // pause (17)
        frames(2000);
        // While paused, the saved second does not move.
        assertEquals(saved, news.getViewTime());

        playButton(list).performClick(); // plays on from the saved second (19, 16)
        frames(3000);
        assertTrue(news.getViewTime() > saved);
        frames(4000); // the end of the audio stops it (21)
        assertFalse(news.isPlaying());
    }

    private static View playButton(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_home_play_status);
    }

    @Test
    public void pushOpensMainScreen() {
        PushMessageReceiver receiver = new PushMessageReceiver();
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "作品已评审";
        message.notificationExtras = "{\"jobType\":\"2\",\"jobId\":31}";
        receiver.onNotifyMessageOpened(RuntimeEnvironment.getApplication(), message);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity main = open(intent);
        showing(main, HomeFragment.class);
        Intent practice = null;
        // Drains every started intent and keeps the last one for the practice screen, skipping
        // intents that have no component.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            practice = ProjectPracticeProcessActivity.class.getName().equals(String.valueOf(i.getComponent()
                    == null ? null : i.getComponent().getClassName())) ? i : practice;
        }
        // The practice screen is expected to get type 1 and openTab 2 from the push extras above.
        assertEquals(1, practice.getIntExtra("type", 0));
        assertEquals(2, practice.getIntExtra("openTab", 0));

        CustomMessage custom = new CustomMessage();
        custom.message = "hello";
        receiver.onMessage(RuntimeEnvironment.getApplication(), custom);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries the custom text under msg, with the action set to the package
        // name plus .message.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".message", last.getAction());
        assertEquals("hello", last.getStringExtra("msg"));
    }
}
