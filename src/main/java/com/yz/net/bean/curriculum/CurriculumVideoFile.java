/*
 * Holder for one file entry with a title, a file name, a numeric type and a URL.
 */
package com.yz.net.bean.curriculum;

public class CurriculumVideoFile {

    private String fileTitle;
    private String fileName;
    /**
     * An int code; an absent key gives 0, so a 0 cannot be told apart from a missing value.
     */
    private int fileType;
    private String fileUrl;

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
