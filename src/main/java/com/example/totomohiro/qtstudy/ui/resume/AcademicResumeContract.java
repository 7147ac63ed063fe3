/*
 * Defines the calls between the academic resume screen and its presenter: the presenter exposes
 * three requests, and each result comes back through a matching view callback.
 */
package com.example.totomohiro.qtstudy.ui.resume;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.resume.AcademicResumeBean;
import com.yz.net.bean.user.StudentBean;

public class AcademicResumeContract {

    interface View extends BaseView {
        /**
         * Student info has a success callback only; there is no matching error callback.
         */
        void onGetStudentInfoSuccess(StudentBean data);

        void onGetSelectResumeSuccess(AcademicResumeBean data);

        void onGetSelectResumeError(String message);

        void onGetSelectResumePdfSuccess(String url);

        void onGetSelectResumePdfError(String msg);
    }

    interface Presenter extends BasePresenter<View> {

        void getStudentData();

        void selectResume(int studentId);

        void selectResumePdf(int studentId);
    }
}
