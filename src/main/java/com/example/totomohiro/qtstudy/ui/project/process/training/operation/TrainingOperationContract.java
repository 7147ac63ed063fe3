/*
 * Declares the presenter and view pair for the training operation screen: the presenter loads one
 * ModuleJob, or a work list for a jobId and level, and each request reports back through its own
 * success and error callbacks.
 */
package com.example.totomohiro.qtstudy.ui.project.process.training.operation;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.project.process.ModuleJob;

public class TrainingOperationContract {

    interface Presenter extends BasePresenter<View> {
        void trainingOperationGetOne();

        void getModuleWorkMyList(long jobId, int level);
    }

    interface View extends BaseView {
        void onTrainingOperationGetOneSuccess(ModuleJob data);

        void onTrainingOperationGetOneError(String msg);

        void getModuleWorkMyListSuccess(String approveInfo, String iframe);

        void getModuleWorkMyListError(String msg);
    }
}
