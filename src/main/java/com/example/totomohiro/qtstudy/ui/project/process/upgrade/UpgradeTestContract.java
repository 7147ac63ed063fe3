/*
 * Defines the MVP contract for the upgrade test screen. The presenter offers four requests: the
 * module list, a module's videos, its job content and its attachment list. Each is keyed by level,
 * and every request except the module list also takes a moduleId. View has a success and error
 * callback pair for each; success carries the parsed data, paged for the three lists, and error
 * carries a message.
 */
package com.example.totomohiro.qtstudy.ui.project.process.upgrade;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.project.process.ModuleAppendix;
import com.yz.net.bean.project.process.ModuleJob;
import com.yz.net.bean.project.process.ModuleVideo;

public class UpgradeTestContract {

    /**
     * Package-private, so only types in this package can implement or refer to these interfaces.
     */
    interface View extends BaseView {

        // fully qualified to avoid clashing with java.lang.Module
        void onGetModelListSuccess(PageInfo<com.yz.net.bean.project.process.Module> data);

        void onGetModelListError(String msg);

        void onGetVideoListSuccess(PageInfo<ModuleVideo> data);

        void onGetVideoListError(String msg);

        void onGetJobSuccess(ModuleJob data);

        void onGetJobError(String msg);

        void onGetFileListSuccess(PageInfo<ModuleAppendix> data);

        void onGetFileListError(String msg);

    }

    interface Presenter extends BasePresenter<View> {
        /**
         * 获取进阶测试模块
         */
        void getModelList(int level);

        /**
         * 获取模块内版块的视频列表
         */
        void getVideoList(int level, long moduleId);

        /**
         * 获取进阶测试任务内容
         */
        void getJob(int level, long moduleId);

        /**
         * 获取附件列表
         */
        void getFileList(int level, long moduleId);
    }
}
