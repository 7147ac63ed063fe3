/*
 * Declares the MVP contract between the detail screen and its presenter: the presenter's three
 * requests and the view callbacks that receive their results. The view has no error callback for
 * the mentor-evaluation request, so that request reports only success.
 */
package com.example.totomohiro.qtstudy.ui.project.process.learning.content.detail;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.IndexTree;
import com.yz.net.bean.project.process.ModuleIndex;
import com.yz.net.bean.project.process.ModuleWork;

import java.util.List;

public class LearningContentDetailsContract {


    /**
     * Requests are keyed by a content type and an id; results come back through the View callbacks
     * below.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * 获取学习内容详情
         */
        void getLearningContentDetails(long id, int type);

        /**
         * 获取导师评价
         */
        void getModuleWorkMyList(long jobId, int type);

        /**
         * 获取课程树
         */
        void getIndexTree(int type, long indexId);
    }


    /**
     * Callbacks for the details, the evaluation and the course tree; the tree has callbacks for
     * both success and failure.
     */
    interface View extends BaseView {
        /**
         * 获取学习内容详情成功
         */
        void getLearningContentDetailsSuccess(ModuleIndex data);

        /**
         * 获取学习内容详情失败
         */
        void getLearningContentDetailsError(String msg);

        /**
         * 获取导师评价成功
         */
        void getModuleWorkMyListSuccess(ModuleWork module);

        /**
         * 获取课程树成功
         */
        void onGetIndexTreeSuccess(List<IndexTree> data);

        /**
         * 获取课程树失败
         */
        void onGetIndexTreeError(String msg);
    }
}
