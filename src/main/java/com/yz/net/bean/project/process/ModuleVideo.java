/*
 * Extends ClassVideo with an integer video id of its own.
 */
package com.yz.net.bean.project.process;

import com.yz.net.bean.elite.ClassVideo;

public class ModuleVideo extends ClassVideo {

    /**
     * An int, so it reads 0 until set.
     */
    private int videoId;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
