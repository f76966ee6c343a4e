/*
 * Loads the combo groups from ApiService and turns them into one flat list for a view: each group
 * is followed by at most six SKU entries, the last of which may be a summary of the total. The
 * constructor registers the presenter on the view and runs BossInjector on it, so loadMealGroups
 * works only after construction. A load shows the loading dialog, and each of the three request
 * callbacks dismisses it. On success, the onMealGroupsLoaded hook sees the raw groups before the
 * flattened list reaches showMealGroupList.
 */
package unnamed;

import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;
import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ListComboGroupOuterTO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.DeepCopy;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐组通用
 */
public interface ComboMealGroupContracts {
    abstract class ComboMealGroupBasePresenter extends BasePresenter {

        ApiService apiService;
        protected ComboMealGroupContracts.ComboMealGroupView view;
        /**
         * Rebuilt on each buildMealGroupItems call; this same list object is what the view
         * receives.
         */
        private ArrayList<MultiItemEntity> mealGroupItems;

        public ComboMealGroupBasePresenter(ComboMealGroupContracts.ComboMealGroupView view) {
            this.view = view;
            this.view.setPresenter(this);
            BossInjector.INSTANCE.inject(this);
        }

        public void loadMealGroups() {
            view.showLoadingDialog();
            apiService.getComboGroup(1, 1000)
                    .compose(MvpResultObserver.<ApiResponse<ListComboGroupOuterTO>>mvpObserver())
                    .subscribe(new MvpResultObserver<ApiResponse<ListComboGroupOuterTO>>(view) {
                        @Override
                        public void succeed(ApiResponse<ListComboGroupOuterTO> result) {
                            view.dismissLoadingDialog();
                            // A non-null result with null data is treated as having no groups.
                            if (result != null) {
                                ArrayList<ComboGroupTO> comboGroupTOList = result.getData() == null ? null : result.getData().groups;
                                onMealGroupsLoaded(comboGroupTOList);
                                ArrayList<MultiItemEntity> dataList = buildMealGroupItems(comboGroupTOList);
                                view.showMealGroupList(dataList);
                            }
                        }

                        @Override
                        public void serverFailed(ApiResponse<ListComboGroupOuterTO> bossResponseBean) {
                            super.serverFailed(bossResponseBean);
                            view.dismissLoadingDialog();
                            // Unlike error, a server failure also switches the view to its error
                            // state.
                            view.setUIStateToErr();
                        }

                        @Override
                        public void error(Throwable e) {
                            super.error(e);
                            view.dismissLoadingDialog();
                        }
                    });
        }

        /**
         * Empty hook for subclasses. It receives null when the response carries no data.
         */
        public void onMealGroupsLoaded(ArrayList<ComboGroupTO> comboGroupTOList){

        }

        /**
         * When CollectionUtils.isEmpty reports the list empty, the result is an empty list, and
         * the view is handed that empty list.
         */
        private ArrayList<MultiItemEntity> buildMealGroupItems(ArrayList<ComboGroupTO> comboGroupTOList) {
            mealGroupItems = new ArrayList<>();
            if (!CollectionUtils.isEmpty(comboGroupTOList)) {
                mealGroupItems.clear();
                // 每个套餐组内最多展示6个菜品
                int skuMaxCount = 6;
                // 外层循环获取套餐组，内层循环获取套餐组中的所有菜品
                for (int groupIndex = 0; groupIndex < comboGroupTOList.size(); groupIndex++) {
                    ComboGroupTO group = comboGroupTOList.get(groupIndex);
                    // groupIndex is the position among the groups; itemIndex is the group's
                    // position in the flat list. For example, a first group with three SKUs gives
                    // the second group itemIndex 4.
                    group.setGroupIndex(groupIndex);
                    group.setItemIndex(mealGroupItems.size());
                    mealGroupItems.add(group);
                    List<ComboSkuTO> skuTOList = group.dishSkus;
                    if (!CollectionUtils.isEmpty(skuTOList)) {
                        // 当前套餐组中菜品总数
                        int skusSize = group.dishSkus.size();
                        for (int skuIndex = 0; skuIndex < skusSize; skuIndex++) {
                            // The flags and name below are set on the object from
                            // DeepCopy.copyParcelable, not on the group's own entry. A null result
                            // becomes a new ComboSkuTO, which is why the last-item branch copies
                            // the name and price over explicitly.
                            ComboSkuTO skuItem = DeepCopy.copyParcelable(group.dishSkus.get(skuIndex));
                            skuItem = skuItem == null ? new ComboSkuTO() : skuItem;
                            // 若当前循环条目为此套餐组内最后一项
                            // 根据套餐组内所有菜品的个数进行不同的处理
                            if (skuIndex == skusSize - 1) {
                                skuItem.setLastItem(true);
                                // 若当前条目已达菜品最大显示数
                                // 则当前循环条目需要将菜品名称显示为：共XXX个菜品...
                                if (skuIndex == skuMaxCount - 1) {
                                    skuItem.setFordItem(true);
                                    skuItem.setDishSpuName("共" + group.dishSkus.size() + "个菜品...");
                                } else {
                                    skuItem.setDishSpuName(group.dishSkus.get(skuIndex).getDishSpuName());
                                    skuItem.setPriceDifference(group.dishSkus.get(skuIndex).getPriceDifference());
                                }
                                mealGroupItems.add(skuItem);
                                break;
                            } else if (skuIndex == skuMaxCount - 1) {
                                skuItem.setFordItem(true);
                                skuItem.setDishSpuName("共" + group.dishSkus.size() + "个菜品...");
                                mealGroupItems.add(skuItem);
                                break;
                            } else {
                                // Entries that are neither last nor sixth are the group's own SKU
                                // objects, unmarked.
                                mealGroupItems.add(group.dishSkus.get(skuIndex));
                            }
                        }
                    }
                }
            }
            return mealGroupItems;
        }
    }

    interface ComboMealGroupView<T extends Presenter> extends BaseView2<T> {

        void showMealGroupList(ArrayList<MultiItemEntity> mealGroupItems);

        void showLoadingDialog();

        void dismissLoadingDialog();
    }
}
