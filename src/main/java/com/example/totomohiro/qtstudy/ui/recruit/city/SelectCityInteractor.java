/*
 * Performs the city picker's two network requests and reports each outcome to the listener it is
 * given. The city list is a JSON POST for one large page, and hot cities are a GET with no
 * parameters. Only the city list reports failures; a failed hot-city request produces no callback
 * at all.
 */
package com.example.totomohiro.qtstudy.ui.recruit.city;

import com.example.totomohiro.qtstudy.bean.CityBean;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.HotCityBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityInteractor {
    public void getCityList(OnSelectCityListener onSelectCityListener) {
        JSONObject object = new JSONObject();
        try {
            object.put("pageNum", 1);
            // One page of up to 10000 entries is requested and no later page, so the list holds at
            // most 10000 cities.
            object.put("pageSize", 10000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.GET_CITY_LIST, object, new NetWorkCallBack<PageInfo<CityBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<CityBean>> body) {
                // The listener is called directly, so it must still be valid when the response
                // arrives.
                onSelectCityListener.onGetCityListSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<CityBean>> body) {
                onSelectCityListener.onGetCityListError(body.getMessage());
            }
        });
    }

    public void getHotCity(OnSelectCityListener onSelectCityListener) {
        NetWorkRequest.getInstance().get(Urls.GET_HOT_CITY_LIST, null, new NetWorkCallBack<List<HotCityBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<HotCityBean>> body) {
                onSelectCityListener.onGetHotCitySuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<List<HotCityBean>> body) {
            }
        });
    }

    /**
     * Has one callback per city-list outcome but only a success callback for hot cities.
     */
    public interface OnSelectCityListener {
        void onGetCityListSuccess(PageInfo<CityBean> pageInfo);

        void onGetCityListError(String message);

        void onGetHotCitySuccess(List<HotCityBean> list);
    }
}
