/*
 * Holds one video of a share as a mutable bean, with its URLs, timings, counters and audit fields.
 * Most accessors pass values straight through. The exception is getViewTime, which rewrites
 * viewTime to 0 whenever it equals totalTime, so reading that field can change it. isPlaying is a
 * separate flag with its own accessor pair and no link to any other field.
 */
package com.yz.net.bean.share;

public class ShareVideo {

    private long shareVideoId;
    private long shareId;
    private String videoTitle;
    private String videoDesc;
    private int videoType;
    private String videoCoverUrl;
    private String mp4Url;
    /**
     * m3u8Url is held alongside mp4Url. The class does not choose between them or require either,
     * and both may be null.
     */
    private String m3u8Url;
    private long totalTime;
    /**
     * Reads go through getViewTime, which may clear this field. See that method.
     */
    private long viewTime;
    private int orderNum;
    private long beactive;
    /**
     * The explicit 0 is already the default for a long field. A new object reports 0 views until
     * setViews is called.
     */
    private long views = 0;
    private long createTime;
    private String creator;
    private long lmt;
    private String modifier;
    private String viewsRecord;
    private long studyTime;

    public long getShareVideoId() {
        return shareVideoId;
    }

    public void setShareVideoId(long shareVideoId) {
        this.shareVideoId = shareVideoId;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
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

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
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
     * Returns the stored position, except that a position equal to totalTime is first cleared to
     * 0. That 0 is kept in the field, so later calls also return 0. For totalTime 300, viewTime
     * 300 gives 0 and viewTime 120 gives 120. If neither is set, both are 0 and the result is 0. A
     * viewTime greater than totalTime is returned unchanged.
     */
    public long getViewTime() {
        if(viewTime == totalTime){
            viewTime = 0;
        }
        return viewTime;
    }

    /**
     * The value is stored as given. If it equals totalTime, either now or after a later
     * setTotalTime, the next getViewTime call clears it to 0.
     */
    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

    /**
     * The flag starts false, and within this class only setPlaying changes it. ShareBean has no
     * matching field.
     */
    private boolean isPlaying;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
