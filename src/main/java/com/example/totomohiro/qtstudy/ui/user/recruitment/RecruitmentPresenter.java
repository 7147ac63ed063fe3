/*
 * Connects a RecruitmentView to RecruitmentInteractor: the two get methods pass this presenter as
 * the listener, and each listener callback is forwarded unchanged to the view.
 */
package com.example.totomohiro.qtstudy.ui.user.recruitment;

import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.MyRecruitmentListBean;

public class RecruitmentPresenter implements RecruitmentInteractor.OnRecruitmentListener {
    private final RecruitmentInteractor recruitmentInteractor;
    private final RecruitmentView recruitmentView;

    public RecruitmentPresenter(RecruitmentInteractor recruitmentInteractor, RecruitmentView recruitmentView) {
        this.recruitmentInteractor = recruitmentInteractor;
        this.recruitmentView = recruitmentView;
    }

    public void getMyRecruitment(int pageNum, int pageSize) {
        recruitmentInteractor.getMyRecruitment(this, pageNum, pageSize);
    }

    public void getRecruitmentMy(int pageNum, int pageSize) {
        recruitmentInteractor.getRecruitmentMy(this, pageNum, pageSize);

    }


    @Override
    public void onGetMyRecruitmentSuccess(PageInfo<MyRecruitmentListBean> myRecruitmentListBean) {
        recruitmentView.onGetMyRecruitmentSuccess(myRecruitmentListBean);

    }

    /**
     * Results of getRecruitmentMy arrive here and go to the view's onGetRecruitmentMySuccess, the
     * callback that RecruitmentMyActivity fills its list from.
     */
    @Override
    public void onGetRecruimentMySueecss(PageInfo<MyRecruitmentListBean> myRecruitmentListBean) {
        recruitmentView.onGetRecruitmentMySuccess(myRecruitmentListBean);
    }

    /**
     * Errors from both requests reach the view through this one method.
     */
    @Override
    public void onError(String msg) {
        recruitmentView.onError(msg);
    }
}
