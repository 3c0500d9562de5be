/*
 * Hands out the same singleton as ADApiServiceManager.instance(), so both share one Retrofit and
 * one service cache.
 */
package com.meltezo.adsdkgroup.loader.bid;

import com.meltezo.adsdkgroup.loader.ADApiServiceManager;

/**
 * Services for the bidding calls. Their relative paths resolve against the SDK's own host, so they
 * share ADApiServiceManager's services.
 */
public class BADApiServiceManager {

    public static ADApiServiceManager instance() {
        return ADApiServiceManager.instance();
    }
}
