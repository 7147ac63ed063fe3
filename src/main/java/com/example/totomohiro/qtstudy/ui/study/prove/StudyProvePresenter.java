/*
 * Links the study-proof screens to StudyProveInteractor. Calls from the view go to the interactor
 * with the presenter itself as the listener. Each listener callback is forwarded unchanged to the
 * view. It holds no state beyond those two references.
 */
package com.example.totomohiro.qtstudy.ui.study.prove;

import com.yz.net.bean.study.StudyProveBean;
import com.yz.net.bean.study.StudyProveInfoBean;

import java.util.List;

public class StudyProvePresenter implements StudyProveInteractor.OnStudyProveListener {

    private final StudyProveInteractor studyProveInteractor;
    private final StudyProveView studyProveView;

    public StudyProvePresenter(StudyProveInteractor studyProveInteractor, StudyProveView studyProveView) {
        this.studyProveInteractor = studyProveInteractor;
        this.studyProveView = studyProveView;
    }

    /**
     * Both activities create a fresh presenter in initData, so each screen drives its own
     * instance.
     */
    public void getStudyProve(int studentId) {
        studyProveInteractor.getStudyProve(studentId, this);
    }

    public void getProveInfo(int planId) {
        studyProveInteractor.getProveInfo(planId, this);
    }

    @Override
    public void onLearningProveSuccess(List<StudyProveBean> data) {
        studyProveView.onLearningProveSuccess(data);
    }

    @Override
    public void onGetProveInfoSuccess(StudyProveInfoBean data) {
        studyProveView.onGetProveInfoSuccess(data);
    }

    @Override
    public void onError(String msg) {
        studyProveView.onError(msg);
    }
}
