/*
 * Keeps process-wide static references to the application context and to the AppCompatActivity
 * most recently created or resumed. The lifecycle callbacks that injectApplicationContext
 * registers keep the activity reference current. That method must run before applicationContext()
 * or getCurrentActivity() return anything but null, and BaseUtil reads applicationContext()
 * directly. The current activity is cleared when it is destroyed, so callers must still check it
 * for null.
 */
package com.yz.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the application context and the activity that was resumed last.
 */
public class ContextHolder {

    /**
     * Set from the Application; the application context lives as long as the process, unlike an
     * activity.
     */
    private static Context mApplicationContext;
    private static AppCompatActivity mCurrentActivity;

    public static void injectApplicationContext(Application application) {
        mApplicationContext = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Tracking on create as well as on resume gives a value even before the first
                // resume arrives.
                track(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                track(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the one held; a later activity that
                // already replaced it stays.
                if (mCurrentActivity == activity) {
                    mCurrentActivity = null;
                }
            }
        });
    }

    private static void track(Activity activity) {
        // Other activity types are ignored, which leaves the previous value in place.
        if (activity instanceof AppCompatActivity) {
            mCurrentActivity = (AppCompatActivity) activity;
        }
    }

    public static Context applicationContext() {
        return mApplicationContext;
    }

    public static AppCompatActivity getCurrentActivity() {
        return mCurrentActivity;
    }
}
