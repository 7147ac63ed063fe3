/*
 * Holds a single address string, originalUrl, with its getter and setter.
 */
package com.yz.net.bean.resume;

public class AcademicResumeBean {

    private String originalUrl;

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }
}
