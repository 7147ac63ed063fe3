/*
 * Callbacks the plan screen implements to receive the plan info or an error message.
 */
package com.example.totomohiro.qtstudy.ui.study.plan;

import com.yz.net.bean.study.StudyPanInfoBean;

public interface StudyPanView {

    void getInfoSuccess(StudyPanInfoBean studyPanInfoBean);

    void onError(String message);
}
