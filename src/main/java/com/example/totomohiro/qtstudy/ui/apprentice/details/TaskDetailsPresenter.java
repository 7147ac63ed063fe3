/*
 * Passes the view's requests to the interactor, supplying itself as the listener, and forwards
 * each result to the view unchanged. It holds only the two collaborators fixed at construction and
 * keeps no other state.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.details;

import com.yz.net.bean.apprentice.TaskDetailsBean;
import com.yz.net.bean.apprentice.TaskTenderBean;

import java.util.List;

import org.json.JSONObject;

public class TaskDetailsPresenter implements TaskDetailsInteractor.OnTaskDetailsListener {

    private final TaskDetailsInteractor taskDetailsInteractor;
    private final TaskDetailsView taskDetailsView;

    /**
     * Neither reference is checked for null, so a null argument fails only when the first request
     * or callback reaches it.
     */
    public TaskDetailsPresenter(TaskDetailsInteractor taskDetailsInteractor, TaskDetailsView taskDetailsView) {
        this.taskDetailsInteractor = taskDetailsInteractor;
        this.taskDetailsView = taskDetailsView;
    }

    /**
     * Passing this routes the result back through the on... methods below, which relay it to the
     * view.
     */
    public void getDetails(int taskId) {
        taskDetailsInteractor.getDetails(taskId, this);
    }

    public void getTaskTender(int taskId) {
        taskDetailsInteractor.getTaskTender(taskId, this);
    }

    public void insertTender(JSONObject json) {
        taskDetailsInteractor.insertTender(json, this);
    }

    @Override
    public void onGetDetailsSuccess(TaskDetailsBean bean) {
        taskDetailsView.onGetDetailsSuccess(bean);
    }

    @Override
    public void onGetTaskTenderSuccess(List<TaskTenderBean> bean) {
        taskDetailsView.onGetTaskTenderSuccess(bean);
    }

    @Override
    public void onInsertTenderSuccess(String data) {
        taskDetailsView.onInsertTenderSuccess(data);
    }

    @Override
    public void onError(String message) {
        taskDetailsView.onError(message);
    }
}
