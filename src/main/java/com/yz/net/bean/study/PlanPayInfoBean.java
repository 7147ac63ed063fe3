/*
 * Holds one plan resource: its name, a numeric type, a description and target text.
 */
package com.yz.net.bean.study;

public class PlanPayInfoBean {

    private String resourceName;
    /**
     * resourceType is an int here, while ResourceListBean in StudyPlanTreeBean keeps it as a
     * string. Moving values between them needs an explicit parse.
     */
    private int resourceType;
    private String resourceDesc;
    /**
     * resourceTarget is a plain string with no format rule here.
     */
    private String resourceTarget;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceDesc() {
        return resourceDesc;
    }

    public void setResourceDesc(String resourceDesc) {
        this.resourceDesc = resourceDesc;
    }

    public String getResourceTarget() {
        return resourceTarget;
    }

    public void setResourceTarget(String resourceTarget) {
        this.resourceTarget = resourceTarget;
    }
}
