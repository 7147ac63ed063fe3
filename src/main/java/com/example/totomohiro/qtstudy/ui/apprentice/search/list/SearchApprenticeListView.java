/*
 * Callbacks through which the presenter delivers a result page or an error message.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.search.list;

import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apprentice.TaskStudentListBean;

public interface SearchApprenticeListView {
    void onGetApprenticeListSuccess(PageInfo<TaskStudentListBean> pageInfo);

    void onError(String msg);
}
