/*
 * Holder for one student's tender on a task: student id, name, picture, school, specialty, skills
 * text, tender text and status, plus a list of replies. Each reply carries a type number, a
 * student name, a school name and a text. It has only getters and setters, and absent keys leave 0
 * or null.
 */
package com.yz.net.bean.apprentice;

import java.util.List;

public class TaskTenderBean {

    private int studentId;
    private String studentName;
    /**
     * A string kept as sent; nothing here checks that it is a URL.
     */
    private String headPic;
    private String schoolName;
    private String specialtyName;
    private String goodAt;
    private String tenderDesc;
    /**
     * A numeric status with no display name here, unlike TaskStudentListBean.
     */
    private int tenderStatus;
    /**
     * Null, not empty, when the key is absent from the JSON.
     */
    private List<ReplyTenderListBean> replyTenderList;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getTenderDesc() {
        return tenderDesc;
    }

    public void setTenderDesc(String tenderDesc) {
        this.tenderDesc = tenderDesc;
    }

    public int getTenderStatus() {
        return tenderStatus;
    }

    public void setTenderStatus(int tenderStatus) {
        this.tenderStatus = tenderStatus;
    }

    public List<ReplyTenderListBean> getReplyTenderList() {
        return replyTenderList;
    }

    public void setReplyTenderList(List<ReplyTenderListBean> replyTenderList) {
        this.replyTenderList = replyTenderList;
    }

    /**
     * Static, so a reply can be created without an outer instance.
     */
    public static class ReplyTenderListBean {

        /**
         * The field maps to a JSON key of the same spelling, so renaming it changes which key is
         * read.
         */
        private int relayType;
        private String studentName;
        private String schoolName;
        private String tenderDesc;

        public int getRelayType() {
            return relayType;
        }

        public void setRelayType(int relayType) {
            this.relayType = relayType;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getTenderDesc() {
            return tenderDesc;
        }

        public void setTenderDesc(String tenderDesc) {
            this.tenderDesc = tenderDesc;
        }
    }
}
