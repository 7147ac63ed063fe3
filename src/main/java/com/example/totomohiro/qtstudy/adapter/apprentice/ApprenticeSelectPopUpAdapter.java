/*
 * A DictBean choice list that reuses ScreeningSingleAdapter unchanged, passing the activity and
 * the caller's list straight through.
 */
package com.example.totomohiro.qtstudy.adapter.apprentice;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.adapter.recruitment.ScreeningSingleAdapter;
import com.yz.net.bean.DictBean;

import java.util.List;

public class ApprenticeSelectPopUpAdapter extends ScreeningSingleAdapter {

    public ApprenticeSelectPopUpAdapter(AppCompatActivity activity, List<DictBean> listData) {
        super(activity, listData);
    }
}
