/*
 * Shows one address per row in the addressText of item_address; TextListAdapter does the inflating
 * and view reuse, and the host handles taps.
 */
package com.example.totomohiro.qtstudy.adapter.recruitment;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.TextListAdapter;
import com.yz.net.bean.recruiment.AddressListBean;

import java.util.List;

/**
 * 公司详情地址
 */
public class CompanyDetailsAddressAdapter extends TextListAdapter<AddressListBean> {

    public CompanyDetailsAddressAdapter(AppCompatActivity activity, List<AddressListBean> addressList) {
        super(activity, addressList, R.layout.item_address, R.id.addressText);
    }

    @Override
    protected String text(AddressListBean item) {
        // A null address leaves the row blank.
        return item.getAddress();
    }
}
