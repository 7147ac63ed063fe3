/*
 * Declares the MVP contract for the student profile screen: the presenter methods the activity
 * calls to load specialties, schools and the student record and to upload changes, and the view
 * callbacks that report each result.
 */
package com.example.totomohiro.qtstudy.ui.user.information;

import com.example.totomohiro.qtstudy.bean.SchoolListBean;
import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.user.StudentBean;

import java.util.List;

import org.json.JSONObject;

public class UserInformationEditContract {

    interface View extends BaseView {
        void onGetSpecialtySuccess(List<SpecialtyListBean> body);

        void onGetSchoolSuccess(List<SchoolListBean> body);

        void onUpDataSuccess(String body);

        void onUpDataError(String msg);

        void onGetStudentInfoSuccess(StudentBean body);

        void onGetStudentInfoError(String msg);
    }

    /**
     * Each request answers asynchronously through the matching View callback.
     */
    interface Presenter extends BasePresenter<View> {
        void getSpecialty();

        void getSchool();

        void getStudentData();

        void upStudentData(JSONObject body);
    }

}
