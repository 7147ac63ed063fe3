/*
 * Holds one job posting: company and address ids, salary bounds and count, education and
 * experience text, view and follow counters, and audit fields. All of these sit behind plain
 * accessors with no checks or derived values. Field names follow the keys in the sample block
 * above. fullAddress and simpleAddress are extra fields that do not appear in that sample.
 */
package com.yz.net.bean.recruiment;

public class PostInfoBean {

    /**
     * beactive : 1
     * companyAddressId : 1
     * companyId : 1
     * companyPostId : 888
     * createTime : 1569774945000
     * creator : admin
     * downSalary : 18000000
     * education : 硕士
     * experience : 经验不限
     * focusNum : 0
     * lmt : 1569774945000
     * lookNum : 0
     * modifier : admin
     * postDesc : -
     * postName : 软件测试
     * postTypeId : 2
     * recruitType : 社会招聘
     * salaryNum : 16
     * tradeName : 计算机软件[5]
     * upSalary : 120000
     */

    private int beactive;
    private int companyAddressId;
    private int companyId;
    /**
     * companyPostId and the other ids are ints, while createTime and lmt use long.
     */
    private int companyPostId;
    private long createTime;
    private String creator;
    /**
     * downSalary and upSalary are Strings, while the sample shows bare numbers and salaryNum is an
     * int. Nothing here parses or compares them, so any range check or arithmetic must convert
     * them first.
     */
    private String downSalary;
    private String education;
    private String experience;
    /**
     * focusNum and lookNum are int counters that start at 0 and change only through their setters.
     */
    private int focusNum;
    /**
     * This field does not appear in the sample block and stays null until setFullAddress is
     * called.
     */
    private String fullAddress;
    private long lmt;
    private int lookNum;
    private String modifier;
    private String postDesc;
    private String postName;
    private int postTypeId;
    /**
     * recruitType, education and experience hold free text rather than codes, so any filtering on
     * them is a string match.
     */
    private String recruitType;
    private int salaryNum;
    /**
     * Like fullAddress, this field is absent from the sample and null until set. Nothing links the
     * two or derives one from the other.
     */
    private String simpleAddress;
    /**
     * The trade name is kept verbatim as text, including any bracketed suffix like the one in the
     * sample, and nothing parses it.
     */
    private String tradeName;
    private String upSalary;

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getSimpleAddress() {
        return simpleAddress;
    }

    public void setSimpleAddress(String simpleAddress) {
        this.simpleAddress = simpleAddress;
    }

    public int getBeactive() {
        return beactive;
    }

    public void setBeactive(int beactive) {
        this.beactive = beactive;
    }

    public int getCompanyAddressId() {
        return companyAddressId;
    }

    public void setCompanyAddressId(int companyAddressId) {
        this.companyAddressId = companyAddressId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getCompanyPostId() {
        return companyPostId;
    }

    public void setCompanyPostId(int companyPostId) {
        this.companyPostId = companyPostId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getDownSalary() {
        return downSalary;
    }

    /**
     * Stores the string as given, so an empty or non-numeric value is accepted without error.
     */
    public void setDownSalary(String downSalary) {
        this.downSalary = downSalary;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public long getLmt() {
        return lmt;
    }

    public void setLmt(long lmt) {
        this.lmt = lmt;
    }

    public int getLookNum() {
        return lookNum;
    }

    public void setLookNum(int lookNum) {
        this.lookNum = lookNum;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getPostDesc() {
        return postDesc;
    }

    public void setPostDesc(String postDesc) {
        this.postDesc = postDesc;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public int getPostTypeId() {
        return postTypeId;
    }

    public void setPostTypeId(int postTypeId) {
        this.postTypeId = postTypeId;
    }

    public String getRecruitType() {
        return recruitType;
    }

    public void setRecruitType(String recruitType) {
        this.recruitType = recruitType;
    }

    public int getSalaryNum() {
        return salaryNum;
    }

    /**
     * Takes any int. It is not checked against downSalary or upSalary.
     */
    public void setSalaryNum(int salaryNum) {
        this.salaryNum = salaryNum;
    }

    public String getUpSalary() {
        return upSalary;
    }

    public void setUpSalary(String upSalary) {
        this.upSalary = upSalary;
    }
}
