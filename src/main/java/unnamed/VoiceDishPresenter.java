/*
 * Backs a dish upload screen with three API calls made through the base presenter's mApi. One
 * sends recognised voice text with a category id and reports the returned dish. One fetches a
 * value that shows or hides a warning. On cancel, one checks whether configuration needs updating
 * and shows a reminder dialog if so. Results are observed on the main thread.
 */
package unnamed;

import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.base.BaseBossPresenter;
import com.meituan.sankuai.erpboss.dialog.ReminderDialog;
import com.meituan.sankuai.erpboss.manager.DialogPriorityManager;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.VoiceRecognizedBeanV2;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.VoiceSpuResultBeanV2;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.ConfigChecker;
import com.meituan.sankuai.erpboss.modules.main.bean.ConfigSyncBean;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

public class VoiceDishPresenter extends BaseBossPresenter<DishUploadContracts.DishUploadView> implements DishUploadContracts.DishUploadPresenter {
    public VoiceDishPresenter(DishUploadContracts.DishUploadView view) {
        super(view);
    }

    @Override
    public void uploadDishFile(String result, int cateId) {
        // The request carries the recognised text as keyword plus the category id. Neither is
        // checked, so an empty string is still sent.
        VoiceRecognizedBeanV2 beanV2 = new VoiceRecognizedBeanV2();
        beanV2.keyword = result;
        beanV2.dishCateId = cateId;
        mApi.getSpuByVoiceWithPriceV2(beanV2)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new MvpDisposableObserver<ApiResponse<VoiceSpuResultBeanV2>>(mView) {
                    @Override
                    public void succeed(ApiResponse<VoiceSpuResultBeanV2> dishSpuResultBeanApiResponse) {
                        if (dishSpuResultBeanApiResponse.getData() != null && dishSpuResultBeanApiResponse.getData().dishSpu != null) {
                            DishSpuV2TO dishSpu = dishSpuResultBeanApiResponse.getData().dishSpu;
                            // A missing id is replaced with -1 before the event is posted, so
                            // DishRefreshAllEvent always gets a non-null id. The same object, now
                            // holding -1, goes to the view. Example: a spu with a null id posts
                            // (cateId, -1).
                            if (dishSpu.id == null) {
                                dishSpu.id = -1;
                            }
                            EventBus.getDefault().post(new DishRefreshAllEvent(cateId, dishSpu.id));
                            mView.showUploadDishSuccess(dishSpuResultBeanApiResponse.getData().dishSpu);
                        } else {
                            // A success with no data or no dishSpu is reported to the view as a
                            // failure with a fixed message.
                            mView.showUploadDishFail("没有获取到添加成功的菜品");
                        }
                    }


                    @Override
                    public void serverFailed(ApiResponse<VoiceSpuResultBeanV2> dishSpuResultBeanApiResponse) {
                        // Shows the server's error text; the parent serverFailed is not called
                        // here.
                        mView.showUploadDishFail(dishSpuResultBeanApiResponse.getError());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error is logged and reported only while the view is
                        // available.
                        if (isViewAvailable(mView)) {
                            Logger2.error("speech",  "upload:" + e);
                            mView.showUploadDishFail("网络异常,请重试！");
                        }
                    }
                });
    }

    @Override
    public void uploadDish() {
        // When offline, nothing happens: no request and no view change. Request errors fall into
        // the empty handler and are ignored.
        if (NetWorkUtils.isConnected()) {
            mApi.unConfigDishMsgResp()
                    .observeOn(MainThreadScheduler.get())
                    .subscribe(dishUnConfigMsgApiResponse -> {
                        if (mView == null || !mView.isAlive()) {
                            return;
                        }
                        handleUnConfigResult(dishUnConfigMsgApiResponse);
                    }, throwable -> {
                    });
        }
    }

    @Override
    public void cancelUpload() {
        // The check runs only when ConfigChecker.shouldCheckConfig allows it. The dialog appears
        // only when the response data exists and needUpdate is set, and it is passed to
        // DialogPriorityManager with 2 as the third argument.
        if (ConfigChecker.shouldCheckConfig()) {
            mApi.configUpdateCheck(PoiSession.getInstance().loadPoiId())
                    .compose(MvpDisposableObserver.mvpObserver())
                    .subscribe(new MvpDisposableObserver<ApiResponse<ConfigSyncBean>>(mView) {

                        @Override
                        public void succeed(ApiResponse<ConfigSyncBean> response) {
                            ConfigSyncBean bean = response.getData();
                            if (bean != null && bean.needUpdate) {
                                DialogPriorityManager.INSTANCE.show(mView.getmContext(), ReminderDialog.create(mView.getmContext()), 2);
                            }

                        }

                    });
        }

    }

    private void handleUnConfigResult(ApiResponse<Integer> response) {
        // A null or failed response leaves the warning as it was. Otherwise the data, which may be
        // null, is passed to showOrHideWarning.
        if (response == null || !response.isSuccess()) return;
        mView.showOrHideWarning(response.getData());
    }

}
