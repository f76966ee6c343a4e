/*
 * Reports whether a protocol still needs signing, with its number and type code, and maps type
 * codes 4, 5 and 6 to dialog titles.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import java.io.Serializable;

public class SignProtocolResultBean implements Serializable {

    public boolean needSign;

    public String protocolNo;
    /**
     * 协议类型：4 外卖协议 5 软件协议 6 隐私政策
     */
    public String protocolType;

    public static final String WAIMAI_PROTOCOL = "4";//外卖协议
    public static final String SOFTWARE_PROTOCOL = "5";//软件协议
    public static final String PRIVACY_PROTOCOL = "6";//隐私协议

    public boolean isWaiMaiProtocol() {
        // The constant is the receiver of equals, so a null protocolType gives false instead of
        // throwing.
        return WAIMAI_PROTOCOL.equals(protocolType);
    }

    public boolean isSoftWareProtocol() {
        return SOFTWARE_PROTOCOL.equals(protocolType);
    }

    public boolean isPrivacyProtocol() {
        return PRIVACY_PROTOCOL.equals(protocolType);
    }

    /**
     * 获取协议弹框展示名称
     *
     * @param protocolType 协议类型
     */
    public static String getName(String protocolType) {
        // Any other code, including null, gets an empty string.
        if (WAIMAI_PROTOCOL.equals(protocolType)) {
            return "《美团外卖账号授权协议》";
        } else if (SOFTWARE_PROTOCOL.equals(protocolType)) {
            return "《软件服务协议》";
        } else if (PRIVACY_PROTOCOL.equals(protocolType)) {
            return "《隐私政策》";
        }
        return "";
    }


}
