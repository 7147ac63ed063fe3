package com.example.totomohiro.qtstudy.adapter.recruitment;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.TextListAdapter;
import com.yz.net.bean.recruiment.HotCityBean;

import java.util.List;

/**
 * Hot city names for the city picker's header grid; the host handles taps.
 */
public class CityHotAdapter extends TextListAdapter<HotCityBean> {

    public CityHotAdapter(AppCompatActivity activity, List<HotCityBean> listHotCity) {
        super(activity, listHotCity, R.layout.item_city_hot, R.id.cityText);
    }

    @Override
    protected String text(HotCityBean item) {
        return item.getAreaName();
    }
}
