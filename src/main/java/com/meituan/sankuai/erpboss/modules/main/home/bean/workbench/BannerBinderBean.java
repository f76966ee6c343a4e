/*
 * Workbench module that holds the sharing activity icons for the banner and is sorted with the
 * other modules by the inherited configOrder.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean.workbench;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.meituan.sankuai.erpboss.modules.main.home.bean.ShareBannerBean;

import java.util.List;

@NoProGuard
public class BannerBinderBean extends WorkbenchConfig {

    private List<ShareBannerBean.ShareBannerItemBean> sharingActivityIcons;

    /**
     * Defaults the position to BANNER_DATA_TYPE (3).
     */
    public BannerBinderBean() {
        configOrder = BANNER_DATA_TYPE;
    }

    /**
     * WorkbenchDataManager.createConfig finds this constructor by reflection to set a position
     * taken from the user's layout.
     */
    public BannerBinderBean(int configOrder) {
        this.configOrder = configOrder;
    }


    public List<ShareBannerBean.ShareBannerItemBean> getSharingActivityIcons() {
        return sharingActivityIcons;
    }

    public void setSharingActivityIcons(List<ShareBannerBean.ShareBannerItemBean> sharingActivityIcons) {
        this.sharingActivityIcons = sharingActivityIcons;
    }
}
