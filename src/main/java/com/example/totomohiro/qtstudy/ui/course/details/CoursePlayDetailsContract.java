/*
 * Declares the MVP pair for the course playback detail screen. The Presenter fetches share,
 * innovative-think and curriculum details, video lists and like state, and records watch time. The
 * View receives each result through a matching success or error callback.
 */
package com.example.totomohiro.qtstudy.ui.course.details;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;
import com.yz.net.bean.curriculum.CurriculumVideo;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.share.ShareBean;
import com.yz.net.bean.share.ShareVideo;

public class CoursePlayDetailsContract {
    /**
     * Package-private, so only classes in this package can implement or call it; the int mType
     * parameters select the content kind (1, 2 or 3) as the presenter maps them.
     */
    interface Presenter extends BasePresenter<View> {

        void getShareDetails(long shareId);

        void getInnovateDetails(long id);

        void zan(int mType, long shareId);

        void isZan(int mType, long shareId);

        void getShareVideoList(long shareId);

        void insertRecord(long shareId, long time, int mType);

        void getCurriculumDetails(long shareId);
        void getCurriculumVideoList(long shareId);
        void onGetCurriculumVideoInfo(long videoId);
    }

    public interface View extends BaseView {

        void onGetShareDetailsSuccess(ShareBean data);

        void onGetInnovateDetailsSuccess(InnovativeThinkBean data);

        void onError(String message);

        void onGetVideoDetailsError(String message);

        void onZanSuccess(String message);

        void onIsZanSuccess(Boolean zan);

        void onGetShareVideoListSuccess(PageInfo<ShareVideo> data);

        void onGetCurriculumInfoSuccess(CurriculumBean data);

        void onGetCurriculumVideoListSuccess(PageInfo<CurriculumVideo> data);

        void onGetCurriculumVideoInfoSuccess(CurriculumVideo data);

        void onGetCurriculumVideoInfoError(String message);
    }
}
