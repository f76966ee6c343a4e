package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public class DishAttrPresenter extends DishOptionContract.RxPresenter<DishAttrV2TO> {

    ApiService apiService;

    private DishOptionContract.RxView view;

    @Override
    public boolean isViewAvailable() {
        return view != null && view.isAlive();
    }

}
