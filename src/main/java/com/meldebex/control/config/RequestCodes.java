/*
 * Integer request codes; non-final, so any reassignment changes every later reader.
 */
package com.meldebex.control.config;

/**
 * 回调ID定义
 */

public class RequestCodes {

    public static int CODE_1 = 1;

    public static int CODE_2 = 2;

    public static int CODE_5 = 5;

    public static int CODE_51 = 51;


}
