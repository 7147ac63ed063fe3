/*
 * Builds the header view for the city picker's indexed list, showing the current city from SpUtil
 * and a grid of hot cities. Tapping either one fills the shared Intent with a city name and an
 * area id, sets it as the hosting activity's result with code 200, and finishes the activity. All
 * of this is wired in onCreateViewHolder and onBindViewHolder does nothing, so the header content
 * is fixed when its holder is created.
 */
package com.example.totomohiro.qtstudy.adapter.recruit.city;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.ittiger.indexlist.adapter.IndexHeaderFooterAdapter;
import cn.ittiger.indexlist.entity.BaseEntity;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.recruitment.CityHotAdapter;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;
import com.yz.net.bean.recruiment.HotCityBean;

import java.util.List;

public class SelectCityAdapter extends IndexHeaderFooterAdapter {
    /**
     * The result intent supplied by the caller; each tap writes its "city" and "areaId" extras
     * into this same object before returning it.
     */
    private final Intent intent;
    private final List<HotCityBean> listHotCity;
    /**
     * Area id returned when the current-city text is tapped, as opposed to an id taken from the
     * hot-city list.
     */
    private final int areaId;
    private final AppCompatActivity activity;

    public SelectCityAdapter(AppCompatActivity activity, List<HotCityBean> listHotCity, Intent intent, int areaId) {
        this.activity = activity;
        this.listHotCity = listHotCity;
        this.intent = intent;
        this.areaId = areaId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item11, null);
        TextView cityText = view.findViewById(R.id.theCity);
        GridView hotCityGrid = view.findViewById(R.id.hotCityGrid);
        cityText.setText(SpUtil.getCity());
        hotCityGrid.setAdapter(new CityHotAdapter(activity, listHotCity));

        // The returned city name is read back from the displayed text and paired with the
        // constructor's areaId.
        cityText.setOnClickListener(v -> {
            intent.putExtra("city", BaseUtil.getText(cityText));
            intent.putExtra("areaId", areaId);
            activity.setResult(200, intent);
            activity.finish();
        });
        // position indexes listHotCity directly, which holds because the grid's adapter is built
        // from that same list.
        hotCityGrid.setOnItemClickListener((parent1, view1, position, id) -> {
            HotCityBean bean = listHotCity.get(position);
            intent.putExtra("city", bean.getAreaName());
            intent.putExtra("areaId", bean.getAreaId());
            activity.setResult(200, intent);
            activity.finish();
        });
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, BaseEntity data) {
    }

    /**
     * Needs no view fields, since the listeners set at creation already capture the views they
     * use.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        MyHolder(View itemView) {
            super(itemView);
        }
    }
}
