/*
 * Public-field holder for the switch data, with no logic of its own.
 */
package com.torvatec.beans;

/**
 * 开关数据 {"arr":[1,2],"time":"网址","msg":"标题"}
 */
public class SzBean {
    public int[] arr;
    public String time;
    public String msg;
}
