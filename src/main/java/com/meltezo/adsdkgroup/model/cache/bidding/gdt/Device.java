/*
 * A bean for the device part of a bid request. In the JSON that AdSdkTest reads back, its fields
 * appear under their own names, with Geo and DeviceExt nested as objects. The int fields always
 * hold a value, 0 until set.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.gdt;

public class Device {

    /**
     * Stays null until set.
     */
    private Geo geo;
    private int connectiontype;
    /**
     * Holds the oaid and android_id in a nested ext object.
     */
    private DeviceExt ext;
    /**
     * AdSdkTest expects h to be the user's screen height, 1280 there.
     */
    private int h;
    private int w;
    private String ifa;
    private String ip;
    private String make;
    private String model;
    private String os;
    private String ua;

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    public int getConnectiontype() {
        return connectiontype;
    }

    public void setConnectiontype(int connectiontype) {
        this.connectiontype = connectiontype;
    }

    public DeviceExt getExt() {
        return ext;
    }

    public void setExt(DeviceExt ext) {
        this.ext = ext;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public String getIfa() {
        return ifa;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }
}
