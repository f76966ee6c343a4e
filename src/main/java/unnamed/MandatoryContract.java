/*
 * Defines the mandatory-dish screen contract: the presenter loads and updates mandatory data, and
 * the view shows the list, confirms a successful update or shows an error toast.
 */
package unnamed;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryDto;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryRequestDto;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;

public interface MandatoryContract {
    interface MandatoryView extends BossView {
        void showMandatoryList(MandatoryDto mandatoryDto);

        void dealUpdateSuccess();

        void showErrorToast();
    }

    abstract class MandatoryPresenter extends BasePresenter {
        public abstract void loadMandatory();

        public abstract void updateMandatory(MandatoryRequestDto updateData);
    }

}
