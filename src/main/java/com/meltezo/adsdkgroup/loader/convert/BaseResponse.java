/*
 * When the type argument is left off, Gson fills data with maps, lists and doubles.
 */
package com.meltezo.adsdkgroup.loader.convert;

/**
 * The server's answer: a code, its message and the data of a successful call.
 */
public class BaseResponse<T> {

    public static final int SUCCESS = 200;

    public int code;
    public String msg;
    public T data;
}
