package com.example.totomohiro.qtstudy.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.main.share.ShareFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;


/** Helpers of the course and share screen tests: lists, tabs, the player's surface and clock. */
public abstract class CourseCase extends AppCase {

    @After
    public void stopPlayers() {
        Jzvd.releaseAllVideos();
    }

    static ActivityController<CoursePlayDetailsActivity> details(int type, long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePlayDetailsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        return Robolectric.buildActivity(CoursePlayDetailsActivity.class, intent).setup();
    }

    /** Texts of the views with that id in the list's rows, waiting until the list shows some. */
    static List<String> rows(View root, int listId, int textId) {
        List<String> out = new ArrayList<>();
        until(() -> {
            frames(20);
            out.clear();
            RecyclerView list = root.findViewById(listId);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(textId);
                if (t != null) {
                    out.add(t.getText().toString());
                }
            }
            return !out.isEmpty();
        });
        return out;
    }

    /** The row of the list showing text (in a view with textId), scrolling down to it. */
    static View row(View root, int listId, int textId, String text) {
        View[] found = new View[1];
        until(() -> {
            rows(root, listId, textId);
            RecyclerView list = root.findViewById(listId);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(textId);
                found[0] = t != null && text.contentEquals(t.getText()) ? list.getChildAt(i) : found[0];
            }
            list.scrollBy(0, found[0] == null ? list.getHeight() / 2 : 0);
            return found[0] != null;
        });
        return found[0];
    }

    static void clickRow(View root, int listId, int textId, String text) {
        row(root, listId, textId, text).performClick();
        frames(40);
    }

    static List<String> tabs(View root, int tabsId) {
        TabLayout tabs = root.findViewById(tabsId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    static void tab(View root, int tabsId, String text) {
        until(() -> tabs(root, tabsId).contains(text));
        // the pages are made and their first loads answered (the play screen's video list, once
        // in, builds the tabs anew and selects the first)
        frames(60);
        settled();
        TabLayout tabs = root.findViewById(tabsId);
        tabs.getTabAt(tabs(root, tabsId).indexOf(text)).view.performClick();
        frames(60);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page the pager shows (a pager keeping other pages keeps their views in the window too). */
    static View page(View root, int pagerId) {
        ViewPager2 pager = root.findViewById(pagerId);
        View[] page = new View[1];
        until(() -> {
            frames(20);
            page[0] = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem());
            return page[0] != null;
        });
        return page[0];
    }

    /** Opens the Share tab of the main screen; returns its view. */
    static View shareTab(MainActivity main) {
        main.findViewById(R.id.tab_share).performClick();
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareFragment).findFirst().get().requireView();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Gives the player's texture view its surface, as the window does when it draws it (nothing
     * is drawn here), so that the engine prepares.
     */
    static void surface(Jzvd player) {
        SurfaceTexture texture = new SurfaceTexture(0);
        player.textureView.setSurfaceTexture(texture);
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 180);
    }

    /** Runs the clock until the player is in that state. */
    static void until(Jzvd player, int state) {
        until(() -> {
            frames(40);
            return player.state == state;
        });
    }

    /** Runs the clock until the player has played that long (ms). */
    static void playFor(Jzvd player, long ms) {
        until(() -> {
            frames(100);
            return player.getCurrentPositionWhenPlaying() >= ms;
        });
    }

    long userId(String mobile) {
        return store.userByMobile(mobile).get("userId").getAsLong();
    }
}
