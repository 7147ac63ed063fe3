/*
 * Shows an AMap map and hands the address from the intent, together with that map, to
 * LocationUtils. BaseActivity.onCreate calls initView before initData, so aMap is ready before the
 * lookup. Every lifecycle callback, along with the saved state, is forwarded to the MapView.
 */
package com.example.totomohiro.qtstudy.ui.map;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.utils.LocationUtils;
import com.yz.base.BaseActivity;

/**
 * Full-screen map with a marker on the address passed as "address".
 */
public class MapActivity extends BaseActivity {

    private MapView mMapView;
    private AMap aMap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("地图");
        mMapView = findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is used on it.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) aMap = mMapView.getMap();
    }

    @Override
    protected void initData() {
        String address = getIntent().getStringExtra("address");
        // A missing address extra passes null to the lookup.
        LocationUtils.getInstance().getGaoDeAddress(address, aMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
