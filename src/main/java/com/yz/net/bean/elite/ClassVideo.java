/*
 * Holder for a video entry: a title, an image URL, a video URL and a flag.
 */
package com.yz.net.bean.elite;

public class ClassVideo {

    private String title;
    private String imgUrl;
    private String videoUrl;
    /**
     * False by default; toJsonString also writes it, and a "playing" key in incoming JSON would
     * set it.
     */
    private boolean playing; // client side

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
