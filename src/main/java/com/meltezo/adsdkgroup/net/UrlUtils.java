/*
 * Joins the current host with a path, choosing the host afresh on every call from AdSdk's test
 * switch.
 */
package com.meltezo.adsdkgroup.net;

import com.meltezo.adsdkgroup.AdSdk;

/**
 * The test or online host, as AdSdk says at each call, plus a path.
 */
public class UrlUtils {

    private static final String TEST_HOST = "http://test-host.example";
    private static final String ONLINE_HOST = "https://ad-host.example";

    private static String host() {
        return AdSdk.getInstance().isTestEnvironment() ? TEST_HOST : ONLINE_HOST;
    }

    /**
     * @param path relative, without a leading slash
     */
    public static String businessUrl(String path) {
        return host() + "/" + path;
    }

    /**
     * @param path with its leading slash
     */
    public static String gatewayUrl(String path) {
        return host() + path;
    }
}
