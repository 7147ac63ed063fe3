/*
 * Declares only the callback contract that StudyPresenter implements for pay-status and error
 * results.
 */
package com.example.totomohiro.qtstudy.ui.main.study;

public class StudyInteractor {
    interface OnStudyListener {
        void onIsPaySuccess(Boolean isPaySuccess);
        void onError(String error);
    }
}
