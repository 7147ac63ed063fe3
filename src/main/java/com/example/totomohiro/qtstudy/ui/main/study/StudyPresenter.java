/*
 * Passes pay-status and error callbacks unchanged to the StudyView it was built with.
 * StudyFragment supplies itself as that view.
 */
package com.example.totomohiro.qtstudy.ui.main.study;

public class StudyPresenter implements StudyInteractor.OnStudyListener{

    private final StudyInteractor studyInteractor;
    private final StudyView studyView;

    /**
     * Both references are fixed at construction and are not null-checked before the forwarding
     * calls use them.
     */
    public StudyPresenter( StudyInteractor studyInteractor, StudyView studyView) {
        this.studyInteractor = studyInteractor;
        this.studyView = studyView;
    }

    @Override
    public void onIsPaySuccess(Boolean isPaySuccess) {
        studyView.onIsPaySuccess(isPaySuccess);
    }

    @Override
    public void onError(String error) {
        studyView.onError(error);
    }
}
