/*
 * Fetches the study-plan info with one parameterless GET through the shared NetWorkRequest
 * instance. It unwraps the response body, passing the payload to the listener on success and only
 * the message on failure.
 */
package com.example.totomohiro.qtstudy.ui.study.plan;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.study.StudyPanInfoBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

public class StudyPanInteractor {

    public interface OnStudyPanListener {
        void getInfoSuccess(StudyPanInfoBean studyPanInfoBean);

        void onError(String message);
    }

    public void getInfo(final OnStudyPanListener onStudyPanListener) {
        NetWorkRequest.getInstance().get(Urls.GET_PAN_INFO, null, new
                NetWorkCallBack<StudyPanInfoBean>() {

            @Override
            public void onSuccess(NetWorkBody<StudyPanInfoBean> data) {
                // The payload may be null; the activity checks for that before filling views.
                onStudyPanListener.getInfoSuccess(data.getData());
            }

            @Override
            public void onError(NetWorkBody<StudyPanInfoBean> netWorkBody) {
                onStudyPanListener.onError(netWorkBody.getMessage());
            }
        });
    }
}
