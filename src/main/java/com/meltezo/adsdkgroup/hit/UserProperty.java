/*
 * Holds, through plain getters and setters, the values the host app fills in. AdSdk keeps this
 * very object, so a setter called after init shows up in the next request; AdSdkTest sets the IMEI
 * after init, and the next bid request sends it.
 */
package com.meltezo.adsdkgroup.hit;

/**
 * The user's device and location values that the host app fills in and the SDK sends.
 */
public class UserProperty {

    private String appid;
    private String userid;
    /**
     * In AdSdkTest this value comes back as appPkgName of the task-wall config.
     */
    private String vestPackge;
    /**
     * AdSdkTest sees this value sent as the User-Agent header of ad track requests.
     */
    private String ua;
    /**
     * Both coordinates start at 0.0, and SdkLoaderAd reports near-zero values as unknown: in
     * AdSdkTest, 0.0004 and -0.0009 give UNKNOWN while -33.9 gives "-33.9".
     */
    private double lat;
    private double lon;
    /**
     * In AdSdkTest, 720 and 1280 come back as the bid request's video width and device height.
     */
    private int screen_width;
    private int screen_height;
    /**
     * AdSdkTest shows a set IMEI replacing androidId as the bid's device.ifa.
     */
    private String imei;
    private String androidId;
    private String device_id;
    private String oaid;
    private String model;
    private String osVersion;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVestPackge() {
        return vestPackge;
    }

    public void setVestPackge(String vestPackge) {
        this.vestPackge = vestPackge;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getScreen_width() {
        return screen_width;
    }

    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }

    public int getScreen_height() {
        return screen_height;
    }

    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
