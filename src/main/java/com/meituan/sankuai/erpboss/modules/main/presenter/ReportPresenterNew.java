/*
 * Loads the report list for a report view and drives its loading, error and list states. The
 * constructor registers the presenter with the view and then has BossInjector fill mApiService, so
 * request can only run once construction has finished. request calls getReportList and passes the
 * result through MvpResultObserver. It either hands the icon list to the view or sends an empty
 * payload down the same path as a server failure.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.main.bean.ReportIcon;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

/**
 * 获取报表列表的 presenter.
 *
 */

public class ReportPresenterNew extends ReportContract.Presenter {

    ApiService mApiService;

    ReportContract.View mView;

    public ReportPresenterNew(ReportContract.View view) {
        mView = view;
        if (mView != null) {
            mView.setPresenter(this);
        }

        // Field injection sets mApiService here, and until this returns the field is null.
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    public void request(boolean showLoading) {
        // The loading state is shown only when the caller asks for it and the view is alive, so a
        // refresh with showLoading false leaves the current content in place.
        if (isViewAvailable() && showLoading) {
            mView.setUIStateToLoading();
        }

        mApiService.getReportList()
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<ReportIcon>>(mView) {
                    @Override
                    public void succeed(ApiResponse<ReportIcon> iconApiResponse) {
                        ReportIcon reportIcon = iconApiResponse.getData();
                        // A missing data object or list is handled as a server failure, and nothing
                        // is passed on to the view.
                        if (reportIcon == null || reportIcon.reportIcons == null) {
                            serverFailed(iconApiResponse);
                            return;
                        }

                        mView.showReportList(reportIcon.reportIcons);
                    }

                    @Override
                    public void serverFailed(ApiResponse<ReportIcon> iconApiResponse) {
                        // The base observer's handling runs first, and then the view switches to
                        // its error state.
                        super.serverFailed(iconApiResponse);
                        mView.setUIStateToErr();
                    }
                });
    }

    @Override
    public boolean isViewAvailable() {
        return mView != null && mView.isAlive();
    }
}
