/*
 * Opens activities for the home tests through Robolectric and keeps each controller, so that the
 * shared @After can close them. open and go build on controller; go opens the screen that the
 * given activity has just started, using that intent. Closing releases all players first.
 */
package com.example.totomohiro.qtstudy.home;

import android.app.Activity;
import android.content.Intent;

import com.example.totomohiro.qtstudy.AppCase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;

/** The screens a test opens are closed after it, so their players and subscriptions end with it. */
abstract class HomeCase extends AppCase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c;
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        return controller(screen, intent).get();
    }

    <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    <T extends Activity> T go(Activity from, Class<T> expected) {
        return open(expected, started(from, expected));
    }

    @After
    public void closeScreens() {
        Jzvd.releaseAllVideos();
        // Screens are closed newest first, so each is closed before the one that started it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
    }
}
