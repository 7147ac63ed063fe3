/*
 * Stand-in for the JPush SDK, which no registry here serves. A plain push service: init makes a
 * registration id on this device (kept in the app's preferences, so it stays the same) and tells the
 * app's JPushMessageReceiver about it; no message is ever received.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    private static final String TAG = "JPush";
    private static boolean debug;
    private static volatile String registrationId;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (!JCollectionAuth.isAuth()) {
            if (debug) Log.d(TAG, "init skipped: collection not authorised");
            return;
        }
        Context app = context.getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String rid = sp.getString("rid", null);
        if (rid == null) {
            rid = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("rid", rid).apply();
        }
        boolean first = registrationId == null;
        registrationId = rid;
        if (debug) Log.d(TAG, "init, registrationId=" + rid);
        if (first) {
            Intent intent = new Intent(JPushMessageReceiver.ACTION);
            intent.setPackage(app.getPackageName());
            intent.putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, rid);
            app.sendBroadcast(intent);
        }
    }

    public static String getRegistrationID(Context context) {
        String rid = registrationId;
        return rid != null ? rid : "";
    }
}
