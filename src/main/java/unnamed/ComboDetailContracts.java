/*
 * Contract for the combo detail screen. The presenter loads a combo, reports whether edits exist
 * and whether saving is allowed, and saves or deletes the combo. The view shows the detail rows,
 * redraws the dish, group, category and price-suggestion parts on demand, and reports save or
 * delete outcomes. Groups and SKUs are passed back through loadComboGroups and loadComboSkus, each
 * with a flag for resetting the data list.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>通用保存菜品的界面</p>
 */
public interface ComboDetailContracts {
    interface ComboDetailView extends BaseView2<ComboDetailPresenter> {

        void showLoading();

        void dismissLoading();

        /**
         * Takes a raw List, so the element type is not checked at compile time.
         */
        void showComboDetail(List mealGroupItems);

        void invalidateComboDish();

        void invalidateComboGroup();

        void invalidateComboCate();

        /**
         * 刷新价格建议
         */
        void invalidateComboPriceSuggestion();

        /**
         * 提示保存与删除结果
         *
         * @param isSuccess 保存与删除操作结果
         * @param type      0：保存；1：删除
         * @param message
         */
        void noticeComboResult(boolean isSuccess, String message, int type);
    }

    abstract class ComboDetailPresenter extends BasePresenter {

        public abstract void loadCombo();

        /**
         * 检查是否有效的编辑内容
         */
        public abstract boolean hasChanges();

        public abstract boolean canSave();

        public abstract void saveCombo();

        public abstract void deleteCombo();

        public abstract void loadComboGroups(boolean resetDataList, ArrayList<ComboGroupTO> comboGroupTOArrayList);

        public abstract void loadComboSkus(boolean resetDataList, ArrayList<ComboSkuTO> skuTOArrayList);

        public abstract void setCategoryIndex(int selectedIndex);

        /**
         * 添加新的菜品套餐
         */
        public abstract void addGroup();

        public abstract void selectGroup(int position);

        public abstract void addSku();

        public abstract boolean isSaving();
    }
}
