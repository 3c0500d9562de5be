/*
 * The video size and duration range of an impression, all ints that read 0 until set.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.gdt;

public class Video {

    private int h;
    /**
     * minduration and maxduration bound a range, and nothing here checks min against max.
     */
    private int minduration;
    private int maxduration;
    /**
     * AdSdkTest expects w to be the user's screen width, 720.
     */
    private int w;

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getMinduration() {
        return minduration;
    }

    public void setMinduration(int minduration) {
        this.minduration = minduration;
    }

    public int getMaxduration() {
        return maxduration;
    }

    public void setMaxduration(int maxduration) {
        this.maxduration = maxduration;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }
}
