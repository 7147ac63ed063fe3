/*
 * Passes task-list requests from the view to the interactor and returns the interactor's results
 * to the view unchanged. It keeps no paging state of its own; page and status always come from the
 * caller.
 */
package com.example.totomohiro.qtstudy.ui.user.task;

import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apprentice.TaskStudentListBean;

public class MyTaskListPresenter implements MyTaskListInteractor.OnMyTaskListListener {
    private final MyTaskListInteractor myTaskListInteractor;
    private final MyTaskListView myTaskListView;

    public MyTaskListPresenter(MyTaskListInteractor myTaskListInteractor, MyTaskListView myTaskListView) {
        this.myTaskListInteractor = myTaskListInteractor;
        this.myTaskListView = myTaskListView;
    }

    /**
     * This presenter registers itself as the listener, so each result flows back to the view
     * through the methods below.
     */
    public void getTaskList(int pageNum, int pageSize, int taskStatus) {
        myTaskListInteractor.getTaskList(pageNum, pageSize, taskStatus, this);
    }

    @Override
    public void onGetTaskListSuccess(PageInfo<TaskStudentListBean> pageInfo) {
        myTaskListView.onGetTaskListSuccess(pageInfo);
    }

    @Override
    public void onError(String error) {
        myTaskListView.onError(error);
    }
}
