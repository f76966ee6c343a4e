/*
 * Declares the contract for submitting selected dishes: submitDishes takes a quit flag, a page tag
 * and a list of any DishItemInfo subtype, and the view's saveResult reports success together with
 * a quit flag.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

/**
 * 保存菜品 View 和 Presenter
 */
public interface DishSaveContract {

    public abstract class SaveResultPresenter extends BasePresenter {
        public abstract void submitDishes(boolean quit, Integer pageTag,
                                          List<? extends DishItemInfo> dishSelected);
    }

    public interface SaveResultView extends BaseView2<SaveResultPresenter> {

        /**
         * 提交结果回调接口
         */
        void saveResult(boolean success, boolean quit);
    }

}
