/*
 * Mutable record for one top-news item, carrying its title and content, cover and mp3 URLs,
 * duration and size, ordering, view count, creator and modifier details, study time, a views
 * record and a playing flag. Every field is exposed through direct getters and setters with no
 * validation, so whatever fills the object decides each value. The one accessor with logic is
 * getViewTime, which compares viewTime against totalTime and can clear viewTime as a side effect
 * of being read.
 */
package com.yz.net.bean.topnew;

public class TopNewsBean {

    private long topNewsId;
    private String topNewsTitle;
    private String topNewsContent;
    private String coverUrl;
    private String mp3Url;
    private long totalTime;
    private double totalSize;
    private int orderNum;
    /**
     * Explicitly zero, which matches the default for a long, so an instance whose views were never
     * set reports 0.
     */
    private long views = 0L;
    private long beactive;
    private long createTime;
    private String creator;
    private long lmt;
    private String modifier;
    private long studyTime;
    private String viewsRecord;
    /**
     * Exposed as the property playing through isPlaying and setPlaying; nothing else in the class
     * reads or writes it.
     */
    private boolean isPlaying;
    private long viewTime;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public long getTopNewsId() {
        return topNewsId;
    }

    public void setTopNewsId(long topNewsId) {
        this.topNewsId = topNewsId;
    }

    public String getTopNewsTitle() {
        return topNewsTitle;
    }

    public void setTopNewsTitle(String topNewsTitle) {
        this.topNewsTitle = topNewsTitle;
    }

    public String getTopNewsContent() {
        return topNewsContent;
    }

    public void setTopNewsContent(String topNewsContent) {
        this.topNewsContent = topNewsContent;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public long getBeactive() {
        return beactive;
    }

    public void setBeactive(long beactive) {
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

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public String getViewsRecord() {
        return viewsRecord;
    }

    public void setViewsRecord(String viewsRecord) {
        this.viewsRecord = viewsRecord;
    }


    /**
     * Reading has a side effect: once the stored viewTime equals totalTime it is reset to 0 before
     * being returned. Example: totalTime 300 and viewTime 300 returns 0 and leaves viewTime at 0,
     * so later reads also give 0; viewTime 120 returns 120 unchanged, and a value above totalTime
     * is returned as is. With both fields still 0 the check matches and 0 is returned.
     */
    public long getViewTime() {
        if (viewTime == totalTime) {
            viewTime = 0L;
        }
        return viewTime;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }
}
