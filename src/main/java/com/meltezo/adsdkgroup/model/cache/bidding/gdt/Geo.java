/*
 * A one-field nested object holding the device's country string.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.gdt;

public class Geo {

    private String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
