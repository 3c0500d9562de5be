/*
 * The request's ext object; AdSdkTest sees buyer_id carry the token passed to getBiddingCsAd.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.gdt;

public class TokenExt {

    private String buyer_id;

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }
}
