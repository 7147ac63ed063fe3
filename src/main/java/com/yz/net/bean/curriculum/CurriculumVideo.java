/*
 * Describes one video inside a course: playback URLs, ordering, a type code, counters and audit
 * fields. It also holds per-viewer fields (ifPraises, studyTime, viewsRecord, viewTime) and a
 * client-side isPlaying flag. All accessors are plain reads and writes with no checks. Several
 * numeric fields have explicit zero initializers that match Java's own defaults, so a fresh
 * instance has zero ids, times and counts and both flags false.
 */
package com.yz.net.bean.curriculum;

public class CurriculumVideo {
    private long curriculumVideoId=0;      //课程视频ID
    /**
     * This has the same type as CurriculumBean's curriculumId. Nothing here checks that it matches
     * the course whose list holds this video.
     */
    private long curriculumId=0;   //课程id
    private String videoTitle;  //标题
    private String videoDesc;   //描述
    /**
     * Four codes are listed here, one more than the videoType codes in CurriculumBean. The setter
     * does not restrict the value to any of them.
     */
    private int videoType;    //视频类型,0:仅预览，1：免费，2:会员，3:vip
    private String videoCoverUrl;   //封面URL
    /**
     * mp4Url and m3u8Url are kept independently, and either may be null when only one form is set.
     */
    private String mp4Url;
    private String m3u8Url;
    private long totalTime=0;       //视频时间，单位：毫秒
    /**
     * Ordering relies on this value. No sorting happens in this class, so the order of a list is
     * whatever the caller built.
     */
    private int orderNum=0; //顺序
    /**
     * The accessor pair isPlaying and setPlaying exposes this field as the property playing, not
     * isPlaying. This matters to anything that maps fields by accessor name.
     */
    private boolean isPlaying=false; //是否播放，自定义
    private long beactive;
    private long createTime=0;
    private String creator;
    private long lmt;
    private String modifier;
    private long views=0;  //总观看数
    private long praises;//点赞数
    /**
     * This field is exposed through isIfPraises and setIfPraises, so its accessor-derived property
     * name is ifPraises.
     */
    private boolean ifPraises;//是否赞过该视频 true赞过;默认为false

    private long  studyTime=0; //总学习时间
    /**
     * The value is kept as one raw string, and splitting it on commas is left to callers.
     */
    private String viewsRecord;//浏览记录多个用逗号分割
    private long viewTime;  //浏览时间

    public boolean isIfPraises() {
        return ifPraises;
    }

    public void setIfPraises(boolean ifPraises) {
        this.ifPraises = ifPraises;
    }

    public long getPraises() {
        return praises;
    }

    public void setPraises(long praises) {
        this.praises = praises;
    }


    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public long getCurriculumVideoId() {
        return curriculumVideoId;
    }

    public void setCurriculumVideoId(long curriculumVideoId) {
        this.curriculumVideoId = curriculumVideoId;
    }

    public long getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(long curriculumId) {
        this.curriculumId = curriculumId;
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

    public long getViewTime() {
        return viewTime;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }
}
