/*
 * Callbacks that StudyPresenter forwards to the screen; StudyFragment implements them.
 */
package com.example.totomohiro.qtstudy.ui.main.study;

public interface StudyView {
    void onIsPaySuccess(Boolean isPaySuccess);
    void onError(String error);
}
