/*
 * Holds the state of a combo group being edited and tells a view when its dish SKU count drops to
 * zero or rises from zero. setGroup must run first; handleArguments is one way to reach it.
 * setGroup records the incoming group and its hash, and builds originalGroup and editingGroup from
 * it with DeepCopy.copyParcelable. After that, setSkus, replaceSku and removeSku all change the
 * dishSkus list of originalGroup, and skuCount keeps the size that removeSku compares against.
 * Building, saving and restoring state are left to subclasses.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.modules.dish.bean.CommonIntegerListData;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;
import com.meituan.sankuai.erpboss.utils.DeepCopy;

import java.util.ArrayList;
import java.util.List;

public interface ComboGroupEditContracts {
    abstract class ComboGroupEditPresenter extends BasePresenter {

        /**
         * The group as passed to setGroup or updateGroup. Only isGroupChanged reads it, through
         * ensureGroup.
         */
        private ComboGroupTO group;
        /**
         * Last recorded SKU count of originalGroup, used by removeSku to detect the zero boundary.
         * getSkuCount reads the live size instead.
         */
        private int skuCount;
        /**
         * Hash of group taken in setGroup; it stays 0 until then.
         */
        private long groupHashCode;

        protected ComboGroupTO originalGroup;
        protected ComboGroupTO editingGroup;

        protected List<ComboSkuTO> originalSkus;
        protected List<ComboSkuTO> editingSkus;

        private final ComboGroupEditView view;

        public ComboGroupEditPresenter(ComboGroupEditView view) {
            this.view = view;
        }

        /**
         * 套餐组
         *
         * @param group
         */
        public void setGroup(ComboGroupTO group) {
            this.group = group;
            this.editingGroup = DeepCopy.copyParcelable(group);
            this.originalGroup = DeepCopy.copyParcelable(group);
            if (originalGroup.dishSkus != null) {
                skuCount = originalGroup.dishSkus.size();
            } else {
                skuCount = 0;
            }
            // group must be non-null here. handleArguments substitutes an empty ComboGroupTO, so a
            // missing argument does not reach this call as null.
            this.groupHashCode = group.hashCode();
        }

        public boolean isGroupChanged() {
            ComboGroupTO group = ensureGroup();
            // A change shows only when the current group's hashCode differs from the value
            // recorded by setGroup, as after updateGroup swaps in a group with a different hash.
            // Without a prior setGroup, a fresh empty group is compared with 0.
            return group.hashCode() != groupHashCode;
        }

        public void updateGroup(ComboGroupTO group) {
            this.group = group;
        }

        /**
         * The group the screen edits: the copy from setGroup that setSkus updates.
         */
        public ComboGroupTO getGroup() {
            return originalGroup;
        }

        private ComboGroupTO ensureGroup() {
            if (group == null) {
                this.group = new ComboGroupTO();
            }
            return group;
        }

        /**
         * 获取原始菜品套餐组
         *
         * @return 原始菜品套餐组
         */
        public ComboGroupTO getOriginalGroup() {
            return originalGroup;
        }

        /**
         * 获取菜品sku数量
         *
         * @return 菜品sku数量
         */
        public int getSkuCount() {
            if (originalGroup != null && originalGroup.dishSkus != null) {
                return originalGroup.dishSkus.size();
            }
            return 0;
        }

        /**
         * 获取可编辑的菜品套餐组
         *
         * @return 可编辑的菜品套餐组
         */
        public ComboGroupTO getEditingGroup() {
            return editingGroup;
        }

        /**
         * 获取原始的菜品sku
         *
         * @return 原始的菜品sku
         */
        public List<ComboSkuTO> getOriginalSkus() {
            return originalSkus;
        }

        /**
         * 获取可编辑的菜品sku
         *
         * @return 可编辑的菜品sku
         */
        public List<ComboSkuTO> getEditingSkus() {
            return editingSkus;
        }

        /**
         * 设置菜品sku
         *
         * @param dishSkus 菜品sku列表
         */
        public void setSkus(ArrayList<ComboSkuTO> dishSkus) {
            // Before setGroup this does nothing. It never notifies the view, even when the count
            // crosses zero, and a null list records a count of 0.
            if (originalGroup != null) {
                originalGroup.setDishSkus(dishSkus);
                if (originalGroup.dishSkus != null) {
                    skuCount = originalGroup.dishSkus.size();
                } else {
                    skuCount = 0;
                }
            }
        }

        /**
         * 设置菜品sku
         *
         * @param skus 菜品sku列表
         */
        public abstract void setSkusList(List<ComboSkuTO> skus);

        /**
         * Sets the hint-price-diff flag on each element in place and returns the same list. Null
         * or empty input comes back untouched.
         */
        public ArrayList<ComboSkuTO> markSkusHintPrice(ArrayList<ComboSkuTO> dishSkuTOs, boolean hintPrice) {

            if (dishSkuTOs == null || dishSkuTOs.isEmpty()) {
                return dishSkuTOs;
            }

            for (ComboSkuTO comboSkuTO : dishSkuTOs) {
                comboSkuTO.setHintPriceDiff(hintPrice);
            }

            return dishSkuTOs;
        }

        /**
         * 替换sku
         *
         * @param index 原始sku下标
         * @param sku   替换的sku
         */
        public void replaceSku(int index, ComboSkuTO sku) {
            if (originalGroup == null || originalGroup.dishSkus == null) {
                return;
            }
            // A missing group or list, or an index outside the list, is ignored silently. skuCount
            // stays as it is because a replacement keeps the size.
            if (index < 0 || index >= originalGroup.dishSkus.size()) {
                return;
            }
            originalGroup.dishSkus.set(index, sku);
        }

        /**
         * 移除sku
         *
         * @param sku 要移除的sku
         */
        public void removeSku(ComboSkuTO sku) {
            if (originalGroup != null && originalGroup.dishSkus != null) {
                // List.remove(Object) removes only the first element equal to sku.
                boolean removed = originalGroup.dishSkus.remove(sku);
                int size = originalGroup.dishSkus.size();

                // Compares the remembered count with the new size. For example, skuCount 1 and
                // size 0 after removing the only SKU notifies zero, while skuCount 0 with size 2
                // means the list grew after the count was last recorded.
                if (skuCount > 0 && size == 0) {
                    // 菜品总数由大于0变为0
                    view.notifyComboSkuTosToZero();
                }
                if (skuCount == 0 && size > 0) {
                    // 菜品总数由0变为大于0
                    view.notifyComboSkuTosToOne();
                }
                // skuCount is refreshed only when something was removed, so a call that finds no
                // match keeps the old count.
                if (removed) {
                    skuCount = originalGroup.dishSkus.size();
                }
            }
        }

        /**
         * Takes the group the screen was opened with ("CHOOSE_MANAGEMENT_COMBO_GROUP"); none
         * means an empty new group.
         */
        public void handleArguments(Bundle arguments) {
            ComboGroupTO group = arguments != null ? arguments.getParcelable("CHOOSE_MANAGEMENT_COMBO_GROUP") : null;
            setGroup(group != null ? group : new ComboGroupTO());
        }

        public abstract void restoreState(Bundle savedInstanceState);

        public abstract void handleIntegerList(CommonIntegerListData commonIntegerListData);

        /**
         * @param fakeSave 是否仅需要重建套餐数据，不需做实际保存
         * @return 新建或修改后的group
         */
        public abstract ComboGroupTO buildGroup(boolean fakeSave);

        public abstract void saveGroup(ComboGroupTO group, boolean fakeSave);
    }

    interface ComboGroupEditView extends BaseView2<ComboGroupEditPresenter> {

        void showLoadingDialog();

        String getCurMealGroupName();

        int getCurGroupRecommendPrice();

        boolean isEditGroupPrice();

        boolean isCanRepeatOrderDish();

        int getCurDishSelectedCount();

        void noticeToShowReminder(String message);

        void saveSuccess();

        void deleteSuccess();

        void notifyComboSkuTosToZero();

        void notifyComboSkuTosToOne();

        void dismissLoadingDialog();

        void addGroupSuccessMark();
    }
}
