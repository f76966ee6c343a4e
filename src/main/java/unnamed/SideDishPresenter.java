/*
 * Creates, updates and deletes side dishes through apiService, and announces each success on
 * EventBus as a SideDishEvent. Each operation opens the view's commit dialog first and returns
 * early with a failure message when its argument is null. The dialog is closed once the request
 * finishes, except when the view is no longer available. Create and update report through
 * MvpResultObserver. Delete subscribes with its own schedulers and checks the response code
 * itself.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.CommonIntegerListData;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishReq;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.SideDishEvent;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

public class SideDishPresenter  extends SideDishContract.Presenter<SideDishV2TO> {

    private SideDishContract.View view;
    ApiService apiService;

    public SideDishPresenter( SideDishContract.View view) {
        this.view = view;
        BossInjector.INSTANCE.inject(this);
    }

    public void createSideDish(SideDishV2TO sideDishV2TO) {

        view.showCommitDialog();
        // The dialog is shown before the null check, so the early return has to close it.
        if ( sideDishV2TO == null) {
            ErrorHandler.showErrorMsg(view.getmContext(), "创建加料失败");
            view.closeCommitDialog();
            return;
        }

        // Any incoming id is cleared before posting, so the create request never carries one.
        sideDishV2TO.id = null;
        SideDishReq sideDishReq = new SideDishReq();
        sideDishReq.sideDish = sideDishV2TO;
        addSubscribe(apiService.postSideDish(sideDishReq)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<SideDishV2TO>>(view) {
                    @Override
                    public void succeed(ApiResponse<SideDishV2TO> apiResponse) {
                        // The event is posted with type 1 and the side dish the server returned,
                        // before the view shows its saved message.
                        postSideDishEvent(apiResponse.getData(), 1);
                        view.saveSuccess("保存成功");
                        view.closeCommitDialog();
                    }

                    @Override
                    public void serverFailed(ApiResponse<SideDishV2TO> errData) {
                        // A server failure hands the whole response to ErrorHandler.handleError,
                        // then closes the dialog.
                        ErrorHandler.handleError(view.getmContext(), errData);
                        view.closeCommitDialog();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // A transport error after the view is gone returns early, without a
                        // message and without closing the dialog.
                        if (!isViewAvailable())  return;
                        ErrorHandler.showErrorMsg(view.getmContext(), "创建加料失败");
                        view.closeCommitDialog();
                    }
                }));
    }

    public void updateSideDish(final SideDishV2TO upD) {
        view.showCommitDialog();
        if ( upD == null) {
            ErrorHandler.showErrorMsg(view.getmContext(), "修改加料失败");
            view.closeCommitDialog();
            return;
        }
        SideDishReq sideDishReq = new SideDishReq();
        sideDishReq.sideDish = upD;
        addSubscribe(apiService.putSideDish(sideDishReq)
        .compose(MvpResultObserver.mvpObserver())
        .subscribe(new MvpResultObserver<ApiResponse<SideDishV2TO>>(view) {
            @Override
            public void succeed(ApiResponse<SideDishV2TO> apiResponse) {
                // Update posts type 2 with the side dish the server returned.
                postSideDishEvent(apiResponse.getData(), 2);
                view.saveSuccess("修改成功");
                view.closeCommitDialog();
            }

            @Override
            public void serverFailed(ApiResponse<SideDishV2TO> errData) {
                ErrorHandler.handleError(view.getmContext(), errData);
                view.closeCommitDialog();
            }


            @Override
            public void onError(Throwable ex) {
                if (!isViewAvailable())  return;
                ErrorHandler.showErrorMsg(view.getmContext(), "修改加料失败");
                view.closeCommitDialog();
            }
        }));
    }

    public void deleteSideDish(final SideDishV2TO deleteData) {
        view.showCommitDialog();
        if ( deleteData == null) {
            view.closeCommitDialog();
            ErrorHandler.showErrorMsg(view.getmContext(), "删除加料失败");
            return;
        }
        CommonIntegerListData reqData = new CommonIntegerListData();
        // Only the id of the given side dish is sent.
        reqData.ids.add(deleteData.id);
        addSubscribe(apiService.deleteSideDish(reqData)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribeOn(IoScheduler2.io())
                .subscribe(response -> {
                    if (!isViewAvailable()) return;

                    // A null response or any code other than CODE_SUCCESS counts as failure. The
                    // server's error text is shown when non-empty; otherwise the fixed delete
                    // message is shown.
                    if (response == null || response.getCode() != ApiResponse.CODE_SUCCESS) {
                        ErrorHandler.showErrorMsg(view.getmContext(),
                                (response != null && !TextUtils.isEmpty(response.getError())) ? response.getError() : "删除加料失败");
                    } else {
                        // The event carries the caller's object with type 3, because the delete
                        // response's data is not read.
                        postSideDishEvent(deleteData, 3);
                        view.deleteSuccess();
                    }
                    // The dialog closes for both outcomes of a received response.
                    view.closeCommitDialog();
                }, e -> {
                    if (!isViewAvailable())  return;
                    ErrorHandler.showErrorMsg(view.getmContext(), "删除加料失败");
                    view.closeCommitDialog();
                }));
    }


    /**
     * The type is 1 for create, 2 for update and 3 for delete, as passed by the three operations.
     */
    private void postSideDishEvent(final SideDishV2TO sku, final int type) {
        EventBus.getInstance().post(new SideDishEvent(sku, type));

    }

    @Override
    public boolean isViewAvailable() {
        return view != null && view.isAlive();
    }
}
