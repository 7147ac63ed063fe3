/*
 * Holds one direction's name, description and training plan address.
 */
package com.yz.net.bean.study;

public class StudyOrientationInfoBean {

    private String directionName;
    private String directionDesc;
    /**
     * Stored as given. It is null until set, and nothing here opens or validates it.
     */
    private String trainPlanUrl;

    public String getDirectionName() {
        return directionName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public String getDirectionDesc() {
        return directionDesc;
    }

    public void setDirectionDesc(String directionDesc) {
        this.directionDesc = directionDesc;
    }

    public String getTrainPlanUrl() {
        return trainPlanUrl;
    }

    public void setTrainPlanUrl(String trainPlanUrl) {
        this.trainPlanUrl = trainPlanUrl;
    }
}
