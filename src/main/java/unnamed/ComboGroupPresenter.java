/*
 * Drives a screen that edits one combo group. It checks the name and recommended price that the
 * view reports, then sends the group to the create or edit endpoint. It also deletes groups by id
 * and rebuilds an edited group from the values in the view. Its inherited state is editingGroup,
 * originalGroup (a deep copy of it), and the group's skus split into originalSkus and editingSkus.
 * restoreState fills that state from a Bundle and must run before buildGroup. Every network call
 * shows the loading dialog first and dismisses it on success, server failure and error alike.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.CommonIntegerListData;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupOuterTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.DeepCopy;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ComboGroupPresenter extends ComboGroupEditContracts.ComboGroupEditPresenter {


    /**
     * This is the same object handed to super; every dialog, reminder and result callback goes
     * through it.
     */
    private final ComboGroupEditContracts.ComboGroupEditView groupEditView;

    /**
     * ComboGroupPresenterMembersInjector assigns this from its provider; it stays null until
     * injection runs.
     */
    ApiService apiService;

    public ComboGroupPresenter(ComboGroupEditContracts.ComboGroupEditView v) {
        super(v);
        this.groupEditView = v;
        // Injection has to happen here, before any save or delete, because those methods call
        // apiService directly.
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    public void saveGroup(ComboGroupTO comboGroupTO, boolean isAdd) {
        // When isAdd is false the group goes to the edit endpoint; when it is true it goes to the
        // create endpoint. Both paths run ensureGroup first, so an invalid form shows a reminder
        // and sends no request.
        if (!isAdd) {
            ComboGroupOuterTO outerTO = new ComboGroupOuterTO();
            outerTO.group = comboGroupTO;
            if (ensureGroup()){
                groupEditView.showLoadingDialog();
                apiService.editComboGroup(outerTO).compose(MvpResultObserver.<ApiResponse<ComboGroupTO>>mvpObserver())
                        .subscribe(new MvpResultObserver<ApiResponse<ComboGroupTO>>(groupEditView) {
                            @Override
                            public void succeed(ApiResponse<ComboGroupTO> from) {
                                groupEditView.dismissLoadingDialog();
                                groupEditView.saveSuccess();
                            }

                            @Override
                            public void serverFailed(ApiResponse<ComboGroupTO> from) {
                                super.serverFailed(from);
                                groupEditView.dismissLoadingDialog();
                            }

                            @Override
                            public void error(Throwable ex) {
                                super.error(ex);
                                groupEditView.dismissLoadingDialog();
                                // Only a thrown error adds this toast; a server failure relies on
                                // super.serverFailed for any message.
                                ToastUtils.showMessage("保存失败");
                            }
                        });
            }

        } else {
            if (ensureGroup()){
                groupEditView.showLoadingDialog();
                ComboGroupOuterTO outerTO = new ComboGroupOuterTO();
                outerTO.group = comboGroupTO;
                apiService.createComboGroup(outerTO).compose(MvpResultObserver.<ApiResponse<ComboGroupTO>>mvpObserver())
                        .subscribe(new MvpResultObserver<ApiResponse<ComboGroupTO>>(groupEditView) {
                            @Override
                            public void succeed(ApiResponse<ComboGroupTO> from) {
                                groupEditView.dismissLoadingDialog();
                                groupEditView.saveSuccess();
                                // Only the create path sets the added-group mark, and it does so
                                // after saveSuccess.
                                groupEditView.addGroupSuccessMark();
                            }

                            @Override
                            public void serverFailed(ApiResponse<ComboGroupTO> from) {
                                super.serverFailed(from);
                                groupEditView.dismissLoadingDialog();
                            }

                            @Override
                            public void error(Throwable ex) {
                                super.error(ex);
                                groupEditView.dismissLoadingDialog();
                                ToastUtils.showMessage("保存失败");
                            }
                        });
            }
        }
    }


    @Override
    public void handleIntegerList(CommonIntegerListData commonIntegerListData) {
        // The id list goes to the group delete endpoint without any checks here, so an empty or
        // null list reaches the server as is.
        groupEditView.showLoadingDialog();
        apiService.deleteComboGroup(commonIntegerListData).compose(MvpResultObserver.<ApiResponse>mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse>(groupEditView) {
                    @Override
                    public void succeed(ApiResponse from) {
                        groupEditView.dismissLoadingDialog();
                        groupEditView.deleteSuccess();
                    }

                    @Override
                    public void serverFailed(ApiResponse from) {
                        super.serverFailed(from);
                        groupEditView.dismissLoadingDialog();
                    }

                    @Override
                    public void error(Throwable ex) {
                        super.error(ex);
                        groupEditView.dismissLoadingDialog();
                        ToastUtils.showMessage("删除失败");
                    }
                });
    }

    @Override
    public ComboGroupTO buildGroup(boolean isAdd) {
        // The result starts as a deep copy, so the assignments below never change editingGroup.
        // The sku list comes from originalGroup, and price, name, amount and repeated come from
        // the view. If originalGroup is null, the getDishSkus call throws NullPointerException.
        ComboGroupTO newGroup = DeepCopy.copyParcelable(editingGroup);
        newGroup.setDishSkus(originalGroup.getDishSkus());
        newGroup.price = groupEditView.getCurGroupRecommendPrice();
        newGroup.name = groupEditView.getCurMealGroupName();
        newGroup.amount = groupEditView.getCurDishSelectedCount();
        newGroup.repeated = groupEditView.isCanRepeatOrderDish();
        return newGroup;
    }



    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A null Bundle, as on first creation, leaves all state unchanged.
        if(savedInstanceState == null) {
            return;
        }
        // If nothing is stored under this key, editingGroup becomes null and the sku split is
        // skipped.
        editingGroup = savedInstanceState.getParcelable("CHOOSE_MANAGEMENT_COMBO_GROUP");
        if(editingGroup != null) {
            setSkusList(editingGroup.dishSkus);
        }
        // Because this is a deep copy, later edits to editingGroup do not reach originalGroup.
        originalGroup = DeepCopy.copyParcelable(editingGroup);
    }

    @Override
    public void setSkusList(List<ComboSkuTO> skuList) {
        // A null or empty list returns without clearing anything, so both sku lists keep their
        // earlier contents.
        if (skuList == null || skuList.isEmpty()) {
            return;
        }
        // The existing lists are cleared and reused rather than replaced, so anyone holding these
        // references sees the new contents.
        if (originalSkus == null) {
            originalSkus = new ArrayList<>();
        } else {
            originalSkus.clear();
        }
        if (editingSkus == null) {
            editingSkus = new ArrayList<>();
        } else {
            editingSkus.clear();
        }

        // For example, skus A (default), B and C give originalSkus [A] and editingSkus [B, C],
        // keeping the input order.
        for (ComboSkuTO skuTO : skuList) {
            if (skuTO.isDefaultSku()) {
                originalSkus.add(skuTO);
            } else {
                editingSkus.add(skuTO);
            }
        }
    }

    /**
     * The name is checked before the price, so only the first failing rule is reported. An empty
     * message means both rules passed.
     */
    public boolean ensureGroup(){
        String message = "";
        if (TextUtils.isEmpty(groupEditView.getCurMealGroupName())) {
            message = "请输入套餐分组名称";
        } else if (!groupEditView.isEditGroupPrice()) {
            message = "请输入套餐分组推荐价";
        }
        if (!TextUtils.isEmpty(message)) {
            groupEditView.noticeToShowReminder(message);
            return false;
        }
        return true;
    }

}
