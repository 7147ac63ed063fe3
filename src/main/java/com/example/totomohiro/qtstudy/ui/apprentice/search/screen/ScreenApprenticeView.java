/*
 * Callbacks the presenter uses to give the filter screen its dictionary lists and error messages:
 * one per list, plus one for failures.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.search.screen;

import com.yz.net.bean.DictBean;

import java.util.List;

public interface ScreenApprenticeView {
    void getTaskType1Success(List<DictBean> data);

    void getTaskType2Success(List<DictBean> data);

    void getTaskEndTimeSuccess(List<DictBean> data);

    void getTaskBudgetSuccess(List<DictBean> data);

    void getTaskStatusSuccess(List<DictBean> data);

    void getTenderStatusSuccess(List<DictBean> data);

    void onError(String message);
}
