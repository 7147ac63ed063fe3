/*
 * Holds an introduceId and introduceDate, a student's id and name, five page content strings, and
 * beactive and audit fields, as a mutable bean. Each accessor reads or writes its field directly
 * with no check or conversion. Unset numbers read as 0 and unset strings as null.
 */
package com.yz.net.bean.study;

public class StudyPanInfoBean {
    /**
     * beactive is an int here, as in GuideInfoBean, while the share beans use a long. Moving a
     * value from those beans into this field needs a cast.
     */
    private int beactive;
    private long createTime;
    private String creator;
    /**
     * introduceDate is a long, like createTime and lmt, while introduceId and studentId are ints.
     */
    private long introduceDate;
    private int introduceId;
    private long lmt;
    private String modifier;
    /**
     * The five pages are independent fields rather than a list. Adding a sixth page means a new
     * field and a new accessor pair. Any page may stay null, and the class does not require the
     * pages to be filled in order.
     */
    private String page1Content;
    private String page2Content;
    private String page3Content;
    private String page4Content;
    private String page5Content;
    /**
     * studentId is an int, so the largest value it can hold is 2147483647. The setter accepts any
     * int it is given.
     */
    private int studentId;
    /**
     * The name is stored separately from studentId, and nothing here checks that the two refer to
     * the same student.
     */
    private String studentName;

    public int getBeactive() {
        return beactive;
    }

    public void setBeactive(int beactive) {
        this.beactive = beactive;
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

    public long getIntroduceDate() {
        return introduceDate;
    }

    public void setIntroduceDate(long introduceDate) {
        this.introduceDate = introduceDate;
    }

    public int getIntroduceId() {
        return introduceId;
    }

    public void setIntroduceId(int introduceId) {
        this.introduceId = introduceId;
    }

    public long getLmt() {
        return lmt;
    }

    public void setLmt(long lmt) {
        this.lmt = lmt;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getPage1Content() {
        return page1Content;
    }

    public void setPage1Content(String page1Content) {
        this.page1Content = page1Content;
    }

    public String getPage2Content() {
        return page2Content;
    }

    public void setPage2Content(String page2Content) {
        this.page2Content = page2Content;
    }

    public String getPage3Content() {
        return page3Content;
    }

    public void setPage3Content(String page3Content) {
        this.page3Content = page3Content;
    }

    public String getPage4Content() {
        return page4Content;
    }

    public void setPage4Content(String page4Content) {
        this.page4Content = page4Content;
    }

    public String getPage5Content() {
        return page5Content;
    }

    public void setPage5Content(String page5Content) {
        this.page5Content = page5Content;
    }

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
}
