/*
 * Stand-in for the JCore SDK (cn.jiguang), which no registry here serves: the switch that allows or
 * forbids the push SDK to work. JPushInterface.init does nothing while it is off.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static volatile boolean auth = true;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }

    public static boolean isAuth() {
        return auth;
    }
}
