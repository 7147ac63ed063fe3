/*
 * Pairs the view callbacks with the presenter requests for the paged message list.
 * MessageListActivity and MessagePresenter refer to each other only through these interfaces.
 */
package com.example.totomohiro.qtstudy.ui.message;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.msg.MsgBean;

public class MessageContract {
    interface View extends BaseView {

        void onGetMessageListSuccess(PageInfo<MsgBean> msgBeanPageInfo);

        void onGetMessageListError(String msg);

        void onReadMessageSuccess(MsgBean data);
    }
    interface Presenter extends BasePresenter<MessageContract.View> {

        /**
         * pageNum starts at 1; MessagePresenter asks for 10 items per page.
         */
        void getMessageList(int pageNum);

        void readMessage(long msgId);
    }
}
