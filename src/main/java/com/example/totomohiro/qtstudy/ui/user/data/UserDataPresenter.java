/*
 * Connects a UserDataView to a UserDataInteractor. Each request method forwards to the interactor
 * with the presenter itself as listener, and each listener callback is handed to the view
 * unchanged. The only state is the two references fixed at construction, and each activity creates
 * its own instance in initData.
 */
package com.example.totomohiro.qtstudy.ui.user.data;

import com.example.totomohiro.qtstudy.bean.SchoolListBean;
import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.yz.net.bean.user.StudentBean;

import java.util.List;

import org.json.JSONObject;

public class UserDataPresenter implements UserDataInteractor.OnUserDataListener {

    private final UserDataInteractor userDataInteractor;

    private final UserDataView userDataView;

    public UserDataPresenter(UserDataInteractor interactor, UserDataView view) {
        this.userDataInteractor = interactor;
        this.userDataView = view;
    }

    /**
     * Each request passes this presenter as the listener, so results come back through the
     * overrides below.
     */
    public void getSpecialty(){
        userDataInteractor.getSpecialty(this);
    }

    public void getSchool() {
        userDataInteractor.getSchool(this);
    }

    public void getStudentData() {
        userDataInteractor.getStudentData(this);
    }

    public void upStudentData(JSONObject jsonObject) {
        userDataInteractor.upStudentData(jsonObject,this);
    }

    /**
     * The forwarding callbacks apply no filtering, so the view must handle null data and empty
     * lists itself.
     */
    @Override
    public void onUpDataSuccess(String json) {
        userDataView.onUpDataSuccess(json);
    }

    @Override
    public void onUpDataError(String message) {
        userDataView.onUpDataError(message);
    }

    @Override
    public void onGetStudentInfoSuccess(StudentBean bean) {
        userDataView.onGetStudentInfoSuccess(bean);
    }

    @Override
    public void onGetStudentInfoError(String message) {
        userDataView.onGetStudentInfoError(message);
    }

    @Override
    public void onGetSpecialtySuccess(List<SpecialtyListBean> list) {
        userDataView.onGetSpecialtySuccess(list);
    }

    @Override
    public void onGetSchoolSuccess(List<SchoolListBean> list) {
        userDataView.onGetSchoolSuccess(list);
    }
}
