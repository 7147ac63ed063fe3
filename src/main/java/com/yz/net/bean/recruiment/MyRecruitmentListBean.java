/*
 * Adds the contact's name and post and a logo to the fields of PostInfoBean.
 */
package com.yz.net.bean.recruiment;

/**
 * A post row: the post's fields plus those of its company.
 */
public class MyRecruitmentListBean extends PostInfoBean {

    private String hrName;
    /**
     * Unlike CompanyPostBean, this type carries hrPost instead of areaName. Code moving rows
     * between the two must not expect both.
     */
    private String hrPost;
    private String logo;

    public String getHrName() {
        return hrName;
    }

    public void setHrName(String hrName) {
        this.hrName = hrName;
    }

    public String getHrPost() {
        return hrPost;
    }

    public void setHrPost(String hrPost) {
        this.hrPost = hrPost;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
