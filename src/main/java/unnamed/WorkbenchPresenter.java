/*
 * Loads the workbench tab's cards and certification state, and tells the view when to show
 * loading, error or content. loadData first shows the stored store list and resets the data
 * manager's card types. It then subscribes, on the IO scheduler, to the layout request followed by
 * seven merged card requests, and each successful answer is written into mDataManager by its
 * doOnNext. onLoaded runs on the main thread once the whole stream ends, normally or with an
 * error, and decides by whether any card config exists. selectPoi and refresh both lead back into
 * loadData; GUIDE_TYPE is static, so its value outlives any presenter.
 */
package unnamed;

import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.base.BaseBossPresenter;
import com.meituan.sankuai.erpboss.modules.main.bean.PoiInfo;
import com.meituan.sankuai.erpboss.modules.main.home.bean.CertificationStatusResp;
import com.meituan.sankuai.erpboss.modules.main.home.bean.LayoutConfig;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PayRotationBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.RealTimeBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.ShareBannerBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.BannerBinderBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.BusinessAdviceBinderBeanList;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.BusinessTipsConfigBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.PayRotationBinderBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.RecommendBinderBeanList;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.RecommendConfigBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.WorkbenchConfig;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.WorkbenchDataManager;
import com.meituan.sankuai.erpboss.modules.main.utils.PoiListStorage;
import com.meituan.sankuai.erpboss.network.ApiResponse;

import java.util.List;

import io.reactivex.Observable;

/**
 * The workbench tab: the chosen store and its list, then every card the server gives (the user's
 * card order, real-time figures, menu, banners, pay notices, recommendations, business advice) and
 * the store's certification state, fetched together; the cards show once all have answered. A card
 * whose request fails is left out, a failed first load shows the error state.
 */
