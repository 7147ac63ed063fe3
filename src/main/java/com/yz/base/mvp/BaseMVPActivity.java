/*
 * Activity base that builds its presenter from its own type arguments, hands the launching intent
 * to the subclass, and detaches the presenter on destroy.
 */
package com.yz.base.mvp;

import android.content.Intent;

import com.yz.base.BaseActivity;

public abstract class BaseMVPActivity<V extends BaseView, P extends BasePresenterImpl<V>> extends BaseActivity {

    protected P mPresenter;

    @Override
    protected void beforeSetContentView() {
        // Created before getBundle so subclasses can use mPresenter there; it is null when
        // PresenterFactory finds no presenter class.
        mPresenter = PresenterFactory.create(this);
        getBundle(getIntent());
    }

    protected abstract void getBundle(Intent intent);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
