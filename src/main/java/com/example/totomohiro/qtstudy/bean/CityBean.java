package com.example.totomohiro.qtstudy.bean;

import cn.ittiger.indexlist.entity.BaseEntity;
import com.yz.net.bean.recruiment.HotCityBean;

public class CityBean extends HotCityBean implements BaseEntity {

    private String indexField;

    public CityBean() {
    }

    /**
     * The row shown for a typed search text; it has no areaId.
     */
    public CityBean(String indexField) {
        this.indexField = indexField;
    }

    @Override
    public String getIndexField() {
        return indexField;
    }

    public void setIndexField(String indexField) {
        this.indexField = indexField;
    }
}
