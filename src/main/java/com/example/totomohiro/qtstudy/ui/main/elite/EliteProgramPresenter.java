/*
 * Fetches the current class grades with a single GET request that passes no parameters, and
 * forwards the result to the attached view: the data list on success, the server message on
 * failure. Both callbacks check mView first, so a response that arrives after the view has
 * detached is dropped.
 */
package com.example.totomohiro.qtstudy.ui.main.elite;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.elite.ClassGrade;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

public class EliteProgramPresenter extends BasePresenterImpl<EliteProgramContract.View> implements EliteProgramContract.Presenter {
    @Override
    public void getCurrent() {
        NetWorkRequest.getInstance().get(Urls.CLASS_GRADE_GET_CURRENT, null, new NetWorkCallBack<List<ClassGrade>>() {
            @Override
            public void onSuccess(NetWorkBody<List<ClassGrade>> body) {
                if (null != mView) {
                    mView.getCurrentSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<ClassGrade>> body) {
                if (null != mView) {
                    mView.getCurrentError(body.getMessage());
                }
            }
        });
    }
}
