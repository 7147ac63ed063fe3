/*
 * Declares both sides of the specialty-selection screen: the presenter's single load request and
 * the view callback that receives the loaded specialties.
 */
package com.example.totomohiro.qtstudy.ui.user.specialty;

import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;

import java.util.List;

public class SelectSpecialtyContract {
    interface Presenter extends BasePresenter<SelectSpecialtyContract.View> {
        void getSpecialty();
    }


    interface View extends BaseView {
        void onGetSpecialtySuccess(List<SpecialtyListBean> specialtyListBeans);
    }
}
