/*
 * Supplies data for the home search screen from a singleton that combines stored search history
 * with recommended features. Recommendations come from the API or, when the request fails or
 * returns nothing, from a bundled JSON asset. loadSearchData zips both sources off the main
 * thread, caches the recommendation and delivers a state-and-items pair to the callback on the
 * main thread. If the combined stream fails, the last cached recommendation is shown without
 * history. release cancels pending subscriptions and drops the singleton, so the next getInstance
 * builds a fresh one.
 */
package unnamed;

import android.util.Pair;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.modules.main.home.search.StateTransformer;
import com.meituan.sankuai.erpboss.modules.main.home.search.binder.ViewTypeProvider;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.HistoryFeature;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.SearchDTO;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.SearchFeature;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SearchRepository implements FeatureSource<SearchFeature> {

    /**
     * Created lazily by getInstance and reset to null by release.
     */
    private static SearchRepository instance;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SearchFeature cachedFeature;
    private ApiServiceNew apiService;
    private HistoryStore historyStore;

    private SearchRepository() {
        apiService = ApiFactory.getNewApiServce();
        historyStore = new HistoryStore();
    }

    /**
     * Builds the instance on the first call, and again after release, each time with a new history
     * store and API service.
     */
    public static SearchRepository getInstance() {
        if (instance == null) {
            synchronized (SearchRepository.class) {
                if (instance == null) {
                    instance = new SearchRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the recommendation last cached by loadSearchData, or null before any success.
     */
    public SearchFeature getFeature() {
        return cachedFeature;
    }

    /**
     * Reads history on the calling thread and maps each entry to a feature with the same name and
     * uri.
     */
    public List<SearchFeature.Feature> getHistoryFeatures() {
        final List<HistoryFeature> data = historyStore.getAll();
        final List<SearchFeature.Feature> features = new ArrayList<>();
        for (HistoryFeature historyFeature : data) {
            features.add(new SearchFeature.Feature(historyFeature.feature, historyFeature.uri));
        }
        return features;
    }

    public void loadSearchData(FeatureSource.Callback<Pair<StateTransformer.STATE, List<ViewTypeProvider>>> callback) {
        //历史记录
        final Observable<List<SearchFeature.Feature>> history = Observable.<List<HistoryFeature>>create(emitter -> {
            // Runs when the zipped stream is subscribed, so it reads history on the I/O scheduler
            // rather than on the caller's thread.
            final List<HistoryFeature> data = historyStore.getAll();
            emitter.onNext(data);
            emitter.onComplete();
        }).map(historyFeatures -> {
            final List<SearchFeature.Feature> features = new ArrayList<>();
            for (HistoryFeature historyFeature : historyFeatures) {
                features.add(new SearchFeature.Feature(historyFeature.feature, historyFeature.uri));
            }
            return features;
        });

        // Fallback source. loadDefaultFeature returns null on failure, and in RxJava 2 passing
        // null to onNext signals an error, which ends in the error handler below.
        final Observable<SearchFeature> featuresObservable = Observable.create(emitter -> {
            emitter.onNext(loadDefaultFeature());
            emitter.onComplete();
        });

        final Observable<SearchFeature> recommend = apiService.searchRecommendFeatures()
                .onErrorResumeNext(t -> {
                    Logger2.tagged("SEARCH", new Object[]{"netObservable : " + t.getMessage()});
                    return Observable.just(new ApiResponse<List<SearchDTO>>(-1, null, "error", false));
                })
                .switchMap(listApiResponse -> {
                    // Empty data and a non-success code both fall back to the bundled default
                    // features.
                    if (CollectionUtils.isEmpty(listApiResponse.getData()) || !listApiResponse.isCodeSuccess()) {
                        return featuresObservable;
                    } else {
                        return Observable.just(convertToFeature(listApiResponse.getData()));
                    }
                });

        //result
        final Observable<Pair<StateTransformer.STATE, List<ViewTypeProvider>>> result = Observable.zip(history, recommend, (history1, searchFeature) -> {
            //缓存数据
            SearchRepository.this.cachedFeature = searchFeature;
            //历史记录使用新数据合并
            List<ViewTypeProvider> data = StateTransformer.historyItems(history1, searchFeature);
            // The recommendation was cached just before this, so a later failure can fall back to
            // it. The state marks that both recommendation and history are shown.
            return new Pair<>(StateTransformer.STATE.STATE_RECOMMEND_WITH_HISTORY, data);
        })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread());

        // Success goes through ResultConsumer to callback.onSuccess. On error, a cached
        // recommendation is shown alone in the recommend state, or the error message goes to
        // onFail when there is no cache. The disposable is kept so release can cancel it.
        addSubscription(result.subscribe(ResultConsumer.of(callback), (Consumer<Throwable>) throwable -> {
            //接口出问题使用缓存数据
            if (cachedFeature != null) {
                callback.onSuccess(new Pair<>(StateTransformer.STATE.STATE_RECOMMEND, StateTransformer.recommendItems(cachedFeature)));
            } else {
                callback.onFail(throwable.getMessage());
            }
        }));

    }

    public Observable<ApiResponse<List<SearchDTO>>> searchByKeyWords(CharSequence keyWards) {
        // Returns the API observable without subscribing, so the caller chooses the schedulers.
        return apiService.searchByKeyWords(keyWards.toString());
    }

    public void saveHistory(HistoryFeature historyFeature) {
        historyStore.save(historyFeature);
    }

    public void clearHistory() {
        historyStore.clear();
    }

    /**
     * Opens the bundled asset, reads it in one read into a buffer sized by available(), decodes it
     * as UTF-8 and parses it. Any exception is logged and returns null, and the stream is closed
     * again in finally.
     */
    private SearchFeature loadDefaultFeature() {
        InputStream inputStream = null;
        try {
            inputStream = BossApplication.instance.getAssets().open("search_default_feature.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer, 0, buffer.length);
            SearchFeature feature = JsonUtils.fromJson(new String(buffer, StandardCharsets.UTF_8), SearchFeature.class);
            inputStream.close();
            return feature;
        } catch (Exception e) {
            Logger2.log(e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.error(e);
                }
            }
        }
    }

    /**
     * Maps each top-level DTO to a group named by its module name, with its child modules as
     * features of name and direct URL. A DTO without children gets a group whose feature list is
     * never set.
     */
    private SearchFeature convertToFeature(List<SearchDTO> data) {
        SearchFeature feature = new SearchFeature();
        List<SearchFeature.Features> modules = new ArrayList<>(data.size());
        for (SearchDTO dto : data) {
            SearchFeature.Features features = new SearchFeature.Features();
            features.setGroup(dto.getModuleName());
            if (!CollectionUtils.isEmpty(dto.getChildModules())) {
                List<SearchFeature.Feature> featureList = new ArrayList<>();
                for (SearchDTO childModule : dto.getChildModules()) {
                    featureList.add(new SearchFeature.Feature(childModule.getModuleName(), childModule.getDirectUrl()));
                }
                features.setFeatureGroup(featureList);
            }
            modules.add(features);
        }
        feature.setFeatures(modules);
        return feature;
    }

    /**
     * Flat mapping for keyword search results that also copies each DTO's rich text. The data list
     * must not be null.
     */
    public List<SearchFeature.Feature> toFeatureList(List<SearchDTO> data) {
        List<SearchFeature.Feature> itemList = new ArrayList<>(data.size());
        for (SearchDTO dto : data) {
            SearchFeature.Feature item = new SearchFeature.Feature(dto.getModuleName(), dto.getDirectUrl());
            item.setRichText(dto.getRichText());
            itemList.add(item);
        }
        return itemList;
    }

    protected void addSubscription(Disposable subscription) {
        disposables.add(subscription);
    }

    public void release() {
        // clear disposes the held subscriptions but leaves the composite able to take new ones,
        // and the singleton is then dropped.
        disposables.clear();
        instance = null;
    }

}
