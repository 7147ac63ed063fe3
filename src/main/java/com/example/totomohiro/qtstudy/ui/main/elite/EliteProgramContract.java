/*
 * Declares the MVP pair for the elite-program tab: the presenter loads the current class grades,
 * and the view receives either that list or an error message.
 */
package com.example.totomohiro.qtstudy.ui.main.elite;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.elite.ClassGrade;

import java.util.List;

/**
 * 精英计划
 */
public class EliteProgramContract {
    interface View extends BaseView {
        void getCurrentSuccess(List<ClassGrade> classGradeList);

        void getCurrentError(String msg);

    }

    interface Presenter extends BasePresenter<View> {
        void getCurrent();
    }
}
