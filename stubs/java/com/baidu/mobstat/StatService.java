/*
 * Stand-in for Baidu Mobile Statistics (mtj-sdk-circle): the served jar's classes lack stack map
 * frames and fail verification on a JVM, so the app could not run under Robolectric. An analytics
 * service is a plain stand-in: it keeps the consent, channel and user, times events and pages, and
 * only logs what it would report (while authorised and started).
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {

    private static final String TAG = "StatService";
    private static boolean debugOn;
    private static boolean authorized;
    private static boolean started;
    private static String appChannel;
    private static String userId;
    private static final Map<String, Long> startTimes = new HashMap<>();

    public static void setDebugOn(boolean debugOn) {
        StatService.debugOn = debugOn;
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
        StatService.authorized = authorized;
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
        appChannel = channel;
    }

    public static void start(Context context) {
        started = true;
        report("start, channel=" + appChannel);
    }

    public static void autoTrace(Context context) {
        report("autoTrace");
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        startTimes.put("page:" + pageName, System.currentTimeMillis());
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        Long start = startTimes.remove("page:" + pageName);
        if (start != null) {
            report("page " + pageName + " " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    public static synchronized void onEventStart(Context context, String eventId, String label) {
        startTimes.put("event:" + eventId + ":" + label, System.currentTimeMillis());
    }

    public static synchronized void onEventEnd(Context context, String eventId, String label) {
        Long start = startTimes.remove("event:" + eventId + ":" + label);
        if (start != null) {
            report("event " + eventId + " " + label + " " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    public static void onEventDuration(Context context, String eventId, String label, long milliseconds) {
        report("event " + eventId + " " + label + " duration " + milliseconds + "ms");
    }

    private static void report(String what) {
        if (authorized && started && debugOn) {
            Log.d(TAG, what + " (user " + userId + ")");
        }
    }
}
