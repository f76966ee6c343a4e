/*
 * Declares the parts of batch dish editing: a view that shows a loading state and a success or
 * failure result, and a presenter base that every batch presenter here extends. The base
 * constructor keeps the view, runs BossInjector on itself and then registers itself on the view.
 * The attribute, category and price presenters each add one apply method. The SKU, unit and tag
 * presenters add nothing to the base.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.view.batch.DishSelectionManager;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量操作菜品合约
 */

public interface BatchDishContracts {
    interface BatchAttrView<T extends BatchPresenterBase> extends BaseView2<T> {
        void showLoading();

        void dismissLoading();

        void showResult(boolean isSuccess, String desc);
    }

    abstract class BatchPresenterBase extends BasePresenter {
        /**
         * Protected, which also gives package access, so BatchPresenterMembersInjector in the same
         * package can assign it. It stays null until injection runs.
         */
        protected ApiService apiService;
        protected BatchAttrView view;

        public BatchPresenterBase(BatchAttrView view) {
            this.view = view;
            // Injection runs before setPresenter, so the view receives the presenter only after
            // the inject call has finished.
            BossInjector.INSTANCE.inject(this);
            view.setPresenter(this);
        }
    }

    abstract class BatchAttrPresenter extends BatchPresenterBase {
        public BatchAttrPresenter(BatchAttrView view) {
            super(view);
        }

        public abstract void applyAttrs(ArrayList<DishAttrV2TO> dishAttrListObj, DishSelectionManager selectionManager);
    }

    abstract class BatchSkuPresenter extends BatchPresenterBase {
        public BatchSkuPresenter(BatchAttrView view) {
            super(view);
        }
    }

    abstract class BatchCategoryPresenter extends BatchPresenterBase {
        public BatchCategoryPresenter(BatchAttrView view) {
            super(view);
        }

        /**
         *
         * @param selectionManager 待修改分类的菜品
         * @param cateIdList 修改分类的目标cateIds
         */
        public abstract void applyCategories(DishSelectionManager selectionManager,List<Long> cateIdList);
    }

    abstract class BatchUnitPresenter extends BatchPresenterBase {
        public BatchUnitPresenter(BatchAttrView view) {
            super(view);
        }
    }

    abstract class BatchTagPresenter extends BatchPresenterBase {
        public BatchTagPresenter(BatchAttrView view) {
            super(view);
        }
    }

    abstract class BatchPricePresenter extends BatchPresenterBase {
        public BatchPricePresenter(BatchAttrView view) {
            super(view);
        }

        public abstract void applyPrice(DishSelectionManager selectionManager,int priceType);
    }
}
