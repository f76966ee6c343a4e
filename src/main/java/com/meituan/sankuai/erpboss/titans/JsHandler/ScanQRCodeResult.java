/*
 * A pair of public fields set by the constructor: whether the scan worked, and the text it read.
 */
package com.meituan.sankuai.erpboss.titans.JsHandler;

/**
 * The outcome of a code scan asked for by a web page.
 */
public class ScanQRCodeResult {

    public boolean success;
    public String result;

    public ScanQRCodeResult(boolean success, String result) {
        this.success = success;
        this.result = result;
    }
}
