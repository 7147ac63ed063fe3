/*
 * Declares the course-play screen's contract: the presenter fetches one section's class videos,
 * and the view receives either that page or an error message.
 */
package com.example.totomohiro.qtstudy.ui.elite.course;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.elite.ClassVideo;

public class EliteProgramCoursePlayContract {

    interface View extends BaseView {

        void getClassVideoListSuccess(PageInfo<ClassVideo> data);

        void getClassVideoListError(String msg);

    }

    interface Presenter extends BasePresenter<View> {

        void getClassVideoList(long classId, int classIndexId);
    }

}
