/*
 * Drives the second-screen settings for the view it is created with. The constructor stores the
 * view and has BossInjector fill mApiService, so the API is set before any load. Loading and
 * saving the configuration run as subscriptions registered with addSubscribe and report back
 * through the view. The two picture methods go through ImageUploadHelper and pass each uploaded
 * ImageBean to the view.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.SecondaryScreenTo;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;

import unnamed.ImageUploadHelper;

/**
 * Loads and saves the second-screen configuration, and uploads the logo (cropped square) and the
 * display pictures the user picks. The display pictures together may not pass MAX_TOTAL_SIZE.
 */
public class DoubleScreenPresenter extends DoubleScreenContract.Presenter {
    /**
     * 10 * 1024 * 1024 is 10,485,760, the cap on the sum of getTotalImageSize and the new
     * picture's size.
     */
    static final long MAX_TOTAL_SIZE = 10 * 1024 * 1024;

    /**
     * Filled in by BossInjector from the constructor.
     */
    ApiService mApiService;

    private final DoubleScreenContract.View2 mView;

    public DoubleScreenPresenter(DoubleScreenContract.View2 view) {
        mView = view;
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    public void loadConfig() {
        // The loading state is set before the request; on success it returns to normal before the
        // data is handed on.
        mView.setUIStateToLoading();
        addSubscribe(mApiService.getSecondaryScreenConfig()
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<SecondaryScreenTo>>(mView) {
                    @Override
                    public void succeed(ApiResponse<SecondaryScreenTo> response) {
                        mView.setUIStateToNormal();
                        mView.getConfigSuccess(response.getData());
                    }
                }));
    }

    @Override
    public void loadLogoImage() {
        // The logo is clipped to 256 by 256, and only one picture is picked at a time.
        ImageParams params = ImageParamsBuilder.create().needClip(true).clipWidth(256).clipHeight(256)
                .maxNum(1).build();
        ImageUploadHelper.uploadImage(mView.getmContext(), params, bean -> {
            // A null bean changes nothing, and the current logo stays.
            if (bean != null) {
                mView.updateLogoImage(bean);
            }
        });
    }

    @Override
    public void loadTableImage() {
        // Display pictures are held to at most 1920 by 1080, one per pick, and are not clipped.
        ImageParams params = ImageParamsBuilder.create().maxWidth(1920).maxHeight(1080).maxNum(1).build();
        ImageUploadHelper.uploadImage(mView.getmContext(), params, bean -> {
            if (bean == null) {
                return;
            }
            // For example, 9,437,184 already shown plus a 2,097,152 picture is 11,534,336, which
            // is over 10,485,760, so the toast shows and the picture is dropped. A total of
            // exactly 10,485,760 still passes, because the check is strictly greater.
            if (mView.getTotalImageSize() + bean.getSize() > MAX_TOTAL_SIZE) {
                ToastUtils.showMessage("图片总大小不能超过10M");
                return;
            }
            mView.updateTableImage(bean);
        });
    }

    @Override
    public void saveConfig(SecondaryScreenTo screenTo) {
        // saveComplete is called on every outcome: with the response code and true on success,
        // with the code and false on a server failure, and with -1 and false on an error.
        addSubscribe(mApiService.saveSecondaryScreenConfig(screenTo)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse>(mView) {
                    @Override
                    public void succeed(ApiResponse response) {
                        mView.saveComplete(response.getCode(), true);
                    }

                    @Override
                    public void serverFailed(ApiResponse response) {
                        // The base handling runs first and the view is told afterwards, so both
                        // the default reaction and saveComplete happen.
                        super.serverFailed(response);
                        mView.saveComplete(response.getCode(), false);
                    }

                    @Override
                    public void error(Throwable error) {
                        super.error(error);
                        mView.saveComplete(-1, false);
                    }
                }));
    }
}
