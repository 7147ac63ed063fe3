/*
 * Callbacks a profile page implements to receive upload, student-record, specialty and school
 * results from UserDataPresenter; both activities implement all six and leave the ones they don't
 * use empty.
 */
package com.example.totomohiro.qtstudy.ui.user.data;

import com.example.totomohiro.qtstudy.bean.SchoolListBean;
import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.yz.net.bean.user.StudentBean;

import java.util.List;

public interface UserDataView {
    void onUpDataSuccess(String json);

    void onUpDataError(String message);

    void onGetStudentInfoSuccess(StudentBean bean);

    void onGetStudentInfoError(String message);

    void onGetSpecialtySuccess(List<SpecialtyListBean> list);

    void onGetSchoolSuccess(List<SchoolListBean> list);
}