public class WorkbenchPresenter extends BaseBossPresenter<WorkbenchContract.WorkbenchView>
        implements WorkbenchContract.WorkbenchPresenter {

    /**
     * The certification state last fetched; the e-restaurant tab asks it before opening QR ordering.
     */
    public static CertificationStatusResp GUIDE_TYPE;

    private final WorkbenchDataManager mDataManager = new WorkbenchDataManager();
    /**
     * Set after the first load that produced cards and never reset; after that, reloads no longer
     * switch to the loading state.
     */
    private boolean mLoaded;

    public WorkbenchPresenter(WorkbenchContract.WorkbenchView view) {
        super(view);
    }

    @Override
    public void start() {
        // Starting shows the loading state, unless an earlier load already succeeded.
        loadData(true);
    }

    @Override
    public void selectPoi(int position) {
        List<PoiInfo> pois = PoiListStorage.getPoiList();
        // A missing list or an out-of-range position changes nothing and loads nothing.
        if (pois == null || position < 0 || position >= pois.size()) {
            return;
        }
        for (int i = 0; i < pois.size(); i++) {
            // Exactly one store ends up marked, and the list is saved back so the mark is stored
            // along with the chosen store.
            pois.get(i).setSelected(i == position);
        }
        PoiSession.getInstance().savePoi(pois.get(position));
        PoiListStorage.savePoiList(pois);
        // Reloads for the new store; the loading state shows only if nothing has loaded yet.
        loadData(true);
    }

    @Override
    public void loadData(boolean showLoading) {
        // The store header is refreshed from storage on every load, before any request answers.
        mView.showPoiList(PoiSession.getInstance().loadPoiName(), PoiListStorage.getPoiList());
        if (showLoading && !mLoaded) {
            mView.setUIStateToLoading();
        }
        // Reset before any request so the data that follows comes from this load's answers.
        mDataManager.clearHomeConfigTypes();
        // The layout's card order reaches the manager before any card request starts, because
        // concatWith subscribes to the cards only after the layout stream ends.
        Observable<Object> layout = data(mApi.getLayoutConfig()).doOnNext(config -> mDataManager.updateLayoutConfig((LayoutConfig) config));
        // mergeDelayError runs the seven requests at once and lets each finish even when others
        // fail. An error is raised only after all have ended, so every successful answer still
        // reaches the data manager.
        Observable<Object> cards = Observable.mergeDelayError(java.util.Arrays.asList(
                data(mApi.getCardItems()).doOnNext(bean -> mDataManager.updateRealTimeData(((RealTimeBean) bean).getRealTimeDataVOs())),
                data(mApi.getMenuIcons()).doOnNext(icons -> mDataManager.updateMenuIcons((List) icons)),
                data(mApi.getShareActivity()).doOnNext(bean -> {
                    // Each card of this kind asks the manager for a config of its type, copies its
                    // part of the answer into it and hands it back.
                    BannerBinderBean banner = mDataManager.createConfig(WorkbenchConfig.BANNER_DATA_TYPE);
                    banner.setSharingActivityIcons(((ShareBannerBean) bean).sharingActivityIcons);
                    mDataManager.updateBanner(banner);
                }),
                data(mApi.requestPayRotationInfo()).doOnNext(bean -> {
                    PayRotationBinderBean rotation = mDataManager.createConfig(WorkbenchConfig.PAY_ROTATION_DATA_TYPE);
                    rotation.setMessages(((PayRotationBean) bean).messages);
                    mDataManager.updatePayRotation(rotation);
                }),
                data(mApi.getRecommendAds(AccountManager.getInstance().getAccountId())).doOnNext(list -> {
                    RecommendConfigBean recommend = mDataManager.createConfig(WorkbenchConfig.RECOMMEND_FOR_YOU_DATA_TYPE);
                    recommend.recommendIconList = ((RecommendBinderBeanList) list).recommendIconList;
                    mDataManager.updateRecommend(recommend);
                }),
                data(mApi.getBuinessTips()).doOnNext(list -> {
                    BusinessTipsConfigBean tips = mDataManager.createConfig(WorkbenchConfig.BUSINESS_TIP_DATA_TYPE);
                    tips.suggestions = ((BusinessAdviceBinderBeanList) list).suggestions;
                    mDataManager.updateBusinessTips(tips);
                }),
                data(mApi.getCertificationStatus()).doOnNext(status -> GUIDE_TYPE = (CertificationStatusResp) status)));
        // A failed layout request is swallowed so the cards still load, while a card failure
        // reaches the error handler after the merge ends. Items are ignored here because all the
        // work happens in doOnNext, and both the error path and the completion path call onLoaded.
        addDisposable(layout.onErrorResumeNext(Observable.empty())
                .concatWith(cards)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(ignored -> {
                }, error -> onLoaded(), this::onLoaded));
    }

    /**
     * Runs once per load on the main thread, whether the stream completed or failed.
     */
    private void onLoaded() {
        // Stops the refresh indicator in every case.
        mView.setRefreshing(false);
        // With no config at all the view shows the error state, and mLoaded keeps its value.
        if (mDataManager.getConfigs().isEmpty()) {
            mView.setUIStateToErr();
            return;
        }
        mLoaded = true;
        mView.setUIStateToNormal();
        mView.showEmptyState();
        mView.showRealTimeBinder(mDataManager.getRealTimeBinder());
    }

    /**
     * The answer's data; an answer without success or data ends the stream with an error.
     */
    private static <T> Observable<Object> data(Observable<ApiResponse<T>> request) {
        // The exception becomes that request's onError: a success answer with null data, for
        // example, means its doOnNext never runs and its card stays out.
        return request.map(response -> {
            if (!response.isSuccess() || response.getData() == null) {
                throw new IllegalStateException("no data");
            }
            // Cast to Object so that all requests share one stream type for merging; each doOnNext
            // casts back to its own bean.
            return (Object) response.getData();
        });
    }

    @Override
    public void setBindWarning(boolean dismiss) {
        // Only a dismissal shows the bind success; false does nothing.
        if (dismiss) {
            mView.showBindSuccess();
        }
    }

    @Override
    public void onViewResume() {
    }

    @Override
    public void refresh() {
        // A refresh reloads without switching to the loading state.
        loadData(false);
    }

    @Override
    public CertificationStatusResp getCertificationStatus() {
        // The static value may still be null before any certification answer has arrived.
        return GUIDE_TYPE;
    }

    @Override
    public WorkbenchDataManager getWorkbenchData() {
        return mDataManager;
    }
}
