/*
 * Sits between one StudyGuideView and one StudyGuideInteractor. Each request method calls the
 * interactor with this presenter as the listener, and each listener callback passes its result
 * straight to the view. Nothing is changed or kept along the way.
 */
package com.example.totomohiro.qtstudy.ui.study.guide;

import com.yz.net.bean.study.GuideInfoBean;
import com.yz.net.bean.study.GuideMonthBean;
import com.yz.net.bean.study.MonthGuideBean;

import java.util.List;

public class StudyGuidePresenter implements StudyGuideInteractor.OnStudyGuideListener {

    private final StudyGuideInteractor mStudyGuideInteractor;
    private final StudyGuideView mStudyGuideView;

    /**
     * Both references are kept for the presenter's whole lifetime, and there is no way to detach
     * the view.
     */
    public StudyGuidePresenter(StudyGuideInteractor studyGuideInteractor, StudyGuideView studyGuideView) {
        this.mStudyGuideInteractor = studyGuideInteractor;
        this.mStudyGuideView = studyGuideView;
    }


    public void getMonth(int id) {
        mStudyGuideInteractor.getMonth(id, this);
    }

    /**
     * index passes to the interactor unchanged and comes back in onGetMonthGuideSuccess.
     */
    public void getMonthGuide(int id, String month, int index) {
        mStudyGuideInteractor.getMonthGuide(id, month, this, index);
    }

    public void getGuideInfo(int id) {
        mStudyGuideInteractor.getGuideInfo(id, this);
    }


    @Override
    public void onGetMonthSuccess(List<GuideMonthBean> data) {
        mStudyGuideView.onGetMonthSuccess(data);
    }

    @Override
    public void onGetMonthGuideSuccess(List<MonthGuideBean> data, int index) {
        mStudyGuideView.onGetMonthGuideSuccess(data, index);
    }

    @Override
    public void onGetGuideInfo(GuideInfoBean data) {
        mStudyGuideView.onGetGuideInfo(data);
    }

    @Override
    public void onError(String msg) {
        mStudyGuideView.onError(msg);
    }
}
