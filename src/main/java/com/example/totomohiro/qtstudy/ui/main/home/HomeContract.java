/*
 * Declares the MVP pair for the home tab. The presenter offers one load request per home section
 * (banner, shares, courses, innovative-thinking items, top news) plus insertRecord for a course
 * and lesson id pair. The view has a success and an error callback for each section. Every section
 * except the banner arrives as a paged PageInfo result, while the banner arrives as a plain list.
 */
package com.example.totomohiro.qtstudy.ui.main.home;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;
import com.yz.net.bean.home.BannerBean;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.share.ShareBean;
import com.yz.net.bean.topnew.TopNewsBean;

import java.util.List;

public class HomeContract {
    interface View extends BaseView {
        void getHomeBannerSuccess(List<BannerBean> bannerList);
        void getHomeBannerError(String msg);

        void getHomeShareSuccess(PageInfo<ShareBean> shareBeanList);
        void getHomeShareError(String msg);

        void getCourseSuccess(PageInfo<CurriculumBean> courseBeanList);
        void getCourseError(String msg);

        void getInnovativeThinkListSuccess(PageInfo<InnovativeThinkBean> innovativeThinkBeanResultBean);
        void getInnovativeThinkListError(String msg);

        void getTopNewsSuccess(PageInfo<TopNewsBean> topNewsBeanList);
        void getTopNewsError(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void getBanner();

        void getHomeShare();

        void getCourseList();
        void insertRecord(long courseId, long lessonId);

        void getHomeInnovate();

        void getTopNewList();
    }
}
