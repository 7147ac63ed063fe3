/*
 * Stand-in for the AMap 3D map SDK: the privacy consent the SDK asks for. The app's one consent
 * call goes here, so it is handed on to the AMap location SDK, which refuses to make a client
 * without it.
 */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

public final class MapsInitializer {

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        AMapLocationClient.updatePrivacyShow(context, isContains, isShow);
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        AMapLocationClient.updatePrivacyAgree(context, isAgree);
    }
}
