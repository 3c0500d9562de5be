/*
 * Gives one shared, eagerly made Config whose fields callers write and read in place.
 */
package com.meltezo.adsdkgroup.config;

/**
 * The SDK's current config; it is never null.
 */
public class AdConfigData {

    private static final AdConfigData INSTANCE = new AdConfigData();

    private final Config config = new Config();

    public static AdConfigData getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Its ip field stays null until something assigns it.
     */
    public static class Config {
        /**
         * The device's public IP address, set by the host app.
         */
        public String ip;
    }
}
