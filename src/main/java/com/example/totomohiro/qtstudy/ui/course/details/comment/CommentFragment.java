/*
 * Shows a paged list of comments for one item and lets the student add or delete them, with
 * CourseCommentPresenter doing the requests. setBundle supplies the item id and a type: type 3
 * selects the curriculum comment list, adapter and endpoints, and any other value selects the
 * share comment ones, so every request and callback branches on that same value. initData asks the
 * presenter for page pageNum, and the View callbacks replace the list when pageNum is 1 and append
 * to it otherwise. Refresh, a successful add and a successful delete all reset pageNum to 1 before
 * reloading.
 */
package com.example.totomohiro.qtstudy.ui.course.details.comment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.course.CoursePlayDetailCurriculumCommentAdapter;
import com.example.totomohiro.qtstudy.adapter.course.CoursePlayDetailShareCommentAdapter;
import com.example.totomohiro.qtstudy.utils.PopupUtils;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumComment;
import com.yz.net.bean.share.ShareComment;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseMVPFragment<CourseCommentContract.View, CourseCommentPresenter> implements CourseCommentContract.View, OnRefreshLoadMoreListener, OnItemChildClickListener, View.OnClickListener {

    /**
     * Read from SpUtil in initView. It is given to both adapters and sent with every delete
     * request.
     */
    private int studentId;
    /**
     * The adapter is built on this exact list, which is only cleared and refilled in place before
     * notifyDataSetChanged, so the instance must never be replaced.
     */
    private final List<ShareComment> listShareComment = new ArrayList<>();
    private CoursePlayDetailShareCommentAdapter commentAdapter;

    private final List<CurriculumComment> listCurriculumComment = new ArrayList<>();
    private CoursePlayDetailCurriculumCommentAdapter curriculumCommentAdapter;

    /**
     * One-based page of the latest request. onLoadMore increments it before asking, so it names
     * the page in flight rather than the last one loaded.
     */
    private int pageNum = 1;
    /**
     * True only between onLoadMore and its response, so onError can tell a failed next page from a
     * failed first-page load.
     */
    private boolean loadingMore;
    private SmartRefreshLayout mSmartRefreshLayout;
    private long id;
    private int type = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course_detail_comment;
    }

    @Override
    protected void initView(View view) {
        // Tapping this layout calls onClick, which opens the add-comment popup.
        view.findViewById(R.id.commentLayout).setOnClickListener(this);
        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerComment);
        studentId = SpUtil.getStudentId();
        KLog.d("studentId=" + studentId);
        // type is read here only once, so setBundle must run before initView for a type 3 bundle
        // to get the curriculum adapter. A later change of type does not swap the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // type 3 shows curriculum comments, any other type shows share comments
        if (type == 3) {
            curriculumCommentAdapter = new CoursePlayDetailCurriculumCommentAdapter(listCurriculumComment, studentId);
            curriculumCommentAdapter.setOnItemChildClickListener(this);
            curriculumCommentAdapter.setEmptyView(Utils.getEmptyView(activity, mRecyclerView));
            mRecyclerView.setAdapter(curriculumCommentAdapter);
        } else {
            commentAdapter = new CoursePlayDetailShareCommentAdapter(listShareComment, studentId);
            commentAdapter.setOnItemChildClickListener(this);
            commentAdapter.setEmptyView(Utils.getEmptyView(activity, mRecyclerView));
            mRecyclerView.setAdapter(commentAdapter);
        }
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Without a presenter nothing is requested and pageNum is left as it is.
        if (mPresenter != null) {
            if (type == 3) {
                mPresenter.getCurriculumComment(id, pageNum);
            } else {
                mPresenter.getShareComment(id, pageNum);
            }
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        // A missing "id" reads as 0, and a missing "type" falls back to 1, meaning share comments.
        // Unlike DataDownloadFragment, no load is started here.
        if (bundle != null) {
            id = bundle.getLong("id");
            type = bundle.getInt("type", 1);
        }
    }

    /**
     * The returned data is ignored; the list is reloaded from page 1 so the new comment shows in
     * server order.
     */
    @Override
    public void onAddCommentSuccess(String data) {
        if (mPresenter != null) {
            pageNum = 1;
            initData();
        }
    }

    @Override
    public void onDeleteCommentSuccess(String data) {
        // Shows a toast, then reloads from page 1 so the deleted row disappears.
        ToastUtil.show("删除成功");
        if (mPresenter != null) {
            pageNum = 1;
            initData();
        }
    }


    /**
     * Closes the refresh or load-more indicator and clears loadingMore. On page 1 the old rows are
     * dropped first, so a refresh whose result is null or empty leaves an empty list and the empty
     * view. On later pages an empty result simply adds nothing.
     */
    @Override
    public void onSelectShareCommentSuccess(PageInfo<ShareComment> data) {
        Utils.finishRefresh(mSmartRefreshLayout);
        loadingMore = false;
        if (pageNum == 1) {
            listShareComment.clear();
        }
        if (data != null) {
            List<ShareComment> content = data.getContent();
            if (content != null && !content.isEmpty()) {
                listShareComment.addAll(content);
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Only a failed load-more undoes its page step. For example, loading more at page 2 moves to
     * 3; if that fails, pageNum goes back to 2 and the next load-more asks for 3 again. A failed
     * refresh keeps pageNum at 1.
     */
    @Override
    public void onError(String message) {
        Utils.finishRefresh(mSmartRefreshLayout);
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtil.show(message);
    }

    /**
     * Same flow as the share comment callback, applied to the curriculum list and adapter.
     */
    @Override
    public void onSelectCurriculumCommentSuccess(PageInfo<CurriculumComment> data) {
        Utils.finishRefresh(mSmartRefreshLayout);
        loadingMore = false;
        if (pageNum == 1) {
            listCurriculumComment.clear();
        }
        if (data != null) {
            List<CurriculumComment> content = data.getContent();
            if (content != null && !content.isEmpty()) {
                listCurriculumComment.addAll(content);
            }
        }
        curriculumCommentAdapter.notifyDataSetChanged();
    }

    /**
     * Moves to the next page and marks loadingMore before requesting, so the success or error
     * callback sees the new page number.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            pageNum++;
            loadingMore = true;
            initData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            pageNum = 1;
            initData();
        }
    }

    /**
     * position indexes the list that matches type. The presenter also gets type so it can pick the
     * delete endpoint; success arrives in onDeleteCommentSuccess.
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (view.getId() == R.id.tv_delete && mPresenter != null) {
            if (type == 3) {
                mPresenter.deleteComment(listCurriculumComment.get(position).getId(), studentId, type);
            } else {
                mPresenter.deleteComment(listShareComment.get(position).getId(), studentId, type);
            }
        }
    }

    /**
     * Hands the presenter, item id and type to the popup so the new comment goes to the same kind
     * of item as the list.
     */
    @Override
    public void onClick(View v) {
        PopupUtils.showCommentPopup(activity, mPresenter, id, type);
    }
}
