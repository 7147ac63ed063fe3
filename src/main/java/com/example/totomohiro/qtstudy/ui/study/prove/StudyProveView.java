/*
 * Callback contract implemented by both study-proof activities, through which StudyProvePresenter
 * delivers list, detail or error results.
 */
package com.example.totomohiro.qtstudy.ui.study.prove;

import com.yz.net.bean.study.StudyProveBean;
import com.yz.net.bean.study.StudyProveInfoBean;

import java.util.List;

public interface StudyProveView {

    void onLearningProveSuccess(List<StudyProveBean> data);

    void onGetProveInfoSuccess(StudyProveInfoBean data);

    void onError(String msg);
}
