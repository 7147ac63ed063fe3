/*
 * Builds the two study-proof GET requests and relays each response to a listener. Both methods
 * hand their request to the NetWorkRequest singleton and return without waiting for the reply. The
 * listener gets the unwrapped data on success or the response message on error.
 */
package com.example.totomohiro.qtstudy.ui.study.prove;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.study.StudyProveBean;
import com.yz.net.bean.study.StudyProveInfoBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

public class StudyProveInteractor {

    /**
     * StudyProvePresenter implements this listener and passes each call on to its view.
     */
    interface OnStudyProveListener {
        void onLearningProveSuccess(List<StudyProveBean> data);

        void onGetProveInfoSuccess(StudyProveInfoBean data);

        void onError(String msg);
    }

    public void getStudyProve(int studentId, OnStudyProveListener onStudyProveListener) {
        String url;
        if (studentId == 0) {
            url = Urls.LEARNING_PROVE;
        } else {
            // Example: studentId 0 requests LEARNING_PROVE unchanged, while studentId 12 requests
            // LEARNING_PROVE + "?studentId=12".
            url = Urls.LEARNING_PROVE + "?studentId=" + studentId;
        }
        NetWorkRequest.getInstance().get(url, null, new NetWorkCallBack<List<StudyProveBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<StudyProveBean>> body) {
                onStudyProveListener.onLearningProveSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<List<StudyProveBean>> body) {
                onStudyProveListener.onError(body.getMessage());
            }
        });
    }

    public void getProveInfo(int planId, OnStudyProveListener onStudyProveListener) {
        // planId is appended straight onto PLAN_INFO with no separator, so planId 7 requests
        // PLAN_INFO + "7".
        NetWorkRequest.getInstance().get(Urls.PLAN_INFO + planId, null, new NetWorkCallBack<StudyProveInfoBean>() {
            @Override
            public void onSuccess(NetWorkBody<StudyProveInfoBean> body) {
                onStudyProveListener.onGetProveInfoSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<StudyProveInfoBean> body) {
                onStudyProveListener.onError(body.getMessage());
            }
        });
    }
}
