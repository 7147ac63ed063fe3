/*
 * Declares how CommentFragment and CourseCommentPresenter talk to each other. Presenter methods
 * start add, delete and paged list requests for share or curriculum comments, and View methods
 * receive each result. onError is the one failure path shared by all four requests.
 */
package com.example.totomohiro.qtstudy.ui.course.details.comment;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumComment;
import com.yz.net.bean.share.ShareComment;

public class CourseCommentContract {
    interface View extends BaseView {

        void onAddCommentSuccess(String data);
        void onDeleteCommentSuccess(String data);

        void onSelectShareCommentSuccess(PageInfo<ShareComment> data);

        void onError(String message);

        void onSelectCurriculumCommentSuccess(PageInfo<CurriculumComment> data);
    }

    interface Presenter extends BasePresenter<View> {

        void addComment(long id, String content, int type);
        void deleteComment(long commentId, int studentId, int type);

        void getShareComment(long id, int pageNum);

        void getCurriculumComment(long id, int pageNum);
    }
}
