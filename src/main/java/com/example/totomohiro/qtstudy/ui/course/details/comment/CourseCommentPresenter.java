/*
 * Sends comment requests for CommentFragment through NetWorkRequest.postJson and passes each
 * result back to the attached view. Every method picks its endpoint from type: 3 means curriculum
 * comments and any other value means share comments. Every failure reaches the single onError
 * callback with the server message. Each callback checks mView for null first, so a response that
 * arrives while no view is attached is dropped.
 */
package com.example.totomohiro.qtstudy.ui.course.details.comment;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumComment;
import com.yz.net.bean.share.ShareComment;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCommentPresenter extends BasePresenterImpl<CourseCommentContract.View> implements CourseCommentContract.Presenter {

    @Override
    public void addComment(long id, String commentContent, int type) {
        // The id goes under curriculumId for type 3 and under shareId otherwise, next to
        // commentContent.
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == 3) {
                jsonObject.put("curriculumId", id);
            } else {
                jsonObject.put("shareId", id);
            }
            jsonObject.put("commentContent", commentContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Defaults to the share endpoint; only type 3 switches to the curriculum one, matching the
        // body key chosen above.
        String url = Urls.ADD_COMMENT;
        if (type == 3) {
            url = Urls.CURRICULUM_ADD_COMMENT;
        }
        NetWorkRequest.getInstance().postJson(url, jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                if (mView != null) {
                    mView.onAddCommentSuccess(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<String> errorResponse) {
                if (mView != null) {
                    mView.onError(errorResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void deleteComment(long commentId, int studentId, int type) {
        // The ids travel in a query string appended to the endpoint constant, and the body is an
        // empty JSON object. For example, commentId 42 and studentId 7 give DELETE_COMMENT
        // followed by "commentId=42&studentId=7".
        String url = Urls.DELETE_COMMENT + "commentId=" + commentId + "&studentId=" + studentId;
        if (type == 3) {
            url = Urls.CURRICULUM_DELETE_COMMENT + "commentId=" + commentId + "&studentId=" + studentId;
        }
        NetWorkRequest.getInstance().postJson(url, new JSONObject(), new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                if (mView != null) {
                    mView.onDeleteCommentSuccess(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<String> errorResponse) {
                if (mView != null) {
                    mView.onError(errorResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void getShareComment(long shareId, int pageNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Page size is fixed at 15, while the fragment supplies the one-based page number.
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here the share id is appended to the path, while addComment sends it in the body.
        NetWorkRequest.getInstance().postJson(Urls.SELECT_COMMENT + shareId, jsonObject, new NetWorkCallBack<PageInfo<ShareComment>>() {

            @Override
            public void onSuccess(NetWorkBody<PageInfo<ShareComment>> response) {
                if (mView != null) {
                    mView.onSelectShareCommentSuccess(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<ShareComment>> errorResponse) {
                if (mView != null) {
                    mView.onError(errorResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void getCurriculumComment(long id, int pageNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same paging body as the share request, with the curriculum id appended to the curriculum
        // list endpoint.
        NetWorkRequest.getInstance().postJson(Urls.CURRICULUM_SELECT_COMMENT_LIST + id, jsonObject, new NetWorkCallBack<PageInfo<CurriculumComment>>() {

            @Override
            public void onSuccess(NetWorkBody<PageInfo<CurriculumComment>> response) {
                if (mView != null) {
                    mView.onSelectCurriculumCommentSuccess(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<CurriculumComment>> errorResponse) {
                if (mView != null) {
                    mView.onError(errorResponse.getMessage());
                }
            }
        });
    }
}
