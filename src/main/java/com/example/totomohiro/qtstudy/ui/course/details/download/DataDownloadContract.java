/*
 * Declares the contract for a single paged request for a curriculum video's files, answered either
 * by a page of results or by an error message.
 */
package com.example.totomohiro.qtstudy.ui.course.details.download;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumVideoFile;

public class DataDownloadContract {
    interface View extends BaseView {
        void onGetCurriculumVideoFileList(PageInfo<CurriculumVideoFile> data);

        void onError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void getCurriculumVideoFileList(long curriculumVideoId, int pageNum);
    }
}
