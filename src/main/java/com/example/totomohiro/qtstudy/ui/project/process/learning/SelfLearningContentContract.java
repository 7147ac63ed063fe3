/*
 * Declares the two sides of the self-learning screen's MVP pair: the presenter fetches an index
 * tree, a file list and a video list for a stage type, and the view gets one success and one error
 * callback for each fetch.
 */
package com.example.totomohiro.qtstudy.ui.project.process.learning;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.IndexTree;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.project.process.ModuleAppendix;
import com.yz.net.bean.project.process.ModuleVideo;

import java.util.List;

/**
 * 自主学习
 */
public class SelfLearningContentContract {

    public interface View extends BaseView {
        void onGetIndexTreeSuccess(List<IndexTree> list);

        void onGetIndexTreeError(String message);

        void onGetFileList(PageInfo<ModuleAppendix> bean);

        void onGetFileListError(String message);

        void onGetVideoListSuccess(PageInfo<ModuleVideo> bean);

        void onGetVideoListError(String message);

    }

    interface Presenter extends BasePresenter<View> {
        /**
         * type picks the stage endpoint; parentId is the tree node to start from.
         */
        void getIndexTree(int type, int parentId);

        void getFileList(int type);

        void getVideoList(int type);
    }
}
