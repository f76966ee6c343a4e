/*
 * Contract for editing one dish. The presenter is set up from a Context and holds the dish being
 * edited as a DishEditManager. It checks the dish before saving, applies edit status, SKUs and
 * units, saves the dish and handles the outcome. The view redraws items keyed by class, shows
 * dialogs, loading and network errors, and reports creation, edit and delete results.
 */
package unnamed;

import android.content.Context;

import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishEditManager;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishEditStatusBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface DishEditContracts {

    abstract class DishEditPresenter extends BasePresenter {

        /**
         * @param fillSkusStatus 是否填充菜品属性状态
         */
        public abstract void initWithContext(Context context, boolean fillSkusStatus);

        /**
         * Returns a DishEditManager, not the DishSpuV2TO that saveDish takes.
         */
        public abstract DishEditManager getCurrentDishSpu();

        /**
         * 保存状态
         *
         * @param context
         * @param isChecked
         * @return
         */
        public abstract boolean checkBeforeSave(Context context, boolean isChecked, boolean isPrimarySkuSelected);

        public abstract void applyEditStatus(DishEditStatusBean editStatus);

        public abstract void setSkus(List<DishSkuV2TO> skus);

        public abstract void selectSkuAt(int currentPosition);

        public abstract void updateUnit(DishUnitV2TO dishUnit, int lastIndex);

        /**
         * 保存菜品（套餐）
         * @param currentDish
         * @param saveOnce
         */
        public abstract void saveDish(DishSpuV2TO currentDish, boolean saveOnce);

        public abstract void handleSaveResult(boolean isSuccess, boolean saveOnce, int errorCode);

        public abstract int getSkuCount();
    }

    interface DishEditView extends BaseView2<DishEditPresenter> {
        void notifyItemChanged(Class<?> key);

        /**
         * This overload adds a list of payloads alongside the class key.
         */
        void notifyItemChanged(Class<?> key, List<Object> checkSelectedPayloads);

        void showSkuChangeDialog();

        void handleSkusScanResult(int currentSelectionPosition, String barcode, int type);

        /**
         * Takes a raw List, so the element type is unchecked.
         */
        void requestDishSuccess(List dishesInfos);

        void createOrEditDishResult(boolean isCreateDish, DishSpuV2TO dishResultTo);

        void deleteSingleDishResult(boolean isSuccess, String desc);

        void showCheckDialog(String s);

        void finishSelf();

        void showLoading();

        void showNetWorkError();

        void dismissLoading();

        /**
         * The only method of this view that returns a value, letting the presenter query the view.
         */
        boolean isRelatedWaiMai();
    }
}
