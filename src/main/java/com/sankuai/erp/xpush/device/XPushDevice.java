/*
 * One device's bind and unbind calls at the push platform.
 */
package com.sankuai.erp.xpush.device;

/**
 * This device's link to the shop at the push platform.
 */
public interface XPushDevice {
    void bindDevice();

    void unbindDevice();
}
