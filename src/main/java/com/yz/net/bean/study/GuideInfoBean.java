/*
 * Holds one detail entry of a resource as a mutable bean. It carries the resource and detail ids,
 * the detail's name, description, level, type and URL, and beactive and audit fields. Each
 * accessor reads or writes its field directly with no check. Unset numbers read as 0 and unset
 * strings as null.
 */
package com.yz.net.bean.study;

public class GuideInfoBean {
    /**
     * beactive is an int here, while ShareBean and ShareVideo keep it as a long. Copying their
     * value into this field needs a narrowing cast.
     */
    private int beactive;
    private long createTime;
    private String creator;
    /**
     * createTime and lmt are longs, while every id and code in this class is an int.
     */
    private long lmt;
    private String modifier;
    private String resourceDetailDesc;  // 详细
    /**
     * resourceDetailId and resourceId are two independent ids. The class does not check that the
     * detail belongs to the resource.
     */
    private int resourceDetailId;
    /**
     * No allowed range is enforced for level or for resourceDetailType. Any int passes through the
     * setters unchanged.
     */
    private int resourceDetailLevel;     // 级别
    private String resourceDetailName;  // 详名称
    private int resourceDetailType;     // 分类
    /**
     * The URL is stored as a raw string. No format is checked, and null is allowed.
     */
    private String resourceDetailUrl;
    private int resourceId;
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

    public String getResourceDetailDesc() {
        return resourceDetailDesc;
    }

    public void setResourceDetailDesc(String resourceDetailDesc) {
        this.resourceDetailDesc = resourceDetailDesc;
    }

    public int getResourceDetailId() {
        return resourceDetailId;
    }

    public void setResourceDetailId(int resourceDetailId) {
        this.resourceDetailId = resourceDetailId;
    }

    public int getResourceDetailLevel() {
        return resourceDetailLevel;
    }

    public void setResourceDetailLevel(int resourceDetailLevel) {
        this.resourceDetailLevel = resourceDetailLevel;
    }

    public String getResourceDetailName() {
        return resourceDetailName;
    }

    public void setResourceDetailName(String resourceDetailName) {
        this.resourceDetailName = resourceDetailName;
    }

    public int getResourceDetailType() {
        return resourceDetailType;
    }

    public void setResourceDetailType(int resourceDetailType) {
        this.resourceDetailType = resourceDetailType;
    }

    public String getResourceDetailUrl() {
        return resourceDetailUrl;
    }

    public void setResourceDetailUrl(String resourceDetailUrl) {
        this.resourceDetailUrl = resourceDetailUrl;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
