/*
 * Plain holder that parseResult fills from an info answer's prompt through Gson; remaincount binds
 * as an int, the other fields as strings.
 */
package com.meituan.android.yoda.bean;

/**
 * The hint a verification step shows: a message with the masked name or mobile the user completes,
 * or the payment whose trade number the user types.
 */
public class Prompt {
    public String message;
    public String name;
    public String mobile;
    public String paytype;
    public String paydate;
    public String payno;
    public int remaincount;
}
