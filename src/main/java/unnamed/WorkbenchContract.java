/*
 * Declares the two sides of a workbench screen. The view receives the POI list with a selected id,
 * identity and certification updates, pull-to-refresh state, an empty state, a bind-success notice
 * and real-time binder data. The presenter accepts POI selection, loading, refresh, resume and
 * bind-warning calls, and exposes the current certification status and workbench data.
 */
package unnamed;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.main.bean.PoiInfo;
import com.meituan.sankuai.erpboss.modules.main.home.bean.CertificationStatusResp;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.RealTimeBinderBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.WorkbenchDataManager;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

import java.util.List;

public interface WorkbenchContract {
    interface WorkbenchView extends BossView {
        void showPoiList(String poiId, List<PoiInfo> PoiListInfo);

        //更新职业身份信息
        void updateIdentity(boolean isIdentityVisible);

        //展示/隐藏餐厅资质认证提醒
        void showCertificationHint();

        //设置下拉刷新状态
        void setRefreshing(boolean refreshing);

        //检验认证状态,更新视图"立即认证"
        boolean checkCertification(CertificationStatusResp certificationStatus, String poiId, String posId, boolean shouldResetIdentityVisible);

        // 展示空状态视图
        void showEmptyState();

        // 显示绑定成功
        void showBindSuccess();

        void showRealTimeBinder(RealTimeBinderBean realTimeBinderBean);

    }

    /**
     * Extends the base Presenter with workbench actions; the flag passed to loadData says whether
     * a loading state should appear.
     */
    interface WorkbenchPresenter extends Presenter {
        void selectPoi(int position);

        //加载数据
        void loadData(boolean showLoading);

        //从最新的workbench数据中，移除绑定成功通知
        void setBindWarning(boolean dismiss);

        void onViewResume();

        // 下拉刷新数据
        void refresh();

        CertificationStatusResp getCertificationStatus();

        WorkbenchDataManager getWorkbenchData();

    }
}
