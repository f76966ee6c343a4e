package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public class DishAttrPresenter extends ComboSaveContracts.ComboSavePresenter<DishAttrV2TO> {

    ApiService apiService;

    private ComboSaveContracts.ComboSaveView view;

    @Override
    public boolean isViewAvailable() {
        return view != null && view.isAlive();
    }

}
