/*
 * Creates and updates dish attributes. Both createAttr and updateAttr wrap the attribute in a
 * DishAttrReq and pass it to one shared save routine. They add an event code (1 for create, 2 for
 * update) and the success and failure texts. On success, save broadcasts the saved attribute on
 * the EventBus and tells the view. Otherwise it shows the server's error text or the fallback
 * text.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrReq;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishAttrEvent;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import rx.Observable;

public class DishAttrPresenter extends ComboSaveContracts.ComboSavePresenter<DishAttrV2TO> {

    /**
     * DishAttrPresenterMembersInjector sets this; it is null until injection runs.
     */
    ApiService apiService;

    private ComboSaveContracts.ComboSaveView view;

    public DishAttrPresenter(ComboSaveContracts.ComboSaveView view) {
        this.view = view;
        BossInjector.INSTANCE.inject(this);
    }

    public void createAttr(DishAttrV2TO dishAttr) {
        save(apiService.postDishAttr(request(dishAttr)), 1, "保存成功", "创建属性失败");
    }

    public void updateAttr(DishAttrV2TO dishAttr) {
        save(apiService.putDishAttr(request(dishAttr)), 2, "修改成功", "修改属性失败");
    }

    private DishAttrReq request(DishAttrV2TO dishAttr) {
        DishAttrReq dishAttrReq = new DishAttrReq();
        dishAttrReq.dishAttr = dishAttr;
        return dishAttrReq;
    }

    /** Posts DishAttrEvent(code) with the saved attribute, so the attribute libraries reload. */
    private void save(Observable<ApiResponse<DishAttrV2TO>> request, int code, String success, String failure) {
        // The commit dialog opens before subscribing. The request runs on the IO scheduler and its
        // results arrive on the main thread, and addSubscribe registers the subscription with the
        // presenter.
        view.showCommitDialog();
        addSubscribe(request.observeOn(MainThreadScheduler2.mainThread()).subscribeOn(IoScheduler2.io())
                .subscribe(response -> {
                    // If the view is gone, the callback returns before any UI call or event post,
                    // and the dialog is left as it is.
                    if (!isViewAvailable()) return;
                    if (response != null && response.isSuccess()) {
                        DishAttrEvent event = new DishAttrEvent(code);
                        event.attr = response.getData();
                        EventBus.getDefault().post(event);
                        view.saveSuccess(success);
                    } else {
                        // A null response, or one with an empty error text, falls back to the
                        // failure string.
                        ErrorHandler.showErrorMsg(view.getmContext(), response != null && !TextUtils.isEmpty(response.getError())
                                ? response.getError() : failure);
                    }
                    view.closeCommitDialog();
                }, throwable -> {
                    if (!isViewAvailable()) return;
                    ErrorHandler.showErrorMsg(view.getmContext(), failure);
                    view.closeCommitDialog();
                }));
    }

    @Override
    public boolean isViewAvailable() {
        // Both save callbacks test this first, so a destroyed or detached view gets no calls.
        return view != null && view.isAlive();
    }

}
