/*
 * Implements the profile presenter by sending each request through the shared NetWorkRequest
 * instance and passing the reply's data or message to the attached view. Every callback first
 * checks mView, so replies that arrive after the view is gone are dropped. Specialty and school
 * errors are ignored, while errors from loading or updating the student reach the view's error
 * callbacks.
 */
package com.example.totomohiro.qtstudy.ui.user.information;

import com.example.totomohiro.qtstudy.bean.SchoolListBean;
import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.user.StudentBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONObject;

public class UserInformationEditPresenter extends BasePresenterImpl<UserInformationEditContract.View> implements UserInformationEditContract.Presenter {

    @Override
    public void getSpecialty() {
        // Loads the specialty list with a GET and no parameters; the list is passed on as
        // returned, and a failure leaves the view unnotified.
        NetWorkRequest.getInstance().get(Urls.GET_SPECIALTY, null, new NetWorkCallBack<List<SpecialtyListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<SpecialtyListBean>> response) {
                if (mView != null) {
                    mView.onGetSpecialtySuccess(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<SpecialtyListBean>> response) {
            }
        });
    }

    @Override
    public void getSchool() {
        // Posts a form request with no parameters; only a success reaches the view.
        NetWorkRequest.getInstance().postMap(Urls.GET_SCHOOL, null, new NetWorkCallBack<List<SchoolListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<SchoolListBean>> response) {
                if (mView != null) {
                    mView.onGetSchoolSuccess(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<SchoolListBean>> response) {

            }
        });
    }

    @Override
    public void getStudentData() {
        // Fetches the current student record; both outcomes are reported, so the view can close
        // its loading dialog either way.
        NetWorkRequest.getInstance().get(Urls.GET_STUDENT_INFO, null, new NetWorkCallBack<StudentBean>() {
            @Override
            public void onSuccess(NetWorkBody<StudentBean> response) {
                if (mView != null) {
                    mView.onGetStudentInfoSuccess(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<StudentBean> response) {
                if (mView != null) {
                    mView.onGetStudentInfoError(response.getMessage());
                }
            }
        });
    }

    @Override
    public void upStudentData(JSONObject body) {
        // Sends the JSON body built by the activity as the payload to the update endpoint.
        NetWorkRequest.getInstance().postJson(Urls.STUDENT_UPDATE, body, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                if (mView != null) {
                    mView.onUpDataSuccess(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                if (mView != null) {
                    mView.onUpDataError(response.getMessage());
                }
            }
        });
    }
}
