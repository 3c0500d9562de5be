/*
 * Gson fills ip from the answer's JSON key of the same name.
 */
package com.meltezo.adsdkgroup.loader;

/**
 * The public IP address the ip service saw.
 */
public class VmIp {

    public String ip;
}
