/*
 * Pairs the password screen's view callbacks with the presenter's single request method, so the
 * activity and ModifyPwdPresenter depend only on these interfaces.
 */
package com.example.totomohiro.qtstudy.ui.user.modifypwd;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;

public class ModifyPwdContract {
    interface View extends BaseView {
        void modifyPwdSuccess();
        void modifyPwdError(String text);

    }

    interface Presenter extends BasePresenter<View> {
        void modifyPwd(String oldPwd, String newPwd, String newPwd2);

    }
}
