/*
 * Fragment counterpart of BaseMVPActivity: the presenter is built in onCreate from the type
 * arguments and detached in onDestroy.
 */
package com.yz.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.yz.base.BaseFragment;

public abstract class BaseMVPFragment<V extends BaseView, P extends BasePresenterImpl<V>> extends BaseFragment {

    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = PresenterFactory.create(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the subclass names no presenter class; detaching clears the presenter's view
        // reference.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
