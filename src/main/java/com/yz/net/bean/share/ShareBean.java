/*
 * Holds one share record as a mutable bean: title, cover, type, speaker, timing, counter and audit
 * fields, plus three lists for labels, videos and specialty ids. Every accessor reads or writes
 * its field directly, with no check, conversion or copy. Call order therefore does not matter. A
 * field that is never set keeps the Java default of 0, false or null.
 */
package com.yz.net.bean.share;

import com.yz.net.bean.Label;

import java.util.List;

public class ShareBean {

	/**
	 * Nothing in this class assigns the key. Each ShareVideo carries its own shareId, and nothing
	 * here keeps that value in step with this one.
	 */
	private long shareId;
	private String shareTitle;
	private String shareCoverUrl;
	/**
	 * shareType and videoType are plain ints with no range check. Whatever int the setter
	 * receives, the getter returns unchanged.
	 */
	private int shareType;
	private String shareDesc;
    private int videoType;
	private String speakerName;
	private String speakerDesc;
	private String shareDetail;
	/**
	 * This mp4Url is separate from the mp4Url of each entry in shareVideos. Setting one never
	 * changes the other.
	 */
	private String mp4Url;
	private long totalTime;
	/**
	 * The getter returns this value as stored. Unlike ShareVideo.getViewTime, it does not reset
	 * the value when it equals totalTime.
	 */
	private long viewTime;
    private int orderNum;
    private int clicks;
    private long beactive;
    /**
     * This is held as an int, not a boolean, so the getter returns whatever number was set. If it
     * is never set, it reads as 0.
     */
    private int isCarefullyChosen;
    private long views;
    private long praises;
    private long createTime;
    private String creator;
    private long lmt;
    private String modifier;
    private String viewsRecord;
    private long studyTime;
    /**
     * The three lists start as null. Each setter keeps the caller's list object itself, so callers
     * must handle null. Later edits to a list passed in also show through the getter.
     */
    private List<Label> labels;
    private List<ShareVideo> shareVideos;
    private List<Integer> specialtyIds;
    /**
     * The accessors are isIfPraises and setIfPraises, so bean-style naming sees this property as
     * ifPraises.
     */
    private boolean ifPraises;
    /**
     * The field is named isInnovate, but its accessors are isInnovate() and setInnovate. By bean
     * naming rules the property is therefore innovate, not isInnovate.
     */
    private boolean isInnovate;

    public boolean isIfPraises() {
        return ifPraises;
    }

    public void setIfPraises(boolean ifPraises) {
        this.ifPraises = ifPraises;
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

    public long getShareId() {
		return shareId;
	}

	public void setShareId(long shareId) {
		this.shareId = shareId;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareCoverUrl() {
		return shareCoverUrl;
	}

	public void setShareCoverUrl(String shareCoverUrl) {
		this.shareCoverUrl = shareCoverUrl;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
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

	public String getShareDetail() {
		return shareDetail;
	}

	public void setShareDetail(String shareDetail) {
		this.shareDetail = shareDetail;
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

	public void setLabels(List<Label> labels) {
		this.labels = labels;
	}

	public List<Integer> getSpecialtyIds() {
		return specialtyIds;
	}

	public void setSpecialtyIds(List<Integer> specialtyIds) {
		this.specialtyIds = specialtyIds;
	}

    public List<ShareVideo> getShareVideos() {
        return shareVideos;
    }

    public void setShareVideos(List<ShareVideo> shareVideos) {
        this.shareVideos = shareVideos;
    }

    public boolean isInnovate() {
        return isInnovate;
    }

    /**
     * The field is assigned without this. because the parameter name, innovate, differs from the
     * field name.
     */
    public void setInnovate(boolean innovate) {
        isInnovate = innovate;
    }
}
