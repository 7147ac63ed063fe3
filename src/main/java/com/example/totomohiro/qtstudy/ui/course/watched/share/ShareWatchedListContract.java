/*
 * Declares the interfaces linking the watched ShareBean list screen and its presenter: a
 * page-number request goes one way, and a page or an error message comes back.
 */
package com.example.totomohiro.qtstudy.ui.course.watched.share;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.share.ShareBean;

public class ShareWatchedListContract {

    interface View extends BaseView {

        void onGetShareWatchedListSuccess(PageInfo<ShareBean> data);

        void onGetShareWatchedListError(String message);
    }

    interface Presenter extends BasePresenter<View> {

        void getShareWatchedList(int pageNum);
    }
}
