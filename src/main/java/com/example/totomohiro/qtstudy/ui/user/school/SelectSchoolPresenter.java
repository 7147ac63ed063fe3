/*
 * Loads the school list with a POST to Urls.GET_SCHOOL, sending no parameters, and on success
 * passes the response data to the attached view.
 */
package com.example.totomohiro.qtstudy.ui.user.school;

import com.example.totomohiro.qtstudy.bean.SchoolListBean;
import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

public class SelectSchoolPresenter extends BasePresenterImpl<SelectSchoolContract.View>
        implements SelectSchoolContract.Presenter {

    @Override
    public void getSchool() {
        NetWorkRequest.getInstance().postMap(Urls.GET_SCHOOL, null, new NetWorkCallBack<List<SchoolListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<SchoolListBean>> resultBody) {
                // When no view is attached the data is dropped, so the request can finish safely
                // after the view is gone.
                if (mView != null) {
                    mView.onGetSchoolSuccess(resultBody.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<SchoolListBean>> resultBody) {

            }
        });
    }
}
