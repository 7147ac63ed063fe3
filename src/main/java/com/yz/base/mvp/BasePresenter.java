/*
 * Contract for binding a view to a presenter and releasing it again.
 */
package com.yz.base.mvp;

public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void detachView();
}
