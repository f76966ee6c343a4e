/*
 * Loads every menu icon and flattens the tree of icons into a list of multi-type items. loadIcons
 * shows a loading state, fetches all icons and passes them to buildIconList, which fills the
 * reused items list and hands it to the view. When offline, a network error is shown instead.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class MenuIconListPresenter extends IconListContract.Presenter {
    ApiServiceNew apiService = ApiFactory.getApi(ApiNewConfig.class);
    IconListContract.View2 view;

    public MenuIconListPresenter(IconListContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadIcons() {
        if (NetWorkUtils.isConnected()) {
            view.setUIStateToLoading();

            apiService.getAllIcons().compose(MvpDisposableObserver.<ApiResponse<List<MenuIcon>>>mvpObserver())
                    .subscribe(new MvpDisposableObserver<ApiResponse<List<MenuIcon>>>(view) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Registers the subscription through addDisposable.
                            addDisposable(d);
                        }

                        @Override
                        public void succeed(ApiResponse<List<MenuIcon>> listApiResponse) {
                            view.setUIStateToNormal();
                            buildIconList(listApiResponse.getData());
                        }

                        @Override
                        public void serverFailed(ApiResponse<List<MenuIcon>> listApiResponse) {
                            super.serverFailed(listApiResponse);
                            view.setUIStateToErr();
                        }
                    });
        } else {
            showNetworkError();
        }
    }

    /**
     * Created on the first non-empty result and cleared on later ones, so the view receives the
     * same list instance after every reload.
     */
    private List<BaseMultiItem> items;

    private void buildIconList(List<MenuIcon> menuIcons) {
        if (!CollectionUtils.isEmpty(menuIcons)) {
            if (null == items) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }

            for (MenuIcon menuIcon : menuIcons) {
                // Icons with no sub-icons are dropped entirely. For example, [A{a1,a2}, B{}]
                // becomes [2:A, 3:a1, 3:a2].
                if (menuIcon.getSubIcons() != null && menuIcon.getSubIcons().size() > 0) {
                    // 2: 分组标题
                    BaseMultiItem<MenuIcon> menuIconItem = new MenuIconItem(2);
                    menuIconItem.setData(menuIcon);
                    items.add(menuIconItem);

                    for (MenuIcon subMenuIcon : menuIcon.getSubIcons()) {
                        // 3: 分组内的图标
                        BaseMultiItem<MenuIcon> menuIconSubItem = new MenuIconItem(3);
                        menuIconSubItem.setData(subMenuIcon);
                        items.add(menuIconSubItem);
                    }
                }
            }
            // If every icon lacked sub-icons, an empty list is shown here rather than the empty
            // state.
            if (view.isAlive()) {
                view.showIconList(items);
            }

        } else {
            // A null or empty response, as judged by CollectionUtils.isEmpty, gives the empty
            // state and leaves items as it was.
            if (view.isAlive()) {
                view.setUIStateToEmpty();
            }
        }
    }

    private void showNetworkError() {
        // The network error is only shown while the view is alive.
        if (view.isAlive()) {
            view.showNetWorkError();
        }
    }
}
