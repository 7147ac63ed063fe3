/*
 * Holds one entry of an evaluation report list: a name, an int report id and a long creation time.
 * It has plain accessors and no checks.
 */
package com.yz.net.bean.evaluation;

public class EvaluationReportListBean {

    private String checkName;
    private int checkReportId;
    private long createTime;

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public int getCheckReportId() {
        return checkReportId;
    }

    public void setCheckReportId(int checkReportId) {
        this.checkReportId = checkReportId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
