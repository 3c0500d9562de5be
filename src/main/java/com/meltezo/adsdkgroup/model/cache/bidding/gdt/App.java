/*
 * A plain bean for the app part of a bid request; in AdSdkTest, the request's app.id carries the
 * SDK's app id, app-1.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.gdt;

public class App {

    private String bundle;
    private String id;
    private String name;

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
