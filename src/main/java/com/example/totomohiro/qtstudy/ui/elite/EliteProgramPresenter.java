/*
 * Fetches one class-grade record with a GET request to the class-grade detail URL, sending classId
 * as a query parameter, and forwards the outcome to the attached view. Success passes the body's
 * data to getDetailSuccess; failure passes the body's message to getDetailError. Both callbacks
 * check mView first, so a response is dropped when no view is attached.
 */
package com.example.totomohiro.qtstudy.ui.elite;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.elite.ClassGrade;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.HashMap;
import java.util.Map;

public class EliteProgramPresenter extends BasePresenterImpl<EliteProgramContract.View> implements EliteProgramContract.Presenter {
    @Override
    public void getDetail(long classId) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as a decimal string; the activity's default of 0 is sent unchanged when
        // no id was given.
        params.put("classId", String.valueOf(classId));
        NetWorkRequest.getInstance().get(Urls.CLASS_GRADE_DETAILS, params, new NetWorkCallBack<ClassGrade>() {
            @Override
            public void onSuccess(NetWorkBody<ClassGrade> objectNetWorkBody) {
                if (mView != null) {
                    mView.getDetailSuccess(objectNetWorkBody.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<ClassGrade> objectNetWorkBody) {
                if (mView != null) {
                    mView.getDetailError(objectNetWorkBody.getMessage());
                }
            }
        });
    }
}
