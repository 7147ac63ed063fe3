/*
 * Stand-in for the ImageSelector library: how the picture list behaves (title, single or multiple
 * choice and how many, status bar colour). rememberSelected and needCamera are kept but the
 * stand-in list neither remembers a choice nor offers a camera.
 */
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

public class ISListConfig implements Serializable {

    public final String title;
    public final boolean multiSelect;
    public final boolean rememberSelected;
    public final int statusBarColor;
    public final boolean needCamera;
    public final int maxNum;

    private ISListConfig(Builder builder) {
        title = builder.title;
        multiSelect = builder.multiSelect;
        rememberSelected = builder.rememberSelected;
        statusBarColor = builder.statusBarColor;
        needCamera = builder.needCamera;
        maxNum = builder.maxNum;
    }

    public static class Builder {
        private String title = "图片";
        private boolean multiSelect = true;
        private boolean rememberSelected = true;
        private int statusBarColor = -1;
        private boolean needCamera = true;
        private int maxNum = 9;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
