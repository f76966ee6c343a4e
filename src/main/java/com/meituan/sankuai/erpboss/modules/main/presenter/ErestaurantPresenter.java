/*
 * Loads a list of sub-icons and asks for a redirect URL for one of them. Both requests go through
 * ApiServiceNew, switch to the main thread with observeOn, and use an MvpDisposableObserver bound
 * to the view. Each succeed checks the payload and calls defaultError itself when the payload is
 * missing. tabHasChange compares an old and a new icon list.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.base.BaseBossPresenter;
import com.meituan.sankuai.erpboss.modules.main.bean.ErestaurantData;
import com.meituan.sankuai.erpboss.modules.main.bean.ErestaurantUrlReq;
import com.meituan.sankuai.erpboss.modules.main.bean.ErestaurantUrlResp;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.util.List;

import unnamed.MainThreadScheduler;

public class ErestaurantPresenter extends BaseBossPresenter<ErestaurantContract.IErestaurantView> implements ErestaurantContract.IErestaurantPresenter {

    ApiServiceNew mApiService;

    public ErestaurantPresenter(ErestaurantContract.IErestaurantView view) {
        super(view);
        mApiService = ApiFactory.getNewApiServce();
    }

    @Override
    public void fetchErestaurantList(final boolean silence) {
        // A silent fetch shows neither the loading state nor, in defaultError, the error state.
        if (!silence) {
            mView.setUIStateToLoading();
        }
        mApiService.getErestaurantList().observeOn(MainThreadScheduler.mainThread()).subscribe(new MvpDisposableObserver<ApiResponse<ErestaurantData>>(mView) {
            @Override
            public void succeed(ApiResponse<ErestaurantData> response) {
                ErestaurantData data = response.getData();
                // A missing body or missing subIcons list is treated like a failed call, so a
                // non-silent fetch ends in the error state and not the empty state.
                if (data == null || data.subIcons == null) {
                    defaultError(true, response, null);
                    return;
                }

                // An empty list is a valid answer and shows the empty state even for silent
                // fetches.
                if (data.subIcons.isEmpty()) {
                    mView.setUIStateToEmpty();
                    return;
                }
                mView.showErestaurantList(data);

            }

            @Override
            public void defaultError(boolean authFinish, ApiResponse<ErestaurantData> response, Throwable throwable) {
                if (!silence) {
                    mView.setUIStateToErr();
                }
            }
        });

    }

    @Override
    public void fetchErestaurantUrl(ErestaurantData.SubIconsBean bean) {
        // A null item returns before the loading dialog appears, so no dialog is left open.
        if (bean == null) {
            return;
        }
        mView.showLoadingDialog();
        // The request copies id, businessType and thirdPartyType from the given item.
        ErestaurantUrlReq req = new ErestaurantUrlReq();
        req.id = bean.id;
        req.businessType = bean.businessType;
        req.thirdPartyType = bean.thirdPartyType;
        mApiService.getErestaurantUrl(req).observeOn(MainThreadScheduler.mainThread()).subscribe(new MvpDisposableObserver<ApiResponse<ErestaurantUrlResp>>(mView) {
            @Override
            public void succeed(ApiResponse<ErestaurantUrlResp> response) {
                ErestaurantUrlResp data = response.getData();
                // A blank URL counts as failure: defaultError hides the dialog and passes the
                // response to ErrorHandler.
                if (data == null || TextUtils.isEmpty(data.redirectUrl)) {
                    defaultError(true, response, null);
                    return;
                }
                mView.hideLoadingDialog();
                mView.openRedirectUrl(data.redirectUrl);
            }

            @Override
            public void defaultError(boolean authFinish, ApiResponse<ErestaurantUrlResp> response, Throwable throwable) {
                mView.hideLoadingDialog();
                ErrorHandler.handleError(mView.getmContext(), response);
            }
        });
    }

    @Override
    public boolean tabHasChange(List<ErestaurantData.SubIconsBean> oTabs, List<ErestaurantData.SubIconsBean> tabs) {
        // A null list on either side counts as changed. Lists of equal size are compared by name
        // at each index, so the same names in a new order also count: [A,B] against [B,A] returns
        // true at index 0.
        if (oTabs == null || tabs == null) {
            return true;
        } else if (oTabs.size() != tabs.size()) {
            return true;
        } else {
            for (int i = 0; i < tabs.size(); i++) {
                ErestaurantData.SubIconsBean oTab = oTabs.get(i);
                ErestaurantData.SubIconsBean tab = tabs.get(i);
                if (!oTab.name.equals(tab.name)) {
                    return true;
                }
            }
            return false;
        }
    }
}
