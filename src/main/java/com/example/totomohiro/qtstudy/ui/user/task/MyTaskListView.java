/*
 * Callbacks through which the task-list screen receives one loaded page or an error message.
 */
package com.example.totomohiro.qtstudy.ui.user.task;

import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apprentice.TaskStudentListBean;

public interface MyTaskListView {
    void onGetTaskListSuccess(PageInfo<TaskStudentListBean> pageInfo);

    void onError(String error);
}
