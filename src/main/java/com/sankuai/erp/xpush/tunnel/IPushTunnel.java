/*
 * Defines a push channel that can connect and report its type, platform code and name; TunnelType
 * maps each channel kind to an integer pushPlatform code.
 */
package com.sankuai.erp.xpush.tunnel;

/**
 * 推送通道
 */
public interface IPushTunnel extends TunnelBase {
    enum TunnelType {
        /**
         * 大象
         */
        XmdTunnel(1),
        /**
         * 鲨鱼
         */
        SharkTunnel(4);

        /**
         * The code is fixed per constant: XmdTunnel is 1 and SharkTunnel is 4.
         */
        TunnelType(int platform) {
            pushPlatform = platform;
        }

        private int pushPlatform;

        public int getPushPlatform() {
            return pushPlatform;
        }
    }

    void connect();

    /**
     * 获取通道类型
     *
     * @return
     */
    TunnelType getTunnelType();


    /**
     * 获取 PushPlatform, push任务需要
     *
     * @return
     */
    int getPushPlatform2();

    /**
     * 获取名称
     *
     * @return
     */
    String getTunnelName();
}
