/*
 * Connects the plan view and interactor. It passes itself as the interactor's listener and relays
 * the plan info or error message unchanged to the view. Its only state is the two final
 * references.
 */
package com.example.totomohiro.qtstudy.ui.study.plan;

import com.yz.net.bean.study.StudyPanInfoBean;

public class StudyPanPresenter implements StudyPanInteractor.OnStudyPanListener {

    private final StudyPanView studyPanView;
    private final StudyPanInteractor studyPanInteractor;

    public StudyPanPresenter(StudyPanInteractor
                                             studyPanInteractor, StudyPanView
                                             studyPanView) {
        this.studyPanInteractor = studyPanInteractor;
        this.studyPanView = studyPanView;
    }

    public void getInfo() {
        // Results come back through getInfoSuccess or onError below.
        studyPanInteractor.getInfo(this);
    }

    @Override
    public void getInfoSuccess(StudyPanInfoBean studyPanInfoBean) {
        studyPanView.getInfoSuccess(studyPanInfoBean);
    }

    @Override
    public void onError(String message) {
        studyPanView.onError(message);
    }
}
