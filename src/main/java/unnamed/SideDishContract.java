package unnamed;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.SideDishEvent;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

/**
 * Contract between the side dish screen and its presenter.
 */
public interface SideDishContract {
    interface SideDishView extends BossView{
        /**
         * Receives the current side dishes together with the event that caused the update.
         */
        void updateSideDish(List<SideDishV2TO> sideDishes, SideDishEvent event);

        void showDishAttrDataSuccess(List<SideDishV2TO> sideDishList);

    }

    /**
     * Declares no methods beyond those of Presenter.
     */
    interface SideDishPresenter extends com.meituan.sankuai.erpboss.mvpbase.Presenter {

    }

    /**
     * The screen that adds, edits or deletes one side dish.
     */
    interface View<P extends com.meituan.sankuai.erpboss.mvpbase.Presenter> extends BaseView2<P> {
        void showCommitDialog();

        void closeCommitDialog();

        void saveSuccess(String message);

        void deleteSuccess();
    }

    /**
     * Saves or deletes one item of type T for the editing screen.
     */
    abstract class Presenter<T> extends BasePresenter {
    }
}
