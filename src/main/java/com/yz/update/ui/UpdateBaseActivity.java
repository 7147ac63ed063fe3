/*
 * Base activity for the update screens. It subscribes to the default EventBus from onCreate to
 * onDestroy and passes each UpdateEvent, on the main thread, to receiveEvent for subclasses to
 * override. checkForceUpdate reads the builder held in UpdateVersionService's static field and
 * runs its force-update listener.
 */
package com.yz.update.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yz.update.DownloadApkBuilder;
import com.yz.update.ForceUpdateListener;
import com.yz.update.UpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the update screens: receives the UpdateEvents of the update flow while it exists.
 */
public abstract class UpdateBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check matters because EventBus throws if the same object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        receiveEvent(event);
    }

    /**
     * Empty here, so a subclass that does not override it ignores every event.
     */
    public void receiveEvent(UpdateEvent event) {
    }

    public abstract void showDefaultDialog();

    public void checkForceUpdate() {
        DownloadApkBuilder builder = getVersionBuilder();
        // With no builder, or no listener on it, nothing happens.
        if (builder == null) return;
        ForceUpdateListener listener = builder.getForceUpdateListener();
        if (listener != null) {
            listener.onForceUpdate();
        }
    }

    public DownloadApkBuilder getVersionBuilder() {
        return UpdateVersionService.builder;
    }
}
