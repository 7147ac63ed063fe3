/*
 * Holds one address string with its getter and setter.
 */
package com.yz.net.bean.recruiment;

public class AddressListBean {

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
