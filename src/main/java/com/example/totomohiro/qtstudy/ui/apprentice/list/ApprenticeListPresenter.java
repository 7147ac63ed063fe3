/*
 * Sits between the task list screen and ApprenticeListInteractor. It passes each request on with
 * itself as the listener and relays every result to the view unchanged. It keeps no state beyond
 * the two collaborators, so page numbers and filters come from the caller on every call.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.list;

import com.yz.net.bean.DictBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apprentice.TaskStudentListBean;

import java.util.List;

public class ApprenticeListPresenter implements ApprenticeListInteractor.OnApprenticeListListener {

    private final ApprenticeListView apprenticeListView;
    private final ApprenticeListInteractor apprenticeListInteractor;

    /**
     * The constructor takes the interactor first and the view second, which is the order
     * ApprenticeListActivity uses.
     */
    public ApprenticeListPresenter(ApprenticeListInteractor apprenticeListInteractor, ApprenticeListView apprenticeListView) {
        this.apprenticeListInteractor = apprenticeListInteractor;
        this.apprenticeListView = apprenticeListView;
    }

    public void getTaskList(String taskTitle, String taskType1, String taskType2, int pageNum, int pageSize) {
        apprenticeListInteractor.getTaskList(taskTitle, taskType1, taskType2, pageNum, pageSize, this);
    }

    public void getScreen1() {
        apprenticeListInteractor.getScreen1(this);
    }

    /**
     * The interactor's getScreen2 takes the listener before parentKey, so the arguments are
     * reordered here.
     */
    public void getScreen2(String parentKey) {
        apprenticeListInteractor.getScreen2(this, parentKey);
    }

    @Override
    public void onGetTaskListSuccess(PageInfo<TaskStudentListBean> bean) {
        apprenticeListView.onGetTaskListSuccess(bean);
    }

    @Override
    public void onError(String message) {
        apprenticeListView.onError(message);
    }

    @Override
    public void onGetScreen1Success(List<DictBean> bean) {
        apprenticeListView.onGetScreen1Success(bean);
    }

    @Override
    public void onGetScreen2Success(List<DictBean> bean) {
        apprenticeListView.onGetScreen2Success(bean);
    }

}
