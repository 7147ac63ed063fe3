/*
 * Holds a plan id, execExplain, a finish time, an order number, a resource classification and a
 * resource name as a mutable bean, each with a plain getter and setter.
 */
package com.yz.net.bean.study;

public class StudyProveBean {
    /**
     * planId : 9
     * execExplain : Zec1g
     * finishTime : 1578531624000
     * orderNum : 5859
     * resourceClassify : 亖劺崚
     * resourceName : 3In
     */

    private int planId;
    private String execExplain;
    /**
     * finishTime is a long. The sample above holds 1578531624000, which fits a long but would
     * overflow an int.
     */
    private long finishTime;
    /**
     * orderNum is stored as given. The class does not sort by it or check it for duplicates.
     */
    private int orderNum;
    private String resourceClassify;
    private String resourceName;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getExecExplain() {
        return execExplain;
    }

    public void setExecExplain(String execExplain) {
        this.execExplain = execExplain;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getResourceClassify() {
        return resourceClassify;
    }

    public void setResourceClassify(String resourceClassify) {
        this.resourceClassify = resourceClassify;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
}
