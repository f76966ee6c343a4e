/*
 * Pairs a view that opens and closes a commit dialog and reports save and delete success with a
 * generic presenter base that declares no members.
 */
package unnamed;

import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

/**
 * <p>通用保存菜品的界面</p>
 */
public interface ComboSaveContracts {
    interface ComboSaveView<P extends ComboSavePresenter> extends BaseView2<P> {

        void showCommitDialog();

        void closeCommitDialog();

        void saveSuccess(String msg);

        void deleteSuccess();

    }

    abstract class ComboSavePresenter<T> extends BasePresenter{

    }
}
