/*
 * Callback contract with separate success and error handlers, each receiving a NetWorkBody<T>.
 */
package com.yz.net.callback;

import com.yz.net.bean.NetWorkBody;

public interface NetWorkCallBack<T> {
    void onSuccess(NetWorkBody<T> netWorkBody);

    void onError(NetWorkBody<T> netWorkBody);
}
