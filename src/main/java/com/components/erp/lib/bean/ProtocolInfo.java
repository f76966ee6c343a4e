/*
 * A serializable holder of the agreement's type, address and number, with public mutable fields.
 */
package com.components.erp.lib.bean;

import java.io.Serializable;

/**
 * 注册协议: type 0 keeps the url given by the host, any other type fetches the newest one.
 */
public class ProtocolInfo implements Serializable {
    public int type;
    public String url;
    public String protocolNo;
}
