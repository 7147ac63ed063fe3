/*
 * Declares both sides of the school-selection screen: the presenter's single load request and the
 * view callback that receives the loaded schools.
 */
package com.example.totomohiro.qtstudy.ui.user.school;

import com.example.totomohiro.qtstudy.bean.SchoolListBean;
import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;

import java.util.List;

public class SelectSchoolContract {
    interface Presenter extends BasePresenter<SelectSchoolContract.View> {
        void getSchool();
    }


    interface View extends BaseView {
        void onGetSchoolSuccess(List<SchoolListBean> schoolListBeans);
    }
}
