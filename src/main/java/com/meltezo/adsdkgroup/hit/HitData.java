/*
 * Plain public fields; action stays null and both ids stay 0 until set.
 */
package com.meltezo.adsdkgroup.hit;

/**
 * One ad hit: which ad, at which position, and what the user did with it.
 */
public class HitData {

    public long adId;
    public int posId;
    public String action;
}
