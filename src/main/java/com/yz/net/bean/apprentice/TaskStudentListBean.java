/*
 * List-row holder for a task: id, title, budget, company, two long time values, a numeric status
 * with its display name, two type texts and a tender count. It has only getters and setters, and
 * absent JSON keys leave 0 for the numbers and null for the strings.
 */
package com.yz.net.bean.apprentice;

public class TaskStudentListBean {

    private int taskId;
    private String taskTitle;
    private String budget;
    private String companyName;
    private long createTime;
    private long endDate;
    /**
     * The number and taskStatusName are separate fields; nothing here keeps them in step.
     */
    private int taskStatus;
    private String taskStatusName;
    /**
     * Plain strings, kept as sent.
     */
    private String taskType1;
    private String taskType2;
    /**
     * An int, so a count missing from the JSON reads as 0 rather than as unknown.
     */
    private int tenderCount;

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

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }

    public void setTaskStatusName(String taskStatusName) {
        this.taskStatusName = taskStatusName;
    }

    public String getTaskType1() {
        return taskType1;
    }

    public void setTaskType1(String taskType1) {
        this.taskType1 = taskType1;
    }

    public String getTaskType2() {
        return taskType2;
    }

    public void setTaskType2(String taskType2) {
        this.taskType2 = taskType2;
    }

    public int getTenderCount() {
        return tenderCount;
    }

    public void setTenderCount(int tenderCount) {
        this.tenderCount = tenderCount;
    }
}
