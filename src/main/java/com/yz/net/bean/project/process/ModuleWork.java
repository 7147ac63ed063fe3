/*
 * Holds one work record: job id and type, an index id, a level, approval text and iframe text,
 * each with a plain getter and setter.
 */
package com.yz.net.bean.project.process;

public class ModuleWork {

    /**
     * jobId and indexId are boxed Long and may be null. Unboxing either into a long throws when it
     * is.
     */
    private Long jobId;
    private String jobType;
    private Long indexId;
    /**
     * level is a primitive, so a missing value reads as 0.
     */
    private int level;
    private String approveInfo;
    private String iframe;

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public Long getIndexId() {
        return indexId;
    }

    public void setIndexId(Long indexId) {
        this.indexId = indexId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getApproveInfo() {
        return approveInfo;
    }

    public void setApproveInfo(String approveInfo) {
        this.approveInfo = approveInfo;
    }

    public String getIframe() {
        return iframe;
    }

    public void setIframe(String iframe) {
        this.iframe = iframe;
    }
}
