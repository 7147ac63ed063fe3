/*
 * Callbacks a task-details view implements to receive the details, the tender list, the
 * tender-insert result or an error message.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.details;

import com.yz.net.bean.apprentice.TaskDetailsBean;
import com.yz.net.bean.apprentice.TaskTenderBean;

import java.util.List;

public interface TaskDetailsView {
    void onGetDetailsSuccess(TaskDetailsBean bean);

    void onGetTaskTenderSuccess(List<TaskTenderBean> bean);

    void onInsertTenderSuccess(String data);

    void onError(String message);
}
