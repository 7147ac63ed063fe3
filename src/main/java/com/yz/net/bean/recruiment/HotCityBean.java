/*
 * Pairs an area id with its display name.
 */
package com.yz.net.bean.recruiment;

public class HotCityBean {

    /**
     * areaId is an int and reads 0 until set.
     */
    private int areaId;
    private String areaName;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
