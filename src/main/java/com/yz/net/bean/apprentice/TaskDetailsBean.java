/*
 * Data holder for one task: title, status name, description, budget, company name and phone, two
 * long time values, and a list of attached files, each given by a name and a URL. It has only
 * getters and setters. With GsonUtil each JSON key fills the field of the same name, and absent
 * keys leave the Java defaults.
 */
package com.yz.net.bean.apprentice;

import java.util.List;

public class TaskDetailsBean {

    private int taskId;
    private String taskTitle;
    private String taskStatusName;
    private String taskDesc;
    /**
     * Kept as text, so whatever the server sends is shown unchanged and never parsed here.
     */
    private String budget;
    private String companyName;
    private String companyMobile;
    /**
     * Long values like these can go to DateTimeUtils.timeFormat, which reads them as epoch
     * milliseconds.
     */
    private long createTime;
    private long endDate;
    /**
     * Null, not empty, when the JSON has no such key.
     */
    private List<TaskAttachmentListBean> taskAttachmentList;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }

    public void setTaskStatusName(String taskStatusName) {
        this.taskStatusName = taskStatusName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyMobile() {
        return companyMobile;
    }

    public void setCompanyMobile(String companyMobile) {
        this.companyMobile = companyMobile;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public List<TaskAttachmentListBean> getTaskAttachmentList() {
        return taskAttachmentList;
    }

    public void setTaskAttachmentList(List<TaskAttachmentListBean> taskAttachmentList) {
        this.taskAttachmentList = taskAttachmentList;
    }

    /**
     * One attachment; the class is static, so it can be created without an outer instance.
     */
    public static class TaskAttachmentListBean {

        private String fileName;
        private String fileUrl;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
