/*
 * Holds one student's profile: identity, birth, home and family details, school and class, exam
 * and subject data, study aims, specialty and direction ids, stage and resume fields. Every member
 * is a plain field with a getter and setter. No setter checks, trims or converts its argument, so
 * whatever is set comes back unchanged.
 */
package com.yz.net.bean.user;

public class StudentBean {

    /**
     * studentId is an int and reads 0 until set, so an unset id cannot be told apart from an id of
     * 0.
     */
    private int studentId;
    private String studentName;
    /**
     * studentSex is an int code with no values named in this class, and a new object holds 0.
     */
    private int studentSex;
    /**
     * birth is a long whose unit is not fixed here. Convert it to a date only with the unit its
     * source uses.
     */
    private long birth;
    private String nation;
    private String homeAddr;
    private String hobby;
    private String nature;
    private String familyCondition;
    private String parentExpect;
    /**
     * email and mobile are free text. The setters accept any string, including null or blank,
     * without checking its format.
     */
    private String email;
    private String mobile;
    private String highSchool;
    /**
     * examScore is text, not a number. Comparing or summing scores needs a parse, which fails on
     * non-numeric text.
     */
    private String examScore;
    private String goodSubject;
    private String school;
    private String academy;
    private String grade;
    private String className;
    /**
     * The aim fields from chooseSpecialtyReason to expectPosition are free text with no length
     * limit here.
     */
    private String chooseSpecialtyReason;
    private String favoriteCourse;
    private String expectActivity;
    private String collegeTarget;
    private String expectPosition;
    /**
     * specialtyId is an int that reads 0 when unset, while directionId below is a boxed Integer
     * that stays null. Code reading both must handle the two missing cases differently.
     */
    private int specialtyId;
    /**
     * stage is kept as text, not an enum or number, so matching it depends on the exact string.
     */
    private String stage;
    /**
     * resume holds text, while resumePdfUrl is a separate address string. Setting one does not
     * change the other.
     */
    private String resume;
    private String resumePdfUrl;
    private Integer directionId;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getStudentSex() {
        return studentSex;
    }

    public void setStudentSex(int studentSex) {
        this.studentSex = studentSex;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public void setHomeAddr(String homeAddr) {
        this.homeAddr = homeAddr;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getFamilyCondition() {
        return familyCondition;
    }

    public void setFamilyCondition(String familyCondition) {
        this.familyCondition = familyCondition;
    }

    public String getParentExpect() {
        return parentExpect;
    }

    public void setParentExpect(String parentExpect) {
        this.parentExpect = parentExpect;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHighSchool() {
        return highSchool;
    }

    public void setHighSchool(String highSchool) {
        this.highSchool = highSchool;
    }

    public String getExamScore() {
        return examScore;
    }

    public void setExamScore(String examScore) {
        this.examScore = examScore;
    }

    public String getGoodSubject() {
        return goodSubject;
    }

    public void setGoodSubject(String goodSubject) {
        this.goodSubject = goodSubject;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getAcademy() {
        return academy;
    }

    public void setAcademy(String academy) {
        this.academy = academy;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getChooseSpecialtyReason() {
        return chooseSpecialtyReason;
    }

    public void setChooseSpecialtyReason(String chooseSpecialtyReason) {
        this.chooseSpecialtyReason = chooseSpecialtyReason;
    }

    public String getFavoriteCourse() {
        return favoriteCourse;
    }

    public void setFavoriteCourse(String favoriteCourse) {
        this.favoriteCourse = favoriteCourse;
    }

    public String getExpectActivity() {
        return expectActivity;
    }

    public void setExpectActivity(String expectActivity) {
        this.expectActivity = expectActivity;
    }

    public String getCollegeTarget() {
        return collegeTarget;
    }

    public void setCollegeTarget(String collegeTarget) {
        this.collegeTarget = collegeTarget;
    }

    public String getExpectPosition() {
        return expectPosition;
    }

    public void setExpectPosition(String expectPosition) {
        this.expectPosition = expectPosition;
    }

    public int getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(int specialtyId) {
        this.specialtyId = specialtyId;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getResumePdfUrl() {
        return resumePdfUrl;
    }

    public void setResumePdfUrl(String resumePdfUrl) {
        this.resumePdfUrl = resumePdfUrl;
    }

    /**
     * Returns null when no direction was set. Unboxing the result into an int throws in that case.
     */
    public Integer getDirectionId() {
        return directionId;
    }

    public void setDirectionId(Integer directionId) {
        this.directionId = directionId;
    }
}
