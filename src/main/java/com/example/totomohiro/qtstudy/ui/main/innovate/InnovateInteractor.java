/*
 * Sends the three recruitment-screen requests through the shared `NetWorkRequest` instance and
 * reports back through an `OnInnovateListener`. Each method takes its listener as a parameter and
 * keeps no state. On success it passes `body.getData()` to the matching success method; on failure
 * it passes `body.getMessage()` to the shared `onError`.
 */
package com.example.totomohiro.qtstudy.ui.main.innovate;

import com.example.totomohiro.qtstudy.bean.CityBean;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.HotPositionListBean;
import com.yz.net.bean.recruiment.RecruimentListBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InnovateInteractor {
    /**
     * Callback contract for the fragment. All three requests report failures through the single
     * `onError`, so the receiver cannot tell from the callback which request failed.
     */
    interface OnInnovateListener {
        //获取热门招聘
        void getHotPositionSuccess(List<HotPositionListBean> result);
        //获取招聘列表
        void getRecruitmentListSuccess(PageInfo<RecruimentListBean> result);
        //获取城市列表
        void onGetCityListSuccess(PageInfo<CityBean> result);
        void onError(String errorMessage);
    }


    public void getHotPosition(OnInnovateListener mListener) {
        // The hot post types are requested with an empty JSON body, so no paging or filter is
        // applied.
        NetWorkRequest.getInstance().postJson(Urls.HOT_POST_TYPE,
                new JSONObject(), new NetWorkCallBack<List<HotPositionListBean>>() {
                    @Override
                    public void onSuccess(NetWorkBody<List<HotPositionListBean>> body) {
                        mListener.getHotPositionSuccess(body.getData());
                    }

                    @Override
                    public void onError(NetWorkBody<List<HotPositionListBean>> body) {
                        mListener.onError(body.getMessage());
                    }
                });
    }

    /**
     * The caller's JSON is sent as is, so paging, sort and filters all come from how the fragment
     * built it.
     */
    public void getRecruimentList(JSONObject jsonObject, OnInnovateListener mListener) {
        NetWorkRequest.getInstance().postJson(Urls.RECRUIMENT_LIST,
                jsonObject, new NetWorkCallBack<PageInfo<RecruimentListBean>>() {
                    @Override
                    public void onSuccess(NetWorkBody<PageInfo<RecruimentListBean>> body) {
                        mListener.getRecruitmentListSuccess(body.getData());
                    }

                    @Override
                    public void onError(NetWorkBody<PageInfo<RecruimentListBean>> body) {
                        mListener.onError(body.getMessage());
                    }
                });
    }
    //获取城市列表
    public void getCityList(OnInnovateListener onSelectCityListener){
        // Requests page 1 with a page size of 1000, so the cities arrive in a single page rather
        // than through paging.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.GET_CITY_LIST,
                jsonObject, new NetWorkCallBack<PageInfo<CityBean>>() {
                    @Override
                    public void onSuccess(NetWorkBody<PageInfo<CityBean>> body) {
                        onSelectCityListener.onGetCityListSuccess(body.getData());
                    }

                    @Override
                    public void onError(NetWorkBody<PageInfo<CityBean>> body) {
                        onSelectCityListener.onError(body.getMessage());
                    }
                });
    }
}
