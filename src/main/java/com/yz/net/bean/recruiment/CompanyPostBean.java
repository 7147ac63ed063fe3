/*
 * Adds an area name, contact name and logo to the fields of PostInfoBean.
 */
package com.yz.net.bean.recruiment;

/**
 * A post row: the post's fields plus those of its company.
 */
public class CompanyPostBean extends PostInfoBean {

    private String areaName;
    /**
     * hrName and logo share names with fields of CompanyDetailsBean. They are separate strings,
     * not links to a company object.
     */
    private String hrName;
    private String logo;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getHrName() {
        return hrName;
    }

    public void setHrName(String hrName) {
        this.hrName = hrName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
