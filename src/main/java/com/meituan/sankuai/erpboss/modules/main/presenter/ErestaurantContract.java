/*
 * Pairs a view and a presenter interface. The presenter fetches an item list, optionally silently,
 * fetches a URL for one item, and compares two tab lists. The view shows the list or opens the
 * URL.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.main.bean.ErestaurantData;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

import java.util.List;

public interface ErestaurantContract {

    interface IErestaurantView extends BossView {

        void showErestaurantList(ErestaurantData data);

        void openRedirectUrl(String url);
    }

    interface IErestaurantPresenter extends Presenter {

        void fetchErestaurantList(boolean silence);

        void fetchErestaurantUrl(ErestaurantData.SubIconsBean bean);

        boolean tabHasChange(List<ErestaurantData.SubIconsBean> oTabs, List<ErestaurantData.SubIconsBean> tabs);

    }
}
