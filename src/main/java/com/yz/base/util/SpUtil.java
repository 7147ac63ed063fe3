/*
 * Reads values from named SharedPreferences files through the application context. "location"
 * holds the city, "user" holds the token, pay flag and student id, and "search" is handed out
 * whole.
 */
package com.yz.base.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yz.base.ContextHolder;

/**
 * {@adesc SharedPreferences 工具类}
 */
public class SpUtil {

    /**
     *
     * @param key SharedPreferences 名称
     * @return 返回对应的SharedPreferences对象 (MODE = Context.MODE_PRIVATE)
     */
    public static SharedPreferences getSp(String key){
        return ContextHolder.applicationContext().getSharedPreferences(key, 0);
    }

    public static void clear(String key){
        // apply() writes to disk asynchronously, while the in-memory values are cleared right
        // away.
        getSp(key).edit().clear().apply();
    }

    public static String getCity(){
        return getSp("location").getString("city","北京市");
    }

    public static String getToken(){
        return getUserSp().getString("token","");
    }

    public static boolean isPayUser(){
        return getUserSp().getBoolean("isPay",false);
    }

    public static boolean isSign(){
        // Signed in means a non-empty token. A missing token reads as "" and gives false.
        return !TextUtils.isEmpty(getToken());
    }

    public static SharedPreferences getUserSp(){
        return getSp("user");
    }


    public static int getStudentId(){
        return getUserSp().getInt("studentId",0);
    }

    public static SharedPreferences getSearchSp(){
        return getSp("search");
    }

}
