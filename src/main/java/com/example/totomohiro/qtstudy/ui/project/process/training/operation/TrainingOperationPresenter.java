/*
 * Fetches the training tutorial job and the user's own module work over the network, then passes
 * each result or error message to the attached view. Both requests are asynchronous. Each callback
 * checks mView for null, so a response that arrives after the view is detached is dropped. The
 * module-work success path reduces the returned object to its approval text and iframe string, and
 * passes nulls when the server sends no data.
 */
package com.example.totomohiro.qtstudy.ui.project.process.training.operation;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.project.process.ModuleJob;
import com.yz.net.bean.project.process.ModuleWork;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainingOperationPresenter extends BasePresenterImpl<TrainingOperationContract.View> implements TrainingOperationContract.Presenter {

    /**
     * 获取实训项目教程
     */
    @Override
    public void trainingOperationGetOne() {
        // Sends no parameters. The view later picks the level-specific title and URL out of the
        // whole job.
        NetWorkRequest.getInstance().get(Urls.TRAINING_OPERATION_GET_ONE, null, new NetWorkCallBack<ModuleJob>() {
            @Override
            public void onSuccess(NetWorkBody<ModuleJob> netWorkBody) {
                if (mView != null) {
                    mView.onTrainingOperationGetOneSuccess(netWorkBody.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<ModuleJob> netWorkBody) {
                if (mView != null) {
                    mView.onTrainingOperationGetOneError(netWorkBody.getMessage());
                }
            }
        });
    }

    /**
     * 获取自己的模块作品
     */
    @Override
    public void getModuleWorkMyList(long jobId, int level) {
        JSONObject jo = new JSONObject();
        // If a put throws, the stack trace is printed and the request is still sent with whatever
        // fields were already added.
        try {
            jo.put("jobId", jobId);//	任务id
            jo.put("level", level);//	阶段
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.SELECT_MODULE_WORK_MY_LIST,
                jo, new NetWorkCallBack<ModuleWork>() {
                    @Override
                    public void onSuccess(NetWorkBody<ModuleWork> netWorkBody) {
                        ModuleWork moduleWork = netWorkBody.getData();
                        // Stays null when the body has no data. In that case the view receives
                        // null for both approval text and iframe.
                        String approveInfo = null;
                        if (moduleWork != null) {
                            approveInfo = moduleWork.getApproveInfo();
                        }
                        if (mView != null) {
                            mView.getModuleWorkMyListSuccess(approveInfo, moduleWork != null ? moduleWork.getIframe() : null);
                        }
                    }

                    @Override
                    public void onError(NetWorkBody<ModuleWork> netWorkBody) {
                        if (mView != null) {
                            mView.getModuleWorkMyListError(netWorkBody.getMessage());
                        }
                    }
                });
    }
}
