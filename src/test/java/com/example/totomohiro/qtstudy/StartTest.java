/*
 * Robolectric tests of app start-up. The first test follows the first run: the launcher intent
 * resolves to MainActivity, which finishes at once and opens the consent screen. That screen opens
 * the guide pager, which leads back to a MainActivity that stays. The second test sets the "FIRST"
 * flag in the "setting" preferences to false and checks that MainActivity stays open and never
 * sends the user to consent. The helper next chains the screens: each one is built from the intent
 * its predecessor actually started.
 */
package com.example.totomohiro.qtstudy;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.open.FirstActivity;
import com.example.totomohiro.qtstudy.ui.open.LimitsOfAuthorityActivity;
import com.yz.base.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Takes the next intent the shadow of from recorded and checks that it targets expected. It
     * then creates, starts and resumes that activity from the same intent, so its extras reach it.
     * If nothing was started, the intent is null and getComponent throws a NullPointerException.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void firstRunGoesThroughConsentAndGuide() {
        // Asking the package manager for the launch intent checks the manifest's launcher entry,
        // not just that MainActivity can be built.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // On a first run MainActivity finishes itself during setup, right after starting the
        // consent screen.
        assertTrue(main.isFinishing());

        LimitsOfAuthorityActivity consent = next(main, LimitsOfAuthorityActivity.class);
        // With the box unchecked the button only toasts, and no activity is started.
        consent.findViewById(R.id.nextBtn).performClick();
        AppCase.toast("请阅读并同意《服务协议》和《隐私政策》");
        assertTrue(shadowOf(consent).getNextStartedActivity() == null);

        ((CheckBox) consent.findViewById(R.id.check)).setChecked(true);
        consent.findViewById(R.id.nextBtn).performClick();
        // The permission result is delivered by hand, with request code 123 and empty arrays. The
        // guide is expected to start only after it.
        consent.onRequestPermissionsResult(123, new String[0], new int[0]);
        FirstActivity guide = next(consent, FirstActivity.class);
        // Passing the consent screen has already cleared the first-run flag, read here with true
        // as the default.
        assertFalse(SpUtil.getSp("setting").getBoolean("FIRST", true));

        ((ViewPager) guide.findViewById(R.id.pagerFirst)).setCurrentItem(2, false);
        // The pager was moved to index 2 without animation; that page's next button leads home.
        guide.findViewById(R.id.nextBtn).performClick();
        MainActivity home = next(guide, MainActivity.class);
        assertFalse(home.isFinishing());
    }

    @Test
    public void laterStartStaysOnMain() {
        // Writing the flag before MainActivity is built makes this start look like a later one.
        SpUtil.getSp("setting").edit().putBoolean("FIRST", false).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        // Drains every intent MainActivity started and checks that none of them names the consent
        // screen.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains(LimitsOfAuthorityActivity.class.getName()));
        }
        assertTrue(main.findViewById(R.id.fl_main_content).isShown());
    }
}
