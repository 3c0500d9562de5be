/*
 * Reward fields read from the answer's data; AdSdkTest sees rewardType 2.
 */
package com.meltezo.adsdkgroup.model.task;

/**
 * The reward the server granted.
 */
public class RewardMessage {

    public long adId;
    public int rewardGold;
    public int rewardType;
}
