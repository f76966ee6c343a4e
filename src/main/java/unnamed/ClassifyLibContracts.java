/*
 * Pairs a presenter that loads classify libs with a view that receives the resulting DishCateV2TO
 * list through getClassifyLibsSuccess.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface ClassifyLibContracts {

    abstract class ClassifyLibPresenter extends BasePresenter {
        public abstract void loadClassifyLibs();
    }

    interface ClassifyLibView extends BaseView2<ClassifyLibPresenter> {
        void getClassifyLibsSuccess(List<DishCateV2TO> cateList);
    }
}
