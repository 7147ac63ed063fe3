/*
 * Pairs the detail screen's view and presenter: getDetail(classId) answers through the view's
 * success or error callback.
 */
package com.example.totomohiro.qtstudy.ui.elite;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.elite.ClassGrade;

public class EliteProgramContract {

    interface View extends BaseView {

        void getDetailSuccess(ClassGrade data);

        void getDetailError(String msg);

    }

    interface Presenter extends BasePresenter<View> {

        void getDetail(long classId);

    }

}
