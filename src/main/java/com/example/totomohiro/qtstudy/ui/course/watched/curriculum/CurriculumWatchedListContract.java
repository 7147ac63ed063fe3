/*
 * Declares the view callbacks and the presenter request used to page through the curriculum videos
 * a user has watched.
 */
package com.example.totomohiro.qtstudy.ui.course.watched.curriculum;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumVideo;

/**
 * 功能：专业课程已观看视频的列表
 */
public class CurriculumWatchedListContract {
    interface View extends BaseView {

        void onGetCurriculumWatchedListSuccess(PageInfo<CurriculumVideo> pageInfo);

        void onGetCurriculumWatchedListError(String message);
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * pageNum starts at 1; the fragment sends 1 to reload and larger values to append.
         */
        void getCurriculumWatchedList(int pageNum);
    }
}
