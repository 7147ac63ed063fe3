package com.example.totomohiro.qtstudy.adapter.recruitment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.R;
import com.yz.net.bean.recruiment.HotCityBean;

import java.util.List;

/**
 * Hot city names for the city picker's header grid; the host handles taps.
 */
public class CityHotAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final List<HotCityBean> listHotCity;

    public CityHotAdapter(AppCompatActivity activity, List<HotCityBean> listHotCity) {
        this.activity = activity;
        this.listHotCity = listHotCity;
    }

    @Override
    public int getCount() {
        return listHotCity.size();
    }

    @Override
    public Object getItem(int position) {
        return listHotCity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_city_hot, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cityText.setText(listHotCity.get(position).getAreaName());
        return convertView;
    }

    static class ViewHolder {
        TextView cityText;

        ViewHolder(View view) {
            cityText = view.findViewById(R.id.cityText);
        }
    }
}
