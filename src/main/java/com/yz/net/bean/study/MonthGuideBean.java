/*
 * Holds one row with a plan id, a month number, a resource detail's id, level and name, a resource
 * name and type, a status name, a study status and execExplain, as a mutable bean. Accessors read
 * and write fields directly with no check. The sample block above the fields shows empty values
 * for resourceName, resourceType and statusName, so callers should expect empty strings there.
 */
package com.yz.net.bean.study;

/**
 * 教学资源
 */

public class MonthGuideBean {
    /**
     * execExplain : WEVb7ZoF7k
     * month : 23
     * planId : 66
     * resourceDetailId : 5
     * resourceDetailLevel : 77
     * resourceDetailName : fA08xybe9t
     * resourceName :
     * resourceType :
     * statusName :
     * studyStatus : 1
     */

    private String execExplain;
    /**
     * month is an int with no bound enforced. The sample above holds 23, so this class does not
     * limit it to 1 to 12.
     */
    private int month;
    private int planId;
    private int resourceDetailId;
    private int resourceDetailLevel;
    private String resourceDetailName;    // 名称
    private String resourceName;
    /**
     * resourceType is a String here, while GuideInfoBean keeps resourceDetailType as an int.
     * Nothing converts between the two.
     */
    private String resourceType;
    /**
     * statusName and studyStatus are set independently, and neither is derived from the other. A
     * caller must set both to keep them matching.
     */
    private String statusName;
    private int studyStatus;

    public String getExecExplain() {
        return execExplain;
    }

    public void setExecExplain(String execExplain) {
        this.execExplain = execExplain;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getResourceDetailId() {
        return resourceDetailId;
    }

    public void setResourceDetailId(int resourceDetailId) {
        this.resourceDetailId = resourceDetailId;
    }

    public int getResourceDetailLevel() {
        return resourceDetailLevel;
    }

    public void setResourceDetailLevel(int resourceDetailLevel) {
        this.resourceDetailLevel = resourceDetailLevel;
    }

    public String getResourceDetailName() {
        return resourceDetailName;
    }

    public void setResourceDetailName(String resourceDetailName) {
        this.resourceDetailName = resourceDetailName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }
}
