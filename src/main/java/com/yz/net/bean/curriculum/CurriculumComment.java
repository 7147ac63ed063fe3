/*
 * Holder for one comment: id, student id, user name, picture, text and a long time value, with
 * getters and setters only.
 */
package com.yz.net.bean.curriculum;

public class CurriculumComment {

    /**
     * A long here while studentId is an int, so only the id can hold values beyond int range.
     */
    private long id;
    private int studentId;
    private String userName;
    private String headPic;
    private String commentContent;
    /**
     * An absent key reads as 0, which DateTimeUtils.timeFormat would render as the epoch.
     */
    private long commentTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }
}
