/*
 * Two public string fields: the agreement's address and its number.
 */
package com.components.erp.lib.settle.bean;

/**
 * 最新协议
 */
public class ProtocolResp {
    public String url;
    public String protocolNo;
}
