/*
 * Pairs the view callbacks and the presenter call for submitting a leave message;
 * LeaveMessageActivity implements View and LeaveMessagePresenter implements Presenter.
 */
package com.example.totomohiro.qtstudy.ui.project.process.main.leave;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;

public class LeaveMessageContract {
    interface View extends BaseView {
        void onLeaveMessageSuccess();
        void onLeaveMessageError(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void leaveMessage(String name, String phone, String message);
    }
}
