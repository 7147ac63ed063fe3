/*
 * Holds one record for a plan item as a mutable bean. It carries the plan, resource, detail,
 * student and term ids, a month, a study status, execExplain and a finish time. It also carries
 * result description, document and picture strings, comment content, level and status, and
 * beactive and audit fields. Every accessor reads or writes its field directly, with no check or
 * derived value, so unset numbers read as 0 and unset strings as null.
 */
package com.yz.net.bean.study;

public class StudyProveInfoBean {
    private int beactive;
    private String commentContent;
    /**
     * commentLevel and commentStatus are separate ints. The class does not tie either one to
     * whether commentContent is set.
     */
    private int commentLevel;
    private int commentStatus;
    private long createTime;
    private String creator;
    private String execExplain;
    /**
     * finishTime is a long, matching StudyProveBean.finishTime, so values copy between the two
     * without a cast.
     */
    private long finishTime;
    private long lmt;
    private String modifier;
    /**
     * month is an int with no bound, like MonthGuideBean.month, and is stored exactly as given.
     */
    private int month;
    /**
     * planId, resourceId and resourceDetailId are independent ints. Nothing here checks that they
     * belong together.
     */
    private int planId;
    private int resourceDetailId;
    private int resourceId;
    private String resultDesc;
    /**
     * resultDoc and resultPic each hold a single string, not a list. The class neither splits nor
     * parses them, and both may be null.
     */
    private String resultDoc;
    private String resultPic;
    private int studentId;
    /**
     * studyStatus has the same name and type as MonthGuideBean.studyStatus. Neither class defines
     * which values it may take.
     */
    private int studyStatus;
    /**
     * Among the beans shown, only this class carries termId.
     */
    private int termId;

    /**
     * The accessors begin with the comment fields rather than following field order. This ordering
     * has no effect on behaviour.
     */
    public int getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(int commentLevel) {
        this.commentLevel = commentLevel;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getBeactive() {
        return beactive;
    }

    public void setBeactive(int beactive) {
        this.beactive = beactive;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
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

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getResourceDetailId() {
        return resourceDetailId;
    }

    public void setResourceDetailId(int resourceDetailId) {
        this.resourceDetailId = resourceDetailId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getResultDoc() {
        return resultDoc;
    }

    public void setResultDoc(String resultDoc) {
        this.resultDoc = resultDoc;
    }

    public String getResultPic() {
        return resultPic;
    }

    public void setResultPic(String resultPic) {
        this.resultPic = resultPic;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }
}
