/*
 * A school as an entry of the indexed list; the index key comes only from setIndexField and stays
 * null until that is called.
 */
package com.example.totomohiro.qtstudy.bean;

import cn.ittiger.indexlist.entity.BaseEntity;

public class SchoolListBean implements BaseEntity {

    private String schoolName;
    private String indexField;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public String getIndexField() {
        return indexField;
    }

    public void setIndexField(String indexField) {
        this.indexField = indexField;
    }
}
