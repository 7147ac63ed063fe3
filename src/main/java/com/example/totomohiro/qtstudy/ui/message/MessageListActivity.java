/*
 * Shows the user's messages in a paged, pull-to-refresh list. Resume and pull-to-refresh reset to
 * page 1, while load-more advances pageNum; the presenter's result callbacks then replace or
 * extend mMsgBeanList. Tapping an item first asks the server to mark it read, then opens either
 * the module-homework handler or the detail screen. When the read call succeeds, the returned copy
 * replaces the matching row.
 */
package com.example.totomohiro.qtstudy.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.message.MessageAdapter;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.KLog;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.msg.MsgBean;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseMVPActivity<MessageContract.View, MessagePresenter> implements MessageContract.View, OnRefreshLoadMoreListener, OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private MessageAdapter mMessageAdapter;
    /**
     * The adapter is built over this same list. Every change here must be followed by a notify
     * call on mMessageAdapter before the RecyclerView reflects it.
     */
    private final List<MsgBean> mMsgBeanList = new ArrayList<>();
    /**
     * Page currently requested or last loaded. onGetMessageListSuccess uses a value of 1 to decide
     * between replacing and appending.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void getBundle(Intent bundle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText(R.string.message);

        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mMessageAdapter = new MessageAdapter(mMsgBeanList);
        mMessageAdapter.setEmptyView(Utils.getEmptyView(activity, recyclerView));
        mMessageAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mMessageAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading page 1 on every resume refreshes the list after returning from a detail
        // screen.
        pageNum = 1;
        if (mPresenter != null){
            mPresenter.getMessageList(pageNum);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advanced before the request. onGetMessageListError steps it back.
        pageNum++;
        if (mPresenter != null){
            mPresenter.getMessageList(pageNum);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        if (mPresenter != null){
            mPresenter.getMessageList(pageNum);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The read request is only fired here; navigation does not wait for it.
        MsgBean msgBean = mMsgBeanList.get(position);
        if (mPresenter != null){
            mPresenter.readMessage(msgBean.getMsgId());
        }
        if (msgBean.getMsgType() == 2) {
            // 模块作业消息
            Utils.dealModuleWorkMsg(activity, msgBean);
        } else {
            // Keys and values are paired by index, so both arrays must keep the same order and
            // length.
            String[] key = {"title", "time", "content", "files"};
            String[] value = {msgBean.getTitle(), msgBean.getCreateTime(), msgBean.getContent(), msgBean.getFiles()};
            startActivity(MessageDetailsActivity.class, key, value);
        }
    }

    @Override
    public void onGetMessageListSuccess(PageInfo<MsgBean> info) {
        Utils.finishRefresh(mSmartRefreshLayout);
        // Page 1 replaces the list and later pages append. For example, a refresh returning 10
        // items leaves 10 rows, and a load-more for page 2 returning 3 items leaves 13.
        if (pageNum == 1){
            mMsgBeanList.clear();
        }
        // A null body or empty page adds nothing. On page 1 the list has already been cleared, so
        // the adapter's empty view shows.
        List<MsgBean> content = info == null ? null : info.getContent();
        if (content != null && !content.isEmpty()){
            mMsgBeanList.addAll(content);
        }
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetMessageListError(String msg) {
        KLog.e(msg);
        // Undoes the increment made by onLoadMore. For example, a failed load of page 3 returns
        // pageNum to 2, so the next load-more asks for page 3 again; page 1 stays 1.
        if (pageNum > 1) {
            pageNum--;
        }
        Utils.finishRefresh(mSmartRefreshLayout);
    }

    /**
     * Finds the row with the same msgId and swaps in the server's copy. Only the first match is
     * replaced and redrawn; if no row matches, nothing changes.
     */
    @Override
    public void onReadMessageSuccess(MsgBean data) {
        int size = mMsgBeanList.size();
        for (int i = 0; i < size; i++) {
            try {
                MsgBean msgBean = mMsgBeanList.get(i);
                if (msgBean.getMsgId() == data.getMsgId()) {
                    mMsgBeanList.set(i, data);
                    mMessageAdapter.notifyItemChanged(i);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
