/*
 * A dish attribute presenter declares only loadDishAttrs. Its view, generic over the item type T,
 * receives a list of T through showDishAttrDataSuccess.
 */
package unnamed;

import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

/**
 * 菜品属性
 */

public interface DishAttrContracts {

    abstract class DishAttrPresenter extends BasePresenter {
        public abstract void loadDishAttrs();
    }

    interface DishAttrView<T, P extends DishAttrPresenter> extends BaseView2<P> {
        void showDishAttrDataSuccess(List<T> dishAttrDataList);
    }

}
