/*
 * Links the filter screen to the interactor. Requests from the activity are passed on with the
 * presenter itself as the listener, and each listener callback is forwarded unchanged to the view.
 * It holds no state beyond the two collaborators given to the constructor.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.search.screen;

import com.yz.net.bean.DictBean;

import java.util.List;

public class ScreenApprenticePresenter implements ScreenApprenticeInteractor.OnScreenApprenticeListener {
    private final ScreenApprenticeInteractor screenApprenticeInteractor;
    private final ScreenApprenticeView screenApprenticeView;

    public ScreenApprenticePresenter(ScreenApprenticeInteractor screenApprenticeInteractor, ScreenApprenticeView screenApprenticeView) {
        this.screenApprenticeInteractor = screenApprenticeInteractor;
        this.screenApprenticeView = screenApprenticeView;
    }

    public void getDictData(String type) {
        screenApprenticeInteractor.getDictData(type, this);
    }

    /**
     * Every call gives its own subtype callback, which the activity appends to its list.
     */
    public void getScreen2(String key) {
        screenApprenticeInteractor.getScreen2(key, this);
    }

    @Override
    public void getTaskType1Success(List<DictBean> data) {
        screenApprenticeView.getTaskType1Success(data);
    }

    @Override
    public void getTaskType2Success(List<DictBean> data) {
        screenApprenticeView.getTaskType2Success(data);
    }

    @Override
    public void getTaskEndTimeSuccess(List<DictBean> data) {
        screenApprenticeView.getTaskEndTimeSuccess(data);
    }

    @Override
    public void getTaskBudgetSuccess(List<DictBean> data) {
        screenApprenticeView.getTaskBudgetSuccess(data);
    }

    @Override
    public void getTaskStatusSuccess(List<DictBean> data) {
        screenApprenticeView.getTaskStatusSuccess(data);
    }

    @Override
    public void getTenderStatusSuccess(List<DictBean> data) {
        screenApprenticeView.getTenderStatusSuccess(data);
    }

    @Override
    public void onError(String message) {
        screenApprenticeView.onError(message);
    }
}
