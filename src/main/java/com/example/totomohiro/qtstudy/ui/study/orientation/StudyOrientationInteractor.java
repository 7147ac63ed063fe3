/*
 * Wraps two parameterless GET requests made through the shared NetWorkRequest instance. Each
 * callback unwraps the NetWorkBody, passing the payload to the listener on success and only the
 * message on failure. The two calls are independent, and the caller decides their order.
 */
package com.example.totomohiro.qtstudy.ui.study.orientation;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.study.StudyOrientationInfoBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

public class StudyOrientationInteractor {

    /**
     * Result callbacks. The presenter implements them so the interactor never touches the view
     * directly.
     */
    public interface OnStudyOrientationListener {
        void onGetInfoSuccess(StudyOrientationInfoBean studyOrientationInfoBean);

        void onGetSpecialtyNameSuccess(String specialtyName);

        void onError(String message);
    }

    public void getInfo(final OnStudyOrientationListener onStudyOrientationListener) {
        NetWorkRequest.getInstance().get(Urls.ORIENTATION_INFO, null, new
                NetWorkCallBack<StudyOrientationInfoBean>() {

            @Override
            public void onSuccess(NetWorkBody<StudyOrientationInfoBean> data) {
                // The payload is passed on as is, with no null check, so any null handling falls
                // to the receiver.
                onStudyOrientationListener.onGetInfoSuccess(data.getData());
            }

            @Override
            public void onError(NetWorkBody<StudyOrientationInfoBean> netWorkBody) {
                // Only the message string is forwarded. Any other failure detail in the body is
                // dropped here.
                onStudyOrientationListener.onError(netWorkBody.getMessage());
            }
        });
    }

    /**
     * Same pattern as getInfo, but the payload is a plain String: the specialty name.
     */
    public void getSpecialtyName(final OnStudyOrientationListener onStudyPlanPayListener) {
        NetWorkRequest.getInstance().get(Urls.SPECIALT_NAME, null, new
                NetWorkCallBack<String>() {

            @Override
            public void onSuccess(NetWorkBody<String> data) {
                onStudyPlanPayListener.onGetSpecialtyNameSuccess(data.getData());
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                onStudyPlanPayListener.onError(netWorkBody.getMessage());
            }
        });
    }
}
