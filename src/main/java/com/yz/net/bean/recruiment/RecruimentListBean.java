/*
 * Adds company full name, staff size, contact name, head picture and logo to the fields of
 * PostInfoBean.
 */
package com.yz.net.bean.recruiment;

/**
 * A post row: the post's fields plus those of its company.
 */
public class RecruimentListBean extends PostInfoBean {

    /**
     * Of the three PostInfoBean row types shown, only this one carries fullName, staffSize and
     * headPic, so code needing those fields must use this type.
     */
    private String fullName;
    private String staffSize;
    private String hrName;
    /**
     * headPic and logo are separate strings. One does not fall back to the other.
     */
    private String headPic;
    private String logo;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getStaffSize() {
        return staffSize;
    }

    public void setStaffSize(String staffSize) {
        this.staffSize = staffSize;
    }

    public String getHrName() {
        return hrName;
    }

    public void setHrName(String hrName) {
        this.hrName = hrName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
