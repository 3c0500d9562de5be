/*
 * One static, unsynchronized field; AdSdkTest shows that an empty token is not sent.
 */
package com.meltezo.adsdkgroup.utils;

/**
 * The user's miToken, set by the host app once it has one.
 */
public class MiTokenStore {

    public static String miToken;
}
