/*
 * Fragments subclass this to inflate getLayoutRes, then run initView on the root and initData
 * before the view is returned, all inside onCreateView. activity is set in onAttach, which runs
 * earlier, so both init steps and the start helpers can use it. setBundle may run before or after
 * the view exists, so subclasses must handle both orders.
 */
package com.yz.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    protected AppCompatActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException.
        activity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutRes(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    /**
     * Fragments register themselves with EventBus (guarded) and leave the unregistering to this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int getLayoutRes();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    public abstract void setBundle(Bundle bundle);

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(activity, cls));
    }

    /**
     * Despite its name, this overload always starts for a result; extras pair by index up to the
     * shorter array, and null arrays add none.
     */
    public void startActivity(Class<?> cls, String[] keys, String[] values, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length && i < values.length; i++) {
                intent.putExtra(keys[i], values[i]);
            }
        }
        startActivityForResult(intent, requestCode);
    }
}
