/*
 * Sends the GET requests for the study plan screens and hands each reply to an
 * OnStudyPlanPayListener. Each method builds its URL from a Urls constant and adds the id for the
 * tree and plan detail requests. Each registers a callback typed to the payload it expects. On
 * success the callback passes responseBody.getData() to the matching listener method. On error it
 * passes responseBody.getMessage() to onError, so all five requests share one error path.
 */
package com.example.totomohiro.qtstudy.ui.study.planPay;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.study.PlanPayInfoBean;
import com.yz.net.bean.study.StudyOrientationInfoBean;
import com.yz.net.bean.study.StudyPlanTreeBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

public class StudyPlanPayInteractor {

    /**
     * The listener interface matches StudyPlanPayView method for method, so a presenter can
     * implement it and forward each call unchanged.
     */
    public interface OnStudyPlanPayListener {
        void onGetTreeInfoSuccess(List<StudyPlanTreeBean> data);//获取学业规划树结构

        void onGetPlanInfoSuccess(PlanPayInfoBean data);//小节详情

        void onGetDirectionNameSuccess(StudyOrientationInfoBean data);//页面顶部的方向导航

        void onGetSpecialtyNameSuccess(String data);//专业名

        void onGetTradeNameSuccess(String data);//行业名

        void onError(String message);
    }

    public void getTreeInfo(int studentId, OnStudyPlanPayListener listener) {
        // The id is added directly to the end of the constant with no separator. For example,
        // student id 42 gives GET_TREE_INFO followed by "42".
        NetWorkRequest.getInstance().get(Urls.GET_TREE_INFO + studentId, null,
                new NetWorkCallBack<List<StudyPlanTreeBean>>() {
                    @Override
                    public void onSuccess(NetWorkBody<List<StudyPlanTreeBean>> responseBody) {
                        listener.onGetTreeInfoSuccess(responseBody.getData());
                    }

                    @Override
                    public void onError(NetWorkBody<List<StudyPlanTreeBean>> responseBody) {
                        listener.onError(responseBody.getMessage());
                    }
                });
    }

    public void getPlanInfo(int resourceId, OnStudyPlanPayListener listener) {
        // The resource id is added the same way, so resource 7 requests GET_PLAN_DESC followed by
        // "7".
        NetWorkRequest.getInstance().get(Urls.GET_PLAN_DESC + resourceId, null,
                new NetWorkCallBack<PlanPayInfoBean>() {
                    @Override
                    public void onSuccess(NetWorkBody<PlanPayInfoBean> responseBody) {
                        listener.onGetPlanInfoSuccess(responseBody.getData());
                    }

                    @Override
                    public void onError(NetWorkBody<PlanPayInfoBean> responseBody) {
                        listener.onError(responseBody.getMessage());
                    }
                });
    }


    public void getDirectionName(OnStudyPlanPayListener listener) {
        // No id is added here, so the URL is the constant alone. The same holds for the specialty
        // and trade requests below.
        NetWorkRequest.getInstance().get(Urls.ORIENTATION_INFO, null,
                new NetWorkCallBack<StudyOrientationInfoBean>() {
                    @Override
                    public void onSuccess(NetWorkBody<StudyOrientationInfoBean> responseBody) {
                        listener.onGetDirectionNameSuccess(responseBody.getData());
                    }

                    @Override
                    public void onError(NetWorkBody<StudyOrientationInfoBean> responseBody) {
                        listener.onError(responseBody.getMessage());
                    }
                });
    }

    public void getSpecialtyName(OnStudyPlanPayListener listener) {
        // The payload is a plain String, which is passed through as the specialty name.
        NetWorkRequest.getInstance().get(Urls.SPECIALT_NAME, null,
                new NetWorkCallBack<String>() {
                    @Override
                    public void onSuccess(NetWorkBody<String> responseBody) {
                        listener.onGetSpecialtyNameSuccess(responseBody.getData());
                    }

                    @Override
                    public void onError(NetWorkBody<String> responseBody) {
                        listener.onError(responseBody.getMessage());
                    }
                });
    }

    public void getTradeName(OnStudyPlanPayListener listener) {
        // The payload is a plain String, passed to onGetTradeNameSuccess.
        NetWorkRequest.getInstance().get(Urls.TRADE_NAME, null,
                new NetWorkCallBack<String>() {
                    @Override
                    public void onSuccess(NetWorkBody<String> responseBody) {
                        listener.onGetTradeNameSuccess(responseBody.getData());
                    }

                    @Override
                    public void onError(NetWorkBody<String> responseBody) {
                        listener.onError(responseBody.getMessage());
                    }
                });
    }
}
