/*
 * Keeps only two fields of the answer: the status and, for each geocode, its location string.
 * geocodes stays null until it is set.
 */
package com.example.totomohiro.qtstudy.bean;

import java.util.List;

/**
 * AMap geocoding answer, parsed from the whole response: status "1" = found, location = "lng,lat".
 */
public class GaoDeAddressBean {

    private String status;
    private List<GeocodesBean> geocodes;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<GeocodesBean> getGeocodes() {
        return geocodes;
    }

    public void setGeocodes(List<GeocodesBean> geocodes) {
        this.geocodes = geocodes;
    }

    public static class GeocodesBean {

        /**
         * Kept as unparsed text; the caller must split it on the comma to get the two numbers.
         */
        private String location;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
