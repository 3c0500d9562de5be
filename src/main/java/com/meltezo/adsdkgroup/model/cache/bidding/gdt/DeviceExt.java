/*
 * Two string ids that start null; android_id keeps its underscore in the name.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.gdt;

public class DeviceExt {

    private String oaid;
    private String android_id;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }
}
