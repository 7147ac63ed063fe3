/*
 * Presenter for the share screen: it sends requests through NetWorkRequest and reports each result
 * to the attached view, skipping the callback when mView is null. getShareList picks an endpoint
 * by share type, and for the empty type it fans out into three staggered requests timed with a
 * main-thread Handler. The other methods load dictionary lists by type name, and read or send a
 * like for an item, picking the URL from a model number.
 */
package com.example.totomohiro.qtstudy.ui.main.share;

import android.os.Handler;
import android.os.Looper;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.DictBean;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.share.ShareBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//    必须要有Presenter。
public class SharePresenter extends BasePresenterImpl<ShareContract.View> implements ShareContract.Presenter {
    /**
     * Bound to the main looper, so the delayed steps of the empty-type load run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void getShareList(String shareType, int currPage, int pageSize) {
        // Request body shared by every branch below; the delayed innovative request reuses it and
        // changes its page size.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", currPage);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
//            判断是哪一种情况。
        if (shareType.equals("100")) {
            getInnovate(jsonObject);
        } else if (shareType.equals("")) {
            // The empty key loads three small lists: type "1" at once, type "3" after 500 ms, then
            // innovative thinking 250 ms later (750 ms in all). Each uses page size 3 whatever
            // pageSize the caller passed, and the "1" and "3" calls take the last branch.
            getShareList("1", currPage, 3);
            mHandler.postDelayed(() -> {
                getShareList("3", currPage, 3);
                mHandler.postDelayed(() -> {
//                        创新思维
                    try {
                        // Overrides the caller's pageSize in the shared body.
                        jsonObject.put("pageSize", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getInnovate(jsonObject);
                }, 250);
            }, 500);
        } else {
//                其他的情况
            try {
                // Only this branch adds shareType to the body; results go to
                // OnGetShareListSuccess, and failures go to OnGetShareListError with the server
                // message.
                jsonObject.put("shareType", shareType);
                NetWorkRequest.getInstance().postJson(Urls.SHARE_LIST, jsonObject, new NetWorkCallBack<PageInfo<ShareBean>>() {
                    @Override
                    public void onSuccess(NetWorkBody<PageInfo<ShareBean>> value) {
                        if (null != mView) {
                            mView.OnGetShareListSuccess(value.getData());
                        }
                    }

                    @Override
                    public void onError(NetWorkBody<PageInfo<ShareBean>> value) {
                        if (null != mView) {
                            mView.OnGetShareListError(value.getMessage());
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

//        得到分享的类型
    @Override
    public void getShareType() {
        // Fetches the share dictionary by appending "share" to the dictionary URL; a failure
        // produces no view callback.
        NetWorkRequest.getInstance().get(Urls.DICT_TYPE + "share", null, new NetWorkCallBack<List<DictBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<DictBean>> value) {
                if (null != mView) {
                    mView.onGetShareTypeSuccess(value.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<DictBean>> value) {

            }
        });
    }

//        得到创新思维的类型
    @Override
    public void getInnovateType() {
        // Reports through onGetShareTypeSuccess, the same callback that getShareType uses.
        NetWorkRequest.getInstance().get(Urls.DICT_TYPE + "innovativeThink", null, new NetWorkCallBack<List<DictBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<DictBean>> value) {
                if (null != mView) {
                    mView.onGetShareTypeSuccess(value.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<DictBean>> value) {

            }
        });
    }

//        得到创新思维
    @Override
    public void getInnovate(JSONObject jsonObject) {
        // Failures here also go through OnGetShareListError, the same path as share-list failures.
        NetWorkRequest.getInstance().postJson(Urls.INNOVATIVE_THINK_LIST, jsonObject, new NetWorkCallBack<PageInfo<InnovativeThinkBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<InnovativeThinkBean>> value) {
                if (null != mView) {
                    mView.getHomeInnovateSuccess(value.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<InnovativeThinkBean>> value) {
                if (null != mView) {
                    mView.OnGetShareListError(value.getMessage());
                }
            }
        });
    }

    @Override
    public void zan(int model, long id) {
        String url = "";

        // Models 1, 2 and 3 select Urls.ZAN, Urls.ZAN_CX and Urls.CURRICULUM_DO_PRAISES, each
        // followed by the id; model 3 with id 42 gives CURRICULUM_DO_PRAISES + "42".
        if (model == 1) {
            url = Urls.ZAN + id;
        } else if (model == 2) {
            url = Urls.ZAN_CX + id;
        } else if (model == 3) {
            url = Urls.CURRICULUM_DO_PRAISES + id;
        }
        NetWorkRequest.getInstance().get(url, null, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> value) {
                if (null != mView) {
                    // Passes the response data to the view unchanged.
                    mView.onZanSuccess(value.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<String> value) {
            }
        });
    }

    @Override
    public void isZan(int model, long id) {
        String url = "";
        // Same model-to-URL mapping as zan, using the matching check URLs.
        if (model == 1) {
            url = Urls.IS_ZAN + id;
        } else if (model == 2) {
            url = Urls.IS_ZAN_CX + id;
        } else if (model == 3) {
            url = Urls.CURRICULUM_IF_PRAISES + id;
        }
        NetWorkRequest.getInstance().get(url, null, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> value) {
                if (null != mView) {
                    // parseBoolean returns true only for "true" in any letter case; any other
                    // text, or null, gives false.
                    mView.onIsZanSuccess(Boolean.parseBoolean(value.getData()));
                }
            }

            @Override
            public void onError(NetWorkBody<String> value) {
            }
        });
    }
}
