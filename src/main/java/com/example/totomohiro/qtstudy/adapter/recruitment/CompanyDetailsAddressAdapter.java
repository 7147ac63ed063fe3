package com.example.totomohiro.qtstudy.adapter.recruitment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.R;
import com.yz.net.bean.recruiment.AddressListBean;

import java.util.List;

/**
 * 公司详情地址
 */
public class CompanyDetailsAddressAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final List<AddressListBean> addressList;

    public CompanyDetailsAddressAdapter(AppCompatActivity activity, List<AddressListBean> addressList) {
        this.activity = activity;
        this.addressList = addressList;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_address, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.addressText.setText(addressList.get(position).getAddress());
        return convertView;
    }

    static class ViewHolder {
        TextView addressText;

        ViewHolder(View view) {
            addressText = view.findViewById(R.id.addressText);
        }
    }
}
