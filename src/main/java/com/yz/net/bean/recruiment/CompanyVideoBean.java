/*
 * Holds one company video: a numeric type, title, cover address and video address.
 */
package com.yz.net.bean.recruiment;

public class CompanyVideoBean {

    /**
     * type is a bare int with no named values here, and a new object holds 0.
     */
    private int type;
    private String videoTitle;
    private String videoCover;
    /**
     * videoAddress and videoCover are stored as given. Nothing here checks that they resolve.
     */
    private String videoAddress;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public void setVideoAddress(String videoAddress) {
        this.videoAddress = videoAddress;
    }
}
