/*
 * An immutable pair, set once in the constructor.
 */
package com.meltezo.adsdkgroup.model.cache.bidding;

/**
 * A bidding position and the eCPM its bids start from.
 */
public class BidConfigObj {

    private final String posId;
    /**
     * Boxed, so it can be null; AdSdkTest shows that a null here makes getBiddingCsAd log and
     * return null.
     */
    private final Double startEcpm;

    public BidConfigObj(String posId, Double startEcpm) {
        this.posId = posId;
        this.startEcpm = startEcpm;
    }

    public String getPosId() {
        return posId;
    }

    public Double getStartEcpm() {
        return startEcpm;
    }
}
