/*
 * Declares the calls between the headline list screen and its presenter: fetch a page or record
 * view time, then report the page or an error.
 */
package com.example.totomohiro.qtstudy.ui.headlines.list;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.topnew.TopNewsBean;

public class HeadlinesListContract {
    interface View extends BaseView {
        void onGetTopNewListSuccess(PageInfo<TopNewsBean> pageInfo);
        void onError(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void getTopNewList(int pageNum);
        void insertRecord(long id, long viewTime);
    }
}
