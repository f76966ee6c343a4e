/*
 * Decides how a menu-icon detail screen is filled from the Intent that opened it. handleIntent
 * picks one of three routes: show the parcelled icon as it is, look up an icon by a name given in
 * the Intent's URI, or first fetch a dish overview for the current POI. Both network routes post
 * their results to the same view and show a toast when offline.
 */
package unnamed;

import android.content.Intent;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.home.bean.DishOverviewBean;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.net.URLDecoder;
import java.util.List;

public class MenuIconDetailPresenter extends MenuIconContract.MenuIconPresenter {
    private MenuIconContract.MenuIconView view;
    private ApiServiceNew apiService = ApiFactory.getApi(ApiNewConfig.class);


    public MenuIconDetailPresenter(MenuIconContract.MenuIconView view) {
        this.view = view;
    }

    @Override
    public void handleIntent(Intent intent) {
        // With no Intent there is nothing to show, so the view goes straight to its empty state.
        if (intent == null) {
            Logger2.info("intent == null , setUIStateToEmpty");
            view.setUIStateToEmpty();
        } else {
            MenuIcon menuIcon = intent.getParcelableExtra("menu_data");
            // When AppConfig2 is disabled, the URI and the icon id are never examined, so every
            // Intent takes the direct route.
            if (!AppConfig2.isEnabled()) {
                Logger2.info("normal jump,loadDataAndView");
                this.view.loadDataAndView(menuIcon);
            } else {
                // A name query parameter in the URI takes priority over the parcelled icon. For
                // example, a URI ending in ?name=Menu triggers a lookup of the icon named Menu.
                if (intent.getData() != null && intent.getData().getQueryParameter("name") != null) {
                    Logger2.info("intent from cs.");
                    loadMenuIconByName(URLDecoder.decode(intent.getData().getQueryParameter("name")));
                } else if ("1".equals(menuIcon.getIconId())) {
                    Logger2.info("request dish overview state.");
                    loadDishOverview(menuIcon);
                } else {
                    Logger2.info("normal jump,loadDataAndView");
                    this.view.loadDataAndView(menuIcon);
                }
            }
        }
    }

    public void loadMenuIconByName(String name) {
        if (NetWorkUtils.isConnected()) {
            // A final copy, so the anonymous observer can capture the name.
            final String finalName = name;
            apiService.getMenuIcons().compose(MvpDisposableObserver.<ApiResponse<List<MenuIcon>>>mvpObserver())
                    .subscribe(new MvpDisposableObserver<ApiResponse<List<MenuIcon>>>(view) {
                        @Override
                        public void succeed(ApiResponse<List<MenuIcon>> listApiResponse) {
                            List<MenuIcon> all = listApiResponse.getData();
                            for (MenuIcon data : all) {
                                // Same first-exact-match search: the loop ends on the first equal
                                // name, and with no match the view is left unchanged.
                                if (data.getName().equals(finalName)) {
                                    view.loadDataAndView(data);
                                    return;
                                }
                            }
                        }

                        @Override
                        public void serverFailed(ApiResponse<List<MenuIcon>> serverData) {
                            super.serverFailed(serverData);
                            // Logs whether the view is alive before deciding whether to show the
                            // error state.
                            Logger2.error("requestAllIcons serverFailed : setUIStateToErr.", "mView isAlive = " + view.isAlive());
                            if (view.isAlive()) {
                                view.setUIStateToErr();
                            }
                        }
                    });
        } else {
            Logger2.error("network error.");
            view.showErrorToast();
        }
    }

    public void loadDishOverview(final MenuIcon menuIcon) {
        if (NetWorkUtils.isConnected()) {
            // Requests the dish overview for the POI id held by the PoiSession singleton.
            apiService.dishOverview(PoiSession.getInstance().loadPoiId())
                    .compose(MvpDisposableObserver.<ApiResponse<DishOverviewBean>>mvpObserver())
                    .subscribe(new MvpDisposableObserver<ApiResponse<DishOverviewBean>>(view) {
                        @Override
                        public void succeed(ApiResponse<DishOverviewBean> data) {
                            view.showDishOverview(menuIcon, data.getData());
                        }

                        @Override
                        public void defaultError(boolean isServerException, ApiResponse<DishOverviewBean> serverData, Throwable e) {
                            Logger2.error("getDishOverviewState serverFailed : load menuIcon data.");
                            // On any failure, a placeholder bean marked as not existing is passed
                            // on. The view still gets the icon and a result rather than an error
                            // state.
                            DishOverviewBean dishOverviewBean = new DishOverviewBean();
                            dishOverviewBean.setExist(false);
                            view.showDishOverview(menuIcon, dishOverviewBean);
                        }
                    });
        } else {
            Logger2.error("network error.");
            view.showErrorToast();
        }
    }
}
