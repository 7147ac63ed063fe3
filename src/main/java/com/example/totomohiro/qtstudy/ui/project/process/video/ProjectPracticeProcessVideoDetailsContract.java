/*
 * Declares both sides of the video-list exchange: the presenter exposes one fetch call, and the
 * view receives either the fetched page of videos or an error message.
 */
package com.example.totomohiro.qtstudy.ui.project.process.video;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.project.process.ModuleVideo;

public class ProjectPracticeProcessVideoDetailsContract {
    interface Presenter extends BasePresenter<View> {
        void onGetGitVideoList();

    }

    interface View extends BaseView {
        void onGetGitVideoListSuccess(PageInfo<ModuleVideo> pageInfo);

        void onGetGitVideoListError(String message);
    }
}
