/*
 * Tree node with ids, a title, a duration, a URL, two flag-like texts, a video count and nested
 * child nodes of the same type; getters and setters only.
 */
package com.yz.net.bean.elite;

import java.util.List;

public class ClassIndexTree {

    /**
     * An int here, while classId is a long.
     */
    private int id;
    private long classId;
    private String title;
    private String duration;
    private String moduleUrl;
    /**
     * Strings, not booleans, so the exact text sent is kept and comparisons must match it.
     */
    private String hasVideo;
    private String payType;
    private int videoCount;
    /**
     * Null when absent; a leaf may have either null or an empty list.
     */
    private List<ClassIndexTree> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = moduleUrl;
    }

    public String getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public List<ClassIndexTree> getChildren() {
        return children;
    }

    public void setChildren(List<ClassIndexTree> children) {
        this.children = children;
    }
}
