/*
 * Sits between the orientation view and the interactor. View calls are forwarded to the interactor
 * with the presenter itself as listener, and each result is relayed unchanged to the view. Its
 * only state is the two final references set in the constructor.
 */
package com.example.totomohiro.qtstudy.ui.study.orientation;

import com.yz.net.bean.study.StudyOrientationInfoBean;

public class StudyOrientationPresenter implements StudyOrientationInteractor
        .OnStudyOrientationListener {

    private final StudyOrientationView studyOrientationView;
    private final StudyOrientationInteractor studyOrientationInteractor;

    public StudyOrientationPresenter(StudyOrientationInteractor
                                             studyOrientationInteractor, StudyOrientationView
                                             studyOrientationView) {
        this.studyOrientationInteractor = studyOrientationInteractor;
        this.studyOrientationView = studyOrientationView;
    }

    public void getInfo() {
        // Passing this routes the interactor's callbacks through the overrides below and then on
        // to the view.
        studyOrientationInteractor.getInfo(this);
    }

    public void getSpecialtyName(){
        studyOrientationInteractor.getSpecialtyName(this);
    }

    @Override
    public void onGetInfoSuccess(StudyOrientationInfoBean studyOrientationInfoBean) {
        // Relays directly, with no thread switch, so the view runs on whatever thread the network
        // callback uses.
        studyOrientationView.onGetInfoSuccess(studyOrientationInfoBean);
    }

    @Override
    public void onGetSpecialtyNameSuccess(String specialtyName) {
        studyOrientationView.onGetSpecialtyNameSuccess(specialtyName);
    }

    @Override
    public void onError(String message) {
        studyOrientationView.onError(message);
    }
}
