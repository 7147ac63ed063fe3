/*
 * Turns each presenter call into one request through the shared NetWorkRequest singleton and
 * forwards the decoded body to the attached view. Detail and like calls are GETs with the id in
 * the URL or a query map, while list and record calls POST a JSON object. The mType codes used by
 * zan, isZan and insertRecord pick among share, innovative-think and curriculum endpoints. Every
 * callback checks mView first, so a response that arrives with no view attached is dropped.
 */
package com.example.totomohiro.qtstudy.ui.course.details;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.DateTimeUtils;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;
import com.yz.net.bean.curriculum.CurriculumVideo;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.share.ShareBean;
import com.yz.net.bean.share.ShareVideo;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePlayDetailsPresenter extends BasePresenterImpl<CoursePlayDetailsContract.View> implements CoursePlayDetailsContract.Presenter {

    @Override
    public void getShareDetails(long shareId) {
        NetWorkRequest.getInstance().get(Urls.SHARE_DETAILS + shareId, null, new NetWorkCallBack<ShareBean>() {
            @Override
            public void onSuccess(NetWorkBody<ShareBean> data) {
                // With no view attached mView is null, and the result is discarded instead of
                // throwing a NullPointerException.
                if (null != mView) {
                    mView.onGetShareDetailsSuccess(data.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<ShareBean> data) {
                // Detail failures go to onGetVideoDetailsError rather than onError, so the view
                // can treat a failed detail load separately from failed actions such as liking.
                if (null != mView) {
                    mView.onGetVideoDetailsError(data.getMessage());
                }
            }
        });
    }

    @Override
    public void getInnovateDetails(long id) {
        NetWorkRequest.getInstance().get(Urls.INNOVATIVE_THINK_DETAILS + id, null, new NetWorkCallBack<InnovativeThinkBean>() {
            @Override
            public void onSuccess(NetWorkBody<InnovativeThinkBean> data) {
                if (null != mView) {
                    mView.onGetInnovateDetailsSuccess(data.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<InnovativeThinkBean> data) {
                if (null != mView) {
                    mView.onGetVideoDetailsError(data.getMessage());
                }
            }
        });
    }

    /**
     * Sends a like for the item, with the id appended to the chosen URL: mType 1 uses the share
     * endpoint, 2 the innovative-think one and 3 the curriculum one. The server's string reply is
     * passed to onZanSuccess unchanged.
     */
    @Override
    public void zan(int mType, long shareId) {
        String url = "";
        if (1 == mType) {
            url = Urls.ZAN + shareId;
        } else if (2 == mType) {
            url = Urls.ZAN_CX + shareId;
        }else if (mType == 3) {
            url = Urls.CURRICULUM_DO_PRAISES + shareId;
        }
        NetWorkRequest.getInstance().get(url, null, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                if (null != mView) {
                    mView.onZanSuccess(data.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                if (null != mView) {
                    mView.onError(data.getMessage());
                }
            }
        });
    }

    /**
     * Asks whether the item is already liked, using the same mType-to-endpoint mapping as zan.
     */
    @Override
    public void isZan(int mType, long shareId) {
        String url = "";
        if (1 == mType) {
            url = Urls.IS_ZAN + shareId;
        } else if (2 == mType) {
            url = Urls.IS_ZAN_CX + shareId;
        } else if (mType == 3) {
            url = Urls.CURRICULUM_IF_PRAISES + shareId;
        }
        NetWorkRequest.getInstance().get(url, null, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                if (null != mView) {
                    // Boolean.parseBoolean yields true only for the text "true" in any letter
                    // case; any other reply, including null, is reported as not liked.
                    mView.onIsZanSuccess(Boolean.parseBoolean(data.getData()));
                }
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                if (null != mView) {
                    mView.onError(data.getMessage());
                }
            }
        });
    }

    @Override
    public void getShareVideoList(long shareId) {
        // Builds the body {"shareId": id}; a JSONException from put is only printed, and the
        // request is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("shareId", shareId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.SHARE_VIDEO_LIST, object,new NetWorkCallBack<PageInfo<ShareVideo>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<ShareVideo>> data) {
                if (null != mView) {
                    mView.onGetShareVideoListSuccess(data.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<ShareVideo>> data) {
                if (null != mView) {
                    mView.onError(data.getMessage());
                }
            }
        });
    }

    /**
     * Reports watch time as fire-and-forget: the null callback means neither success nor failure
     * reaches the view. The body carries createTime and viewTime plus one id key whose name
     * depends on mType; for example, mType 2 with id 7 adds "innovativeThinkId": 7.
     */
    @Override
    public void insertRecord(long shareId, long time, int mType) {
        // A zero or negative duration sends no request at all; for example, time 0 returns here
        // before any JSON is built.
        if (time <= 0) {
            return;
        }
        String url = "";
        JSONObject object = new JSONObject();
        try {
            // createTime is the current moment formatted by DateTimeUtils with the pattern
            // yyyy-MM-dd HH:mm:ss.
            object.put("createTime", DateTimeUtils.dateToTime("yyyy-MM-dd HH:mm:ss", new Date()));
            object.put("viewTime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mType: 1 share, 2 innovative think, 3 curriculum video
        if (1 == mType) {
            url = Urls.SHARE_VIDEO_INSERT;
            try {
                object.put("shareId", shareId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (2 == mType) {
            url = Urls.INNOVATIVE_THINK_VIDEO_INSERT;
            try {
                object.put("innovativeThinkId", shareId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mType == 3) {
            url = Urls.CURRICULUM_INSERT_RECORD;
            try {
                object.put("curriculumVideoId", shareId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NetWorkRequest.getInstance().postJson(url, object, null);
    }

    @Override
    public void getCurriculumDetails(long curriculumId) {
        // Unlike the other detail calls, the curriculum id travels as the curriculumId query
        // parameter in a string map rather than being appended to the URL.
        Map<String, String> map = new HashMap<>();
        map.put("curriculumId", String.valueOf(curriculumId));
        NetWorkRequest.getInstance().get(Urls.CURRICULUM_INFO, map, new NetWorkCallBack<CurriculumBean>() {
            @Override
            public void onSuccess(NetWorkBody<CurriculumBean> data) {
                if (null != mView) {
                    mView.onGetCurriculumInfoSuccess(data.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<CurriculumBean> data) {
                if (null != mView) {
                    mView.onGetVideoDetailsError(data.getMessage());
                }
            }
        });
    }

    @Override
    public void getCurriculumVideoList(long curriculumId) {
        JSONObject object = new JSONObject();
        try {
            object.put("curriculumId", curriculumId);
            // Only page 1 with a page size of 100 is requested, so at most the first 100 videos of
            // a curriculum come back in the PageInfo.
            object.put("pageNum", 1);
            object.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.CURRICULUM_VIDEO_LIST,  object,new NetWorkCallBack<PageInfo<CurriculumVideo>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<CurriculumVideo>> data) {
                if (null != mView) {
                    mView.onGetCurriculumVideoListSuccess(data.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<CurriculumVideo>> data) {
                if (null != mView) {
                    mView.onError(data.getMessage());
                }
            }
        });
    }

    /**
     * Fetches one curriculum video by id and reports failure through its own
     * onGetCurriculumVideoInfoError callback, kept apart from the detail and list errors.
     */
    @Override
    public void onGetCurriculumVideoInfo(long videoId) {
        NetWorkRequest.getInstance().get(Urls.CURRICULUM_VIDEO_INFO+videoId, null, new NetWorkCallBack<CurriculumVideo>() {
            @Override
            public void onSuccess(NetWorkBody<CurriculumVideo> data) {
                if (null != mView) {
                    mView.onGetCurriculumVideoInfoSuccess(data.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<CurriculumVideo> data) {
                if (null != mView) {
                    mView.onGetCurriculumVideoInfoError(data.getMessage());
                }
            }
        });
    }
}
