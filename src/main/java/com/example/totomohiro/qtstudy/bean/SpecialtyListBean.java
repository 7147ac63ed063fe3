/*
 * A specialty with a numeric id and a name, usable as a BaseEntity. The index key is set
 * separately, not derived from the name, and is null until set; specialtyId defaults to 0.
 */
package com.example.totomohiro.qtstudy.bean;

import cn.ittiger.indexlist.entity.BaseEntity;

public class SpecialtyListBean implements BaseEntity {

    private int specialtyId;
    private String specialtyName;
    private String indexField;

    public int getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(int specialtyId) {
        this.specialtyId = specialtyId;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    @Override
    public String getIndexField() {
        return indexField;
    }

    public void setIndexField(String indexField) {
        this.indexField = indexField;
    }
}
