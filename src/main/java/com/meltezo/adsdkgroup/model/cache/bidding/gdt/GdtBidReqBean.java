/*
 * Forms the top of a bid request, tying App, Device and TokenExt to a list of currencies and a
 * list of Imp entries. In AdSdkTest, the answer's id must equal this id, ext.buyer_id carries the
 * token passed in, and imp holds one entry.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.gdt;

import java.util.List;

public class GdtBidReqBean {

    private String id;
    private App app;
    private List<String> cur;
    private Device device;
    private TokenExt ext;
    private List<Imp> imp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public List<String> getCur() {
        return cur;
    }

    public void setCur(List<String> cur) {
        this.cur = cur;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public TokenExt getExt() {
        return ext;
    }

    public void setExt(TokenExt ext) {
        this.ext = ext;
    }

    public List<Imp> getImp() {
        return imp;
    }

    public void setImp(List<Imp> imp) {
        this.imp = imp;
    }
}
