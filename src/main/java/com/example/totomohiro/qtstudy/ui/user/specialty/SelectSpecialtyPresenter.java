/*
 * Loads the specialty list with a GET to Urls.GET_SPECIALTY, sending no parameters, and on success
 * passes the response data to the attached view.
 */
package com.example.totomohiro.qtstudy.ui.user.specialty;

import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

public class SelectSpecialtyPresenter extends BasePresenterImpl<SelectSpecialtyContract.View> implements SelectSpecialtyContract.Presenter {

    @Override
    public void getSpecialty() {
        NetWorkRequest.getInstance().get(Urls.GET_SPECIALTY, null, new NetWorkCallBack<List<SpecialtyListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<SpecialtyListBean>> resultBody) {
                // When no view is attached the data is dropped, so the request can finish safely
                // after the view is gone.
                if (mView != null) {
                    mView.onGetSpecialtySuccess(resultBody.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<SpecialtyListBean>> resultBody) {

            }
        });
    }
}
