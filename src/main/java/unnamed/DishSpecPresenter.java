/*
 * Creates, updates and deletes dish specifications through the API. Each operation opens the
 * commit dialog, sends its request on the IO scheduler and handles the reply on the main thread. A
 * null spec is rejected locally with an error message and no request. On success a DishSpecEvent
 * is posted with code 1 for create, 2 for update or 3 for delete, and the view is told. Otherwise
 * the server's error text or a fixed failure text is shown.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.CommonIntegerListData;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishSpecReq;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishSpecEvent;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public class DishSpecPresenter extends ComboSaveContracts.ComboSavePresenter<DishSpecV2TO> {

    /**
     * DishSpecPresenterMembersInjector assigns this; it is null until injection.
     */
    ApiService apiService;

    private ComboSaveContracts.ComboSaveView view;

    public DishSpecPresenter(ComboSaveContracts.ComboSaveView view) {
        this.view = view;
        BossInjector.INSTANCE.inject(this);
    }

    public void createSpec(DishSpecV2TO dishSpec) {
        view.showCommitDialog();
        // A null spec closes the dialog it has just opened and returns before any request is
        // built.
        if (dishSpec == null) {
            ErrorHandler.showErrorMsg(view.getmContext(), "创建规格失败");
            view.closeCommitDialog();
            return;
        }
        DishSpecReq dishSpecReq = new DishSpecReq();
        dishSpecReq.dishSpec = dishSpec;
        // Here success is judged by isSuccess, and the event carries the spec the server returned,
        // not the one that was sent.
        addSubscribe(apiService.postDishSpec(dishSpecReq).observeOn(MainThreadScheduler2.mainThread()).subscribeOn(IoScheduler2.io())
            .subscribe(dishSpecTOApiResponse -> {
                if (!isViewAvailable()) return;
                if (dishSpecTOApiResponse != null && dishSpecTOApiResponse.isSuccess()) {
                    postSpecEvent(dishSpecTOApiResponse.getData(), 1);
                    view.saveSuccess("保存成功");
                } else {
                    // For example, a failed response with error text shows that text, while a null
                    // response or an empty error shows the create failure string.
                    String errorMsg = dishSpecTOApiResponse != null && !TextUtils.isEmpty(dishSpecTOApiResponse.getError()) ?
                            dishSpecTOApiResponse.getError() : "创建规格失败";
                    ErrorHandler.showErrorMsg(view.getmContext(), errorMsg);
                }
                view.closeCommitDialog();
            }, throwable -> {
                if (!isViewAvailable()) return;
                ErrorHandler.showErrorMsg(view.getmContext(), "创建规格失败");
                view.closeCommitDialog();
            }));
    }


    public void updateSpec(DishSpecV2TO dishSpec) {
        view.showCommitDialog();
        if (dishSpec == null) {
            ErrorHandler.showErrorMsg(view.getmContext(), "修改规格失败");
            view.closeCommitDialog();
            return;
        }
        DishSpecReq dishSpecReq = new DishSpecReq();
        dishSpecReq.dishSpec = dishSpec;
        addSubscribe(apiService.putDishSpec(dishSpecReq).observeOn(MainThreadScheduler2.mainThread()).subscribeOn(IoScheduler2.io())
                .subscribe(dishSpecTOApiResponse -> {
                    if (!isViewAvailable()) return;
                    if (dishSpecTOApiResponse != null && dishSpecTOApiResponse.isSuccess()) {
                        postSpecEvent(dishSpecTOApiResponse.getData(), 2);
                        view.saveSuccess("修改成功");
                    } else {
                        String errorMsg = dishSpecTOApiResponse != null && !TextUtils.isEmpty(dishSpecTOApiResponse.getError()) ?
                                dishSpecTOApiResponse.getError() : "修改规格失败";
                        ErrorHandler.showErrorMsg(view.getmContext(), errorMsg);
                    }
                    view.closeCommitDialog();
                }, throwable -> {
                    if (!isViewAvailable()) return;
                    ErrorHandler.showErrorMsg(view.getmContext(), "修改规格失败");
                    view.closeCommitDialog();
                }));
    }

    public void deleteSpec(DishSpecV2TO dishSpec) {
        view.showCommitDialog();
        if (dishSpec == null) {
            view.closeCommitDialog();
            ErrorHandler.showErrorMsg(view.getmContext(), "删除规格失败");
            return;
        }
        CommonIntegerListData integerListData = new CommonIntegerListData();
        // The delete request carries exactly one id, the spec's own.
        integerListData.ids.add(dishSpec.id);
        addSubscribe(apiService.deleteDishSpec(integerListData).observeOn(MainThreadScheduler2.mainThread()).subscribeOn(IoScheduler2.io())
                .subscribe(apiResponse -> {
                if (!isViewAvailable()) return;
                    // Here success means a response code of 200 rather than isSuccess. The event
                    // carries the spec that was passed in, because the delete reply's data is
                    // never read.
                    if (apiResponse != null && apiResponse.getCode() == 200) {
                        postSpecEvent(dishSpec, 3);
                        view.deleteSuccess();
                    } else {
                        String errorMsg = apiResponse != null && !TextUtils.isEmpty(apiResponse.getError()) ?
                                apiResponse.getError() : "删除规格失败";
                        ErrorHandler.showErrorMsg(view.getmContext(), errorMsg);
                    }
                    view.closeCommitDialog();
                }, throwable -> {
                    if (!isViewAvailable()) return;
                    ErrorHandler.showErrorMsg(view.getmContext(), "删除规格失败");
                    view.closeCommitDialog();
                }));
    }

    private void postSpecEvent(DishSpecV2TO dishSpec, int code) {
        // Posts on the default EventBus, so every DishSpecEvent subscriber receives it; the code
        // tells listeners which operation took place.
        EventBus.getDefault().post(new DishSpecEvent(dishSpec, code));
    }

    @Override
    public boolean isViewAvailable() {
        // Every callback in this class returns early when this is false, leaving the commit dialog
        // open.
        return view != null && view.isAlive();
    }

}
