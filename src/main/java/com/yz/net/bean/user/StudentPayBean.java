/*
 * Holds one payment record: what was paid for, the amount, a time value, the payer's name and
 * mobile, a status and other notes.
 */
package com.yz.net.bean.user;

public class StudentPayBean {

    private String payContent;
    /**
     * payAmount is text, so sums or comparisons need a parse that may fail on non-numeric values.
     * No currency or scale is fixed here.
     */
    private String payAmount;
    /**
     * payTime is a long with no unit fixed here. Read it with the unit its source uses.
     */
    private long payTime;
    private String studentName;
    private String mobile;
    /**
     * payStatus is a string rather than a code, so matching it depends on the exact text.
     */
    private String payStatus;
    private String others;

    public String getPayContent() {
        return payContent;
    }

    public void setPayContent(String payContent) {
        this.payContent = payContent;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
