/*
 * Declares the MVP pair for the headline details screen. The Presenter exposes the requests, and
 * the View gets one success callback per request kind, while all failures share the single
 * onError.
 */
package com.example.totomohiro.qtstudy.ui.headlines.details;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.share.ShareComment;
import com.yz.net.bean.topnew.TopNewsBean;

public class HeadlinesDetailsContract {

    interface View extends BaseView {
        void onGetInfoSuccess(TopNewsBean topNewBean);

        void onError(String message);

        void onSelectCommentSuccess(PageInfo<ShareComment> body);

        void onInsertCommentSuccess(String data);

        void onDeleteCommentSuccess(String data);
    }

    interface Presenter extends BasePresenter<View> {
        void getInfo(long topNewsId);

        void selectComment(long id, int pageNum, int pageSize);

        /**
         * 新增留言
         *
         * @param topNewsId      要点ID
         * @param commentContent 留言内容
         */
        void insertComment(long topNewsId, String commentContent);

        void deleteComment(int commentId);

        /**
         * viewTime is a whole number of seconds, as the list screen computes it from the player
         * position.
         */
        void insertRecord(long topNewsId, long viewTime);
    }
}
