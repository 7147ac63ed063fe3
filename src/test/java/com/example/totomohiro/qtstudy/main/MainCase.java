/*
 * Base for tests that start MainActivity. open builds and sets up each screen with Robolectric and
 * records its controller; the @After pauses, stops and destroys each one in the order it was
 * opened. launcher returns the package's launch intent, the one the home screen would use.
 */
package com.example.totomohiro.qtstudy.main;

import android.content.Intent;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Tests that start the main screen: each one is destroyed after the test, so it stops hearing events. */
public abstract class MainCase extends AppCase {

    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    MainActivity open(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @After
    public void close() {
        for (ActivityController<MainActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }
}
