/*
 * Implements the three resume requests through the shared network client and forwards each result
 * to the view. When mView is null, the response is dropped. The two resume requests post the
 * student id as a JSON body, while the student request is a GET with no parameters. The view
 * decides what to show for each result.
 */
package com.example.totomohiro.qtstudy.ui.resume;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.resume.AcademicResumeBean;
import com.yz.net.bean.user.StudentBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class AcademicResumePresenter extends BasePresenterImpl<AcademicResumeContract.View> implements AcademicResumeContract.Presenter {

    @Override
    public void getStudentData() {
        NetWorkRequest.getInstance().get(Urls.GET_STUDENT_INFO, null, new NetWorkCallBack<StudentBean>() {
            @Override
            public void onSuccess(NetWorkBody<StudentBean> body) {
                if (null != mView) {
                    mView.onGetStudentInfoSuccess(body.getData());
                }
            }

            // Failure is ignored, so the screen keeps the name it read from preferences.
            @Override
            public void onError(NetWorkBody<StudentBean> error) {

            }
        });
    }

    @Override
    public void selectResume(int studentId) {
        JSONObject params = new JSONObject();
        // If put throws, the error is printed and the request still goes out with whatever params
        // holds.
        try {
            params.put("studentId", studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.SELECT_RESUME, params, new NetWorkCallBack<AcademicResumeBean>() {
            @Override
            public void onSuccess(NetWorkBody<AcademicResumeBean> body) {
                if (null != mView) {
                    mView.onGetSelectResumeSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<AcademicResumeBean> error) {
                // Only the server message is passed on; the view logs it and closes its dialog.
                if (null != mView) mView.onGetSelectResumeError(error.getMessage());
            }
        });
    }

    @Override
    public void selectResumePdf(int studentId) {
        JSONObject params = new JSONObject();
        try {
            params.put("studentId", studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here the response data is the file URL string, which the view turns into a download.
        NetWorkRequest.getInstance().postJson(Urls.SELECT_RESUME_PDF, params, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                if (null != mView) {
                    mView.onGetSelectResumePdfSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<String> error) {
                if (null != mView) mView.onGetSelectResumePdfError(error.getMessage());
            }
        });
    }
}
