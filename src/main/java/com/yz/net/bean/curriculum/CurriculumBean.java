/*
 * Holds one course as a plain mutable record: identity, display text, integer type codes,
 * counters, audit fields, and three lists that tie it to labels, specialty ids and CurriculumVideo
 * entries. Every accessor just reads or writes its field, with no validation, defaulting or
 * derived value. videoCount and totalTime are separate fields, so nothing here keeps them in step
 * with curriculumVideos, and whoever fills the bean has to set them together.
 */
package com.yz.net.bean.curriculum;

import com.yz.net.bean.Label;

import java.util.List;

public class CurriculumBean {
    private long curriculumId;  //课程id
     /**
      * The explicit 0 matches the int default. It stays 0 until setVideoCount is called, even when
      * curriculumVideos has been filled.
      */
     private int videoCount=0;	//课程视频数量
     private String curriculumTitle;	//课程标题
     private String curriculumCoverUrl;	//课程封面url
     /**
      * Only the two codes in the trailing comment are named, but the setter accepts any int
      * without checking.
      */
     private int curriculumType;	//1视频课程,2图文课程
     private String curriculumDesc;	//课程描述
     private String speakerName;	//主讲人名字
     private String speakerDesc;	//讲师简介
     /**
      * This is an int code with no range check, so values outside the two listed codes pass
      * through unchanged.
      */
     private int videoType;	//1免费，2收费
     private String curriculumDetail;	//课程详情
     private String mp4Url;	//试听mp4
     /**
      * clicks is an int while views and praises are longs, so the counters hold different ranges.
      */
     private int clicks;	//点击量、人次
     /**
      * This is an int code rather than a boolean, and 0 marks the chosen case. A check for a
      * chosen course must compare against 0, not treat 1 as chosen.
      */
     private int isCarefullyChosen;	//0:精选；1:非精选
    /**
     * The value is in milliseconds in a long, so a 90-minute course is stored as 90 × 60 × 1000 =
     * 5,400,000.
     */
    private long totalTime;     //课程时间多少 单位：毫秒
     private long beactive;
     private long views;	//总观看人数
     private long praises;	//点赞数
     private long createTime;
     private String creator;
     private long lmt;
     private int orderNum;
     private String modifier;
     /**
      * The list fields are null until their setters are called, because no initializer creates
      * empty lists.
      */
     private List<Label> labels; //标签
     private List<Integer> specialtyIds; //专业id
     /**
      * These are the video entries of this course. Their count is not tied to videoCount above.
      */
     private List<CurriculumVideo> curriculumVideos; //课程视频列表

    public long getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(long curriculumId) {
        this.curriculumId = curriculumId;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getCurriculumTitle() {
        return curriculumTitle;
    }

    public void setCurriculumTitle(String curriculumTitle) {
        this.curriculumTitle = curriculumTitle;
    }

    public String getCurriculumCoverUrl() {
        return curriculumCoverUrl;
    }

    public void setCurriculumCoverUrl(String curriculumCoverUrl) {
        this.curriculumCoverUrl = curriculumCoverUrl;
    }

    public int getCurriculumType() {
        return curriculumType;
    }

    public void setCurriculumType(int curriculumType) {
        this.curriculumType = curriculumType;
    }

    public String getCurriculumDesc() {
        return curriculumDesc;
    }

    public void setCurriculumDesc(String curriculumDesc) {
        this.curriculumDesc = curriculumDesc;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public String getSpeakerDesc() {
        return speakerDesc;
    }

    public void setSpeakerDesc(String speakerDesc) {
        this.speakerDesc = speakerDesc;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getCurriculumDetail() {
        return curriculumDetail;
    }

    public void setCurriculumDetail(String curriculumDetail) {
        this.curriculumDetail = curriculumDetail;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getIsCarefullyChosen() {
        return isCarefullyChosen;
    }

    public void setIsCarefullyChosen(int isCarefullyChosen) {
        this.isCarefullyChosen = isCarefullyChosen;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getBeactive() {
        return beactive;
    }

    public void setBeactive(long beactive) {
        this.beactive = beactive;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public long getPraises() {
        return praises;
    }

    public void setPraises(long praises) {
        this.praises = praises;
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

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public List<Label> getLabels() {
        return labels;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getLabels.
     */
    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public List<Integer> getSpecialtyIds() {
        return specialtyIds;
    }

    /**
     * Stores the given list reference as is, so the same sharing applies as for labels.
     */
    public void setSpecialtyIds(List<Integer> specialtyIds) {
        this.specialtyIds = specialtyIds;
    }

    /**
     * Returns the stored list, or null if it was never set. Callers iterating over it must handle
     * null.
     */
    public List<CurriculumVideo> getCurriculumVideos() {
        return curriculumVideos;
    }

    public void setCurriculumVideos(List<CurriculumVideo> curriculumVideos) {
        this.curriculumVideos = curriculumVideos;
    }
}
