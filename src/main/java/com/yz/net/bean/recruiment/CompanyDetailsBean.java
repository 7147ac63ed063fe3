/*
 * Holds a company's detail record: id, logo, contact name and post, full name, staff size,
 * description, timetable, welfare and a recruit index, all as plain accessors with no checks.
 */
package com.yz.net.bean.recruiment;

public class CompanyDetailsBean {

    /**
     * companyId is an int and reads 0 until set.
     */
    private int companyId;
    private String logo;
    private String hrName;
    private String hrPost;
    private String fullName;
    /**
     * staffSize is kept as text, not a number, so it can only be shown or compared as a string.
     */
    private String staffSize;
    private String companyDesc;
    private String timeTable;
    private String welfare; // JSON array of strings, as text
    /**
     * recruitIndex is a string, not a parsed number.
     */
    private String recruitIndex;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getHrName() {
        return hrName;
    }

    public void setHrName(String hrName) {
        this.hrName = hrName;
    }

    public String getHrPost() {
        return hrPost;
    }

    public void setHrPost(String hrPost) {
        this.hrPost = hrPost;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getStaffSize() {
        return staffSize;
    }

    public void setStaffSize(String staffSize) {
        this.staffSize = staffSize;
    }

    public String getCompanyDesc() {
        return companyDesc;
    }

    public void setCompanyDesc(String companyDesc) {
        this.companyDesc = companyDesc;
    }

    public String getTimeTable() {
        return timeTable;
    }

    public void setTimeTable(String timeTable) {
        this.timeTable = timeTable;
    }

    /**
     * Returns the raw text unchanged, including null or blank. Callers parse the array themselves.
     */
    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public String getRecruitIndex() {
        return recruitIndex;
    }

    public void setRecruitIndex(String recruitIndex) {
        this.recruitIndex = recruitIndex;
    }
}
