/*
 * Declares the two interfaces that link the watched InnovativeThinkBean list screen to its
 * presenter: the presenter takes a page number, and the view gets back either a page or an error
 * message.
 */
package com.example.totomohiro.qtstudy.ui.course.watched.innovative;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.innovate.InnovativeThinkBean;

public class InnovativeThinkWatchedListContract {

    interface View extends BaseView {

        void onGetInnovativeThinkWatchedListSuccess(PageInfo<InnovativeThinkBean> data);

        void onGetInnovativeThinkWatchedListError(String message);
    }

    interface Presenter extends BasePresenter<View> {

        void getInnovativeThinkWatchedList(int pageNum);
    }
}
