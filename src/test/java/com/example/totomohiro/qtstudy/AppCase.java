package com.example.totomohiro.qtstudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.utils.UserUtils;
import com.yz.base.util.SpUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.jzvd.Jzvd;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the app (its own Application) against the replacement backend,
 * started in-process. Network answers arrive on OkHttp's threads and are posted to the main
 * looper, so tests run the looper until what they wait for has happened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected Store store;

    @Before
    public void startServer() throws Exception {
        // what earlier tests left running in this JVM: their timers (UserUtils reports the
        // platform 5 s after a login; the players' progress), which would send requests and post
        // to the looper during this test, their calls, and the screens (fragments register with
        // EventBus for good) that would still hear this test's events
        cancelTimers();
        okhttp3.Dispatcher calls = NetWorkRequest.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        long end = System.currentTimeMillis() + 5000;
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        NetWorkRequest.getInstance().getOkHttpClient().connectionPool().evictAll();
        // the answers (and cancellations) of those calls, posted for the earlier test's screens
        java.lang.reflect.Field replies = NetWorkRequest.class.getDeclaredField("mHandler");
        replies.setAccessible(true);
        ((android.os.Handler) replies.get(NetWorkRequest.getInstance())).removeCallbacksAndMessages(null);
        Jzvd.releaseAllVideos();
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // as in a fresh app process: the app's one-time setup and the push service not yet started
        java.lang.reflect.Field init = com.example.totomohiro.qtstudy.app.App.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.set(null, false);
        java.lang.reflect.Field pushId = cn.jpush.android.api.JPushInterface.class.getDeclaredField("registrationId");
        pushId.setAccessible(true);
        pushId.set(null, null);
        store = StubServer.restart().store();
        SpUtil.getSp("setting").edit().putBoolean("FIRST", false).commit();
    }

    /** Cancels every java.util.Timer of the JVM, as Timer.cancel() does (its thread then ends). */
    private static void cancelTimers() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!t.getClass().getName().equals("java.util.TimerThread")) {
                continue;
            }
            java.lang.reflect.Field queueField = t.getClass().getDeclaredField("queue");
            java.lang.reflect.Field more = t.getClass().getDeclaredField("newTasksMayBeScheduled");
            queueField.setAccessible(true);
            more.setAccessible(true);
            Object queue = queueField.get(t);
            java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            synchronized (queue) {
                more.setBoolean(t, false);
                clear.invoke(queue);
                queue.notify();
            }
        }
    }

    public static void until(BooleanSupplier done) {
        // generous: other builds on the machine can slow a run down a lot
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run (frames, delayed posts) and answers arrive. */
    public static void frames(long ms) {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            until(() -> true);
        }
    }

    /**
     * Waits until no request of the app is under way and their answers are handled, e.g. after a
     * screen started its loads (several lists, or user info whose event 1 makes tabs load again).
     */
    public static void settled() {
        okhttp3.Dispatcher d = NetWorkRequest.getInstance().getOkHttpClient().dispatcher();
        until(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits for a toast with this text (ToastUtil posts toasts to the main looper). */
    public static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The next screen this one started; it must be of the given class. */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(expected, started(from, expected));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Registers this phone with the server's SMS steps and signs in as the app does after a
     * password login (token stored, then UserUtils.loginSuccess); returns the user's studentId.
     */
    protected int signUp(String mobile) throws Exception {
        post(Urls.REGISTER_CODE, new JSONObject().put("mobile", mobile));
        post(Urls.VERIFYCODE, new JSONObject().put("mobile", mobile).put("mobileCode", store.lastCode(mobile)));
        post(Urls.REGISTER, new JSONObject().put("username", mobile).put("password", "pw123456")
                .put("mobile", mobile).put("platform", "android"));
        Map<String, String> form = new HashMap<>();
        form.put("scope", "read");
        form.put("grant_type", "password");
        form.put("username", mobile);
        form.put("password", "pw123456");
        final String[] token = new String[1];
        NetWorkRequest.getInstance().postAuthBody(Urls.LOGIN, form, new NetWorkCallBack<com.yz.net.bean.login.LoginBean>() {
            @Override
            public void onSuccess(NetWorkBody<com.yz.net.bean.login.LoginBean> body) {
                token[0] = body.getData().getAccess_token();
            }

            @Override
            public void onError(NetWorkBody<com.yz.net.bean.login.LoginBean> body) {
                throw new AssertionError(body.getMessage());
            }
        });
        until(() -> token[0] != null);
        SpUtil.getUserSp().edit().putString("token", token[0]).putString("mobile", mobile).commit();
        UserUtils.loginSuccess();
        until(() -> SpUtil.getStudentId() != 0);
        settled(); // user info too, and its event 1
        return SpUtil.getStudentId();
    }

    /** The server's seeded catalogue, to add to it for one test. */
    protected com.google.gson.JsonObject seed() throws Exception {
        java.lang.reflect.Field f = store.getClass().getDeclaredField("seed");
        f.setAccessible(true);
        return (com.google.gson.JsonObject) f.get(store);
    }

    /** Posts JSON to an endpoint as a signed-in app would, and waits for the answer. */
    protected static void post(String url, JSONObject body) {
        final boolean[] done = new boolean[1];
        NetWorkRequest.getInstance().postJson(url, body, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> b) {
                done[0] = true;
            }

            @Override
            public void onError(NetWorkBody<String> b) {
                throw new AssertionError(url + ": " + b.getMessage());
            }
        });
        until(() -> done[0]);
    }
}
