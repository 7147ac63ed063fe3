/*
 * Callbacks a task list view implements to receive a page of tasks, top-level or subcategory
 * entries, or an error message.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.list;

import com.yz.net.bean.DictBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apprentice.TaskStudentListBean;

import java.util.List;

public interface ApprenticeListView {

    void onGetTaskListSuccess(PageInfo<TaskStudentListBean> bean);

    void onGetScreen1Success(List<DictBean> bean);

    void onGetScreen2Success(List<DictBean> bean);

    void onError(String message);
}
