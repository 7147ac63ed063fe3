/*
 * Callbacks a recruitment list screen receives: one success method per list request, plus a shared
 * error callback.
 */
package com.example.totomohiro.qtstudy.ui.user.recruitment;

import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.MyRecruitmentListBean;

public interface RecruitmentView {
    void onGetRecruitmentMySuccess(PageInfo<MyRecruitmentListBean> myRecruitmentListBean);

    void onGetMyRecruitmentSuccess(PageInfo<MyRecruitmentListBean> myRecruitmentListBean);


    void onError(String msg);
}
