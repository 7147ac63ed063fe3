/*
 * Links the study plan screens to StudyPlanPayInteractor. Each request method passes the presenter
 * itself as the listener, and each callback forwards its result unchanged to the view. A presenter
 * keeps one view and one interactor for its whole life, and each screen creates a new presenter
 * for its own requests.
 */
package com.example.totomohiro.qtstudy.ui.study.planPay;

import com.yz.net.bean.study.PlanPayInfoBean;
import com.yz.net.bean.study.StudyOrientationInfoBean;
import com.yz.net.bean.study.StudyPlanTreeBean;

import java.util.List;

public class StudyPlanPayPresenter implements StudyPlanPayInteractor.OnStudyPlanPayListener {

    private final StudyPlanPayInteractor studyPlanPayInteractor;
    private final StudyPlanPayView studyPlanPayView;

    public StudyPlanPayPresenter(StudyPlanPayInteractor studyPlanPayInteractor, StudyPlanPayView studyPlanPayView) {
        this.studyPlanPayInteractor = studyPlanPayInteractor;
        this.studyPlanPayView = studyPlanPayView;
    }

    public void getTreeInfo(int studentId) {
        // Passing this sends the interactor's callbacks back through the presenter and on to the
        // view.
        studyPlanPayInteractor.getTreeInfo(studentId, this);
    }

    public void getPlanInfo(int resourceId) {
        studyPlanPayInteractor.getPlanInfo(resourceId, this);
    }

    public void getDirectionName() {
        studyPlanPayInteractor.getDirectionName(this);
    }

    public void getSpecialtyName() {
        studyPlanPayInteractor.getSpecialtyName(this);
    }

    public void getTradeName() {
        studyPlanPayInteractor.getTradeName(this);
    }

    @Override
    public void onGetTreeInfoSuccess(List<StudyPlanTreeBean> data) {
        studyPlanPayView.onGetTreeInfoSuccess(data);
    }

    @Override
    public void onGetPlanInfoSuccess(PlanPayInfoBean data) {
        studyPlanPayView.onGetPlanInfoSuccess(data);
    }

    @Override
    public void onGetDirectionNameSuccess(StudyOrientationInfoBean data) {
        studyPlanPayView.onGetDirectionNameSuccess(data);
    }

    @Override
    public void onGetSpecialtyNameSuccess(String data) {
        studyPlanPayView.onGetSpecialtyNameSuccess(data);
    }

    @Override
    public void onGetTradeNameSuccess(String data) {
        studyPlanPayView.onGetTradeNameSuccess(data);
    }

    @Override
    public void onError(String message) {
        // Failures from every request arrive here with only the server message, so the view cannot
        // tell which request failed.
        studyPlanPayView.onError(message);
    }
}
