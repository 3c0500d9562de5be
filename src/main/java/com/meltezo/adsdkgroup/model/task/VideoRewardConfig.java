/*
 * Two ints read from the answer's data; both default to 0.
 */
package com.meltezo.adsdkgroup.model.task;

/**
 * Where and for which business the video reward is given.
 */
public class VideoRewardConfig {

    public int posId;
    public int businessType;
}
