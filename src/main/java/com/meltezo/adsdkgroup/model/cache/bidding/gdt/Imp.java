/*
 * One impression of a bid request: the floor price and its currency, the position as tagid, and a
 * nested Video.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.gdt;

public class Imp {

    /**
     * A float, so the JSON number can carry a fraction, such as 1.0.
     */
    private float bidfloor;
    private String bidfloorcur;
    private String id;
    /**
     * AdSdkTest expects the BidConfigObj posId here, pos-9.
     */
    private String tagid;
    private Video video;

    public float getBidfloor() {
        return bidfloor;
    }

    public void setBidfloor(float bidfloor) {
        this.bidfloor = bidfloor;
    }

    public String getBidfloorcur() {
        return bidfloorcur;
    }

    public void setBidfloorcur(String bidfloorcur) {
        this.bidfloorcur = bidfloorcur;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
