/*
 * Holds a user's id, name, mobile number, head picture and signature text.
 */
package com.yz.net.bean.user;

public class GetUserInfoBean {

    /**
     * userId is a String here, while StudentBean keeps studentId as an int. Mapping between the
     * two needs an explicit parse.
     */
    private String userId;
    private String username;
    /**
     * mobile is unchecked text. The setter accepts any string, including null or blank.
     */
    private String mobile;
    private String headPic;
    private String userSign;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }
}
