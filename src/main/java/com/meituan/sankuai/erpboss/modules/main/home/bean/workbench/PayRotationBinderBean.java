/*
 * Workbench module for rotating payment messages and the link they open, placed by default at
 * PAY_ROTATION_DATA_TYPE (6). Callers fill it and pass it to updatePayRotation, which adds it or
 * replaces the earlier entry of this class.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean.workbench;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PayRotationBean;

import java.util.List;

@NoProGuard
public class PayRotationBinderBean extends WorkbenchConfig {

    private List<PayRotationBean.PayRotationItemBean> messages;

    private String redirectUrl;

    public PayRotationBinderBean() {
        configOrder = PAY_ROTATION_DATA_TYPE;
    }

    /**
     * createConfig uses this constructor through reflection to give the module a layout-driven
     * position.
     */
    public PayRotationBinderBean(int configOrder) {
        this.configOrder = configOrder;
    }

    public List<PayRotationBean.PayRotationItemBean> getMessages() {
        return messages;
    }

    public void setMessages(List<PayRotationBean.PayRotationItemBean> messages) {
        this.messages = messages;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
