/*
 * Screens subclass this and get a fixed start-up order in onCreate: activity is set, then
 * beforeSetContentView runs, the layout from getLayoutId is applied, initView runs with the saved
 * state, and initData runs last, so initData can use the views that initView found. It also
 * unregisters from EventBus on destroy and builds intents whose string extras come from parallel
 * key and value arrays.
 */
package com.yz.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

    protected AppCompatActivity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        beforeSetContentView();
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initData();
    }

    /**
     * Runs after {@link #activity} is set and before the layout is chosen.
     */
    protected void beforeSetContentView() {
    }

    /**
     * Screens register themselves with EventBus (guarded) and leave the unregistering to this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, String[] keys, String[] values) {
        startActivity(buildIntent(cls, keys, values));
    }

    public void startActivityForResult(Class<?> cls, String[] keys, String[] values, int requestCode) {
        startActivityForResult(buildIntent(cls, keys, values), requestCode);
    }

    private Intent buildIntent(Class<?> cls, String[] keys, String[] values) {
        Intent intent = new Intent(this, cls);
        // If either array is null, the intent carries no extras.
        if (keys != null && values != null) {
            // Pairs by index and stops at the shorter array: keys {a,b,c} with values {1,2} put
            // only a=1 and b=2.
            for (int i = 0; i < keys.length && i < values.length; i++) {
                intent.putExtra(keys[i], values[i]);
            }
        }
        return intent;
    }
}
