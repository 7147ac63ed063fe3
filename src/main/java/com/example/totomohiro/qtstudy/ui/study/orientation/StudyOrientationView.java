/*
 * Callbacks the screen implements to receive the orientation info, the specialty name or an error
 * message.
 */
package com.example.totomohiro.qtstudy.ui.study.orientation;

import com.yz.net.bean.study.StudyOrientationInfoBean;

public interface StudyOrientationView {

    void onGetInfoSuccess(StudyOrientationInfoBean studyOrientationInfoBean);

    void onGetSpecialtyNameSuccess(String specialtyName);

    void onError(String message);
}
