/*
 * Carries one hot position entry, an id and a name, with plain accessors and no checks.
 */
package com.yz.net.bean.recruiment;

public class HotPositionListBean {

    /**
     * companyPostTypeId : 1
     * postType3Name : 算法工程师（硕士）
     */

    private String companyPostTypeId;
    private String postType3Name;

    /**
     * The id is a String even though the sample shows a number, so callers compare it as text.
     */
    public String getCompanyPostTypeId() {
        return companyPostTypeId;
    }

    public void setCompanyPostTypeId(String companyPostTypeId) {
        this.companyPostTypeId = companyPostTypeId;
    }

    public String getPostType3Name() {
        return postType3Name;
    }

    public void setPostType3Name(String postType3Name) {
        this.postType3Name = postType3Name;
    }
}
