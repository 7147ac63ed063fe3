/*
 * A lazily created singleton wrapping the AMap SDK. initLocation builds one location client on the
 * application context, registers this object as its listener and starts low-power updates.
 * onLocationChanged stores each successful fix's city in the "location" preferences. updatePrivacy
 * passes the user's consent to the maps SDK. getGaoDeAddress geocodes free text through the web
 * geocoding endpoint, then adds a marker and moves the camera on the supplied map.
 */
package com.example.totomohiro.qtstudy.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.totomohiro.qtstudy.bean.GaoDeAddressBean;
import com.yz.base.ContextHolder;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;

import android.net.Uri;

import java.util.List;

public class LocationUtils implements AMapLocationListener {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LocationUtils mInstance = null;
    private static final String addressUrl = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&city=35&address=";
    private static final String AMAP_API = "http://restapi.amap.com/v3/geocode/geo";
    private AMapLocationClient mLocationClient = null;

    //单例模式
    public static LocationUtils getInstance() {
        // The first check avoids locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (LocationUtils.class) {
                if (mInstance == null) {
                    mInstance = new LocationUtils();
                }
            }
        }
        return mInstance;
    }

    private LocationUtils() {
    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        try {
            // An existing client is reused, so repeated calls re-apply options to the same client
            // and restart it rather than creating another.
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(ContextHolder.applicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the constructor threw, mLocationClient is still null and location is skipped without
        // further notice. Otherwise updates repeat every 10 × 60 × 1000 = 600,000 ms, which is ten
        // minutes.
        if (null != mLocationClient) {
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位间隔
            mLocationOption.setInterval(10 * 60 * 1000);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);

            //启动定位
            mLocationClient.startLocation();
        }
    }


    public void updatePrivacy(boolean agree) {
        // The show and agree flags are all set to the same consent value.
        MapsInitializer.updatePrivacyShow(ContextHolder.applicationContext(), agree, agree);
        MapsInitializer.updatePrivacyAgree(ContextHolder.applicationContext(), agree);
    }

    public void getGaoDeAddress(String address, AMap finalAMap) {
        // The address is URL-encoded and appended as the last query parameter of the fixed geocode
        // URL.
        String requestUrl = addressUrl + Uri.encode(address);
        KLog.d("addressUrl", requestUrl);
        NetWorkRequest.getInstance().get(requestUrl, null, new NetWorkCallBack<GaoDeAddressBean>() {
            @Override
            public void onSuccess(NetWorkBody<GaoDeAddressBean> body) {
                if (finalAMap != null) {
                    GaoDeAddressBean data = body.getData();
                    if (data != null) {
                        String status = data.getStatus();
                        // The service reports success as status "1". Any other status, a null
                        // body, an empty geocode list or a null map ends without a marker.
                        if (status != null && status.equals("1")) {
                            List<GaoDeAddressBean.GeocodesBean> geocodes = data.getGeocodes();
                            if (geocodes != null && !geocodes.isEmpty()) {
                                try {
                                    String location = geocodes.get(0).getLocation();
                                    // location arrives as "longitude,latitude", so index 1 is
                                    // latitude: "116.48,39.99" becomes LatLng(39.99, 116.48). A
                                    // malformed string throws, is caught, and leaves the map
                                    // unchanged.
                                    String[] split = location.split(",");
                                    LatLng latLng = new LatLng(Float.parseFloat(split[1]), Float.parseFloat(split[0]));
                                    finalAMap.addMarker(new MarkerOptions().position(latLng).title("").snippet(""));
                                    // The CameraPosition arguments are zoom 15, tilt 0 and bearing
                                    // 30 around the marker.
                                    finalAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 30)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(NetWorkBody<GaoDeAddressBean> body) {
                KLog.e(body.getMessage());
            }
        });
    }

    /**
     * 定位回调通知
     */
    @Override
    public void onLocationChanged(AMapLocation mapLocation) {
        if (mapLocation != null) {
            int errorCode = mapLocation.getErrorCode();
            // Error code 0 marks a valid fix; only then is the city written, replacing the
            // previously stored one.
            if (errorCode == 0) {
                String city = mapLocation.getCity();// 城市信息
                KLog.e("location Success", city);
                SpUtil.getSp("location").edit().putString("city", city).apply();
            } else {
                KLog.e("location Error", "ErrCode:" + errorCode + ", errInfo:" + mapLocation.getErrorInfo());
            }
        }
    }
}
