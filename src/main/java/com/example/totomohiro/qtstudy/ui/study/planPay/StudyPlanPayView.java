/*
 * Callbacks a study plan screen implements to receive the results forwarded by
 * StudyPlanPayPresenter. A screen leaves empty the callbacks for requests it does not make.
 */
package com.example.totomohiro.qtstudy.ui.study.planPay;

import com.yz.net.bean.study.PlanPayInfoBean;
import com.yz.net.bean.study.StudyOrientationInfoBean;
import com.yz.net.bean.study.StudyPlanTreeBean;

import java.util.List;

public interface StudyPlanPayView {
    void onGetTreeInfoSuccess(List<StudyPlanTreeBean> data);//获取学业规划树结构

    void onGetPlanInfoSuccess(PlanPayInfoBean data);//小节详情

    void onGetDirectionNameSuccess(StudyOrientationInfoBean data);//页面顶部的方向导航

    void onGetSpecialtyNameSuccess(String data);//专业名

    void onGetTradeNameSuccess(String data);//行业名

    /**
     * Receives the message for a failure of any of the five requests.
     */
    void onError(String message);
}
