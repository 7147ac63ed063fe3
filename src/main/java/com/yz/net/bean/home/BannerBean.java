/*
 * Holds one carousel banner: title, image URL, background color, sort key and audit fields, each
 * behind a plain accessor. The field names match the keys in the sample block below, except
 * carouselUrl, which appears only in code.
 */
package com.yz.net.bean.home;

public class BannerBean {

    /**
     bgColor : 16777215
     beactive : 1
     carouselId : 1
     carouselTitle : 招聘会助威加油啦~
     createTime : 1570521601000
     creator : admin
     lmt : 1571627371000
     modifier : admin
     sortIndex : 0
     */


    public BannerBean(){}

    /**
     * Sets only carouselUrl. Every other field keeps its default, 0 for numbers and null for
     * strings, so a banner built this way has no title, id or sort key.
     */
    public BannerBean(String url){
        carouselUrl=url;
    }

    /**
     * The color is stored as a plain int, and no conversion to a color value happens here.
     */
    private int bgColor;
    private int beactive;
    private int carouselId;
    private String carouselTitle;
    private String carouselUrl;
    private long createTime;
    private String creator;
    private long lmt;
    private String modifier;
    /**
     * This is held as text, unlike the numeric sample value, so any ordering by it is textual
     * unless a caller converts it. As strings, "10" sorts before "2".
     */
    private String sortIndex;

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBeactive() {
        return beactive;
    }

    public void setBeactive(int beactive) {
        this.beactive = beactive;
    }

    public int getCarouselId() {
        return carouselId;
    }

    public void setCarouselId(int carouselId) {
        this.carouselId = carouselId;
    }

    public String getCarouselTitle() {
        return carouselTitle;
    }

    public void setCarouselTitle(String carouselTitle) {
        this.carouselTitle = carouselTitle;
    }

    public String getCarouselUrl() {
        return carouselUrl;
    }

    public void setCarouselUrl(String carouselUrl) {
        this.carouselUrl = carouselUrl;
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

    public String getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }
}
