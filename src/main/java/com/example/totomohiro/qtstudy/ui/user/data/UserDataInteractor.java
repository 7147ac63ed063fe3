/*
 * Wraps the server calls used by the profile pages, made through NetWorkRequest, and reports each
 * result to an OnUserDataListener. The specialty list and the student record are fetched with GET,
 * and the school list with a POST map request. Updates are posted as JSON after studentId from
 * SpUtil is added to the caller's object. Only the student-info and update calls report failures
 * to the listener; the two list calls ignore errors.
 */
package com.example.totomohiro.qtstudy.ui.user.data;

import com.example.totomohiro.qtstudy.bean.SchoolListBean;
import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.yz.base.util.SpUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.user.StudentBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataInteractor {

    /**
     * Implemented by UserDataPresenter; each method receives the result of one request below.
     */
    interface OnUserDataListener {

        void onUpDataSuccess(String json);

        void onUpDataError(String message);

        void onGetStudentInfoSuccess(StudentBean studentBean);

        void onGetStudentInfoError(String message);

        void onGetSpecialtySuccess(List<SpecialtyListBean> list);

        void onGetSchoolSuccess(List<SchoolListBean> list);

    }

    public void getSpecialty(OnUserDataListener listener){
        NetWorkRequest.getInstance().get(Urls.GET_SPECIALTY, null, new NetWorkCallBack<List<SpecialtyListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<SpecialtyListBean>> body) {
                // Passes the data list to the listener unchanged.
                listener.onGetSpecialtySuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<List<SpecialtyListBean>> msg) {

            }
        });
    }

    public void getSchool(OnUserDataListener listener) {
        // Sent as a POST map request with no parameters.
        NetWorkRequest.getInstance().postMap(Urls.GET_SCHOOL, null, new NetWorkCallBack<List<SchoolListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<SchoolListBean>> body) {
                listener.onGetSchoolSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<List<SchoolListBean>> msg) {

            }
        });
    }

    public void getStudentData(OnUserDataListener listener) {
        NetWorkRequest.getInstance().get(Urls.GET_STUDENT_INFO, null, new NetWorkCallBack<StudentBean>() {
            @Override
            public void onSuccess(NetWorkBody<StudentBean> body) {
                // Passed on without a null check; both activities test the record for null
                // themselves.
                listener.onGetStudentInfoSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<StudentBean> msg) {
                listener.onGetStudentInfoError(msg.getMessage());
            }
        });
    }

    /**
     * Adds studentId to the caller's object in place, replacing any studentId key already present.
     */
    public void upStudentData(JSONObject jsonObject,OnUserDataListener listener) {
        try {
            jsonObject.put("studentId", SpUtil.getStudentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On success the response data string is passed on; on failure the server message is
        // passed on.
        NetWorkRequest.getInstance().postJson(Urls.STUDENT_UPDATE, jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                listener.onUpDataSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<String> msg) {
                listener.onUpDataError(msg.getMessage());
            }
        });
    }
}
