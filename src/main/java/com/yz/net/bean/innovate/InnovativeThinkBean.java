/*
 * Holder for one course: id, title, cover URL, description, detail text, an MP4 URL, speaker name,
 * click and praise counts, a praise flag, two long time values and one more text field. It has
 * only getters and setters, and absent JSON keys leave 0, false or null.
 */
package com.yz.net.bean.innovate;

public class InnovativeThinkBean {

    private long courseId;
    private String courseTitle;
    private String courseCoverUrl;
    private String courseDesc;
    private String courseDetail;
    private String mp4Url;
    private String speakerName;
    /**
     * An int while praises is a long, so only praises can exceed int range.
     */
    private int clicks;
    private long praises;
    /**
     * Its getter is isIfPraises, following the boolean getter convention applied to the field
     * name.
     */
    private boolean ifPraises;
    private long createTime;
    /**
     * Long values; DateTimeUtils.timeFormat reads such a long as epoch milliseconds.
     */
    private long viewTime;
    /**
     * A string kept as sent.
     */
    private String viewsRecord;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseCoverUrl() {
        return courseCoverUrl;
    }

    public void setCourseCoverUrl(String courseCoverUrl) {
        this.courseCoverUrl = courseCoverUrl;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public String getCourseDetail() {
        return courseDetail;
    }

    public void setCourseDetail(String courseDetail) {
        this.courseDetail = courseDetail;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public long getPraises() {
        return praises;
    }

    public void setPraises(long praises) {
        this.praises = praises;
    }

    public boolean isIfPraises() {
        return ifPraises;
    }

    public void setIfPraises(boolean ifPraises) {
        this.ifPraises = ifPraises;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getViewTime() {
        return viewTime;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

    public String getViewsRecord() {
        return viewsRecord;
    }

    public void setViewsRecord(String viewsRecord) {
        this.viewsRecord = viewsRecord;
    }
}
