/*
 * Drives the search screen by turning typed or submitted keywords into a pair of a
 * StateTransformer state and a list of view items, published through searchResult. bindSearchView
 * and search both feed text into buildSearchFlow, which queries SearchRepository, maps empty
 * input, empty results and errors to their own states, then builds the items for each state.
 * loadRecommendations fetches the initial data through a callback and also drives uiState, while
 * resetHistory and addHistory change the stored history and republish. Subscriptions go to the
 * base class disposables, and onCleared also releases the shared repository.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.vm;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Pair;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.home.search.StateTransformer;
import com.meituan.sankuai.erpboss.modules.main.home.search.StateTransformer.STATE;
import com.meituan.sankuai.erpboss.modules.main.home.search.binder.ViewTypeProvider;
import com.meituan.sankuai.erpboss.modules.main.home.search.presentation.SearchToolBarView;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.HistoryFeature;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.SearchFeature;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;
import com.sankuai.common.utils.ListUtils;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.FeatureSource;
import unnamed.Logger2;
import unnamed.NoFeatureItem;
import unnamed.SearchRepository;

import static com.meituan.sankuai.erpboss.modules.main.home.search.StateTransformer.STATE.STATE_CLEAR;
import static com.meituan.sankuai.erpboss.modules.main.home.search.StateTransformer.STATE.STATE_RECOMMEND_NO_FEATURE;
import static com.meituan.sankuai.erpboss.modules.main.home.search.StateTransformer.STATE.STATE_RECOMMEND_NO_RETRY;
import static com.meituan.sankuai.erpboss.modules.main.home.search.StateTransformer.STATE.STATE_RECOMMEND_WITH_HISTORY;

public class SearchViewModel extends BaseViewModel {
    /**
     * Single output of the screen; every path calls setValue, so it must be written on the main
     * thread, which is why the Rx flows observe on it first.
     */
    private MutableLiveData<Pair<STATE, List<ViewTypeProvider>>> searchResult = new MutableLiveData<>();

    public SearchViewModel(Application application) {
        super(application);
    }

    public LiveData<Pair<STATE, List<ViewTypeProvider>>> getSearchResult() {
        return searchResult;
    }

    /**
     * Shows LOADING, then lets the repository callback replace it; whichever callback fires,
     * uiState ends at CONTENT and searchResult receives either the repository's pair or a one-item
     * retry prompt.
     */
    public void loadRecommendations() {
        uiState.setValue(BaseViewModel.UIState.LOADING);

        // A failure leaves LOADING and publishes only the retry prompt: the repository fails only
        // when it has no recommendations to show.
        SearchRepository.getInstance().loadSearchData(new FeatureSource.Callback<Pair<STATE, List<ViewTypeProvider>>>() {
            @Override
            public void onSuccess(Pair<STATE, List<ViewTypeProvider>> response) {
                uiState.setValue(BaseViewModel.UIState.CONTENT);
                searchResult.setValue(response);
            }

            @Override
            public void onFail(String msg) {
                List<ViewTypeProvider> items = new ArrayList<>();
                // On failure the list holds a single NoFeatureItem carrying the retry text, tagged
                // STATE_RECOMMEND_NO_RETRY.
                items.add(new NoFeatureItem(getApplication().getResources().getString(R.string.boss_search_clear_retry)));
                uiState.setValue(BaseViewModel.UIState.CONTENT);
                searchResult.setValue(new Pair<>(STATE_RECOMMEND_NO_RETRY, items));
            }
        });
    }

    /**
     * Listens to the toolbar's EditText for as long as the ViewModel lives: the 400 ms debounce
     * turns a burst of typing into one search for the last text, and skip(1) throws away the first
     * debounced value, normally the text RxBinding emits on subscribe. The subscribeOn closest to
     * the source wins, so the text watcher stays attached on the main thread, and results return
     * to the main thread for setValue.
     */
    public void bindSearchView(SearchToolBarView view) {
        Disposable disposable =
                buildSearchFlow(
                        RxTextView.textChanges(view.searchEditText)                              // 监听输入改变
                                .debounce(400, TimeUnit.MILLISECONDS)                        // 防抖
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .skip(1)                                                     // 丢弃第一事件
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())     // 放到主线程去处理
                        .subscribe(pair -> searchResult.setValue(pair));

        addDisposable(disposable);
    }

    /**
     * Shared pipeline behind bindSearchView and search. Each keyword is trimmed, and switchMap
     * drops any search still running when a newer keyword arrives, so an older slow response can
     * never overwrite a newer one. The first stage only decides the state and raw features; the
     * last map turns that state into display items.
     */
    private Observable<Pair<STATE, List<ViewTypeProvider>>> buildSearchFlow(Observable<CharSequence> textObserver) {
        Observable<Pair<STATE, List<ViewTypeProvider>>> kObservable = textObserver.map(text -> text.toString().trim())
                .switchMap(keyword -> {
                    // 如果没有内容了，返回清空状态
                    if (keyword.length() == 0) {
                        return Observable.just(new Pair<STATE, List>(STATE_CLEAR,
                                Collections.<ViewTypeProvider>emptyList()));
                    }
                    // 搜索
                    Observable<Pair<STATE, List>> observable =
                            SearchRepository.getInstance()
                                    .searchByKeyWords(keyword)
                                    .switchMap(apiResponse -> {
                                        List featureList = SearchRepository.getInstance().toFeatureList(apiResponse.getData());
                                        return Observable.just(featureList);
                                    })
                                    .map(featureList -> {
                                        // An empty feature list becomes
                                        // STATE_RECOMMEND_NO_FEATURE, so the user sees
                                        // recommendations with a no-result title instead of a
                                        // blank list.
                                        if (ListUtils.isEmpty(featureList)) {
                                            return new Pair<STATE, List>(STATE.STATE_RECOMMEND_NO_FEATURE, new ArrayList<>());
                                        } else {
                                            return new Pair<STATE, List>(STATE.STATE_SEARCH_LIST, featureList);
                                        }
                                    })
                                    .onErrorResumeNext(throwable -> {
                                        // Errors are caught inside the per-keyword stream: if they
                                        // reached the outer stream it would terminate, and
                                        // bindSearchView would stop reacting to further typing.
                                        // The failure is logged and shown as
                                        // STATE_RECOMMEND_NO_RETRY.
                                        final String error = "doSearch onErrorResumeNext : " + throwable.getMessage();
                                        Logger2.logWithTag("SEARCH", error);
                                        return Observable.just(new Pair<STATE, List>(STATE_RECOMMEND_NO_RETRY,
                                                Collections.<ViewTypeProvider>emptyList()));
                                    });
                    return observable;
                })
                .map(pair -> {
                    // Rebuilds the list for each state; for example typing only spaces trims to an
                    // empty keyword, yields STATE_CLEAR, and here becomes the history list built
                    // from stored history and the current feature data.
                    if (pair.first == STATE_CLEAR) { // 历史记录
                        final List<SearchFeature.Feature> historyFeatures = SearchRepository.getInstance().getHistoryFeatures();
                        final List<ViewTypeProvider> items = StateTransformer.historyItems(historyFeatures, SearchRepository.getInstance().getFeature());
                        return new Pair<>(pair.first, items);
                    } else if (pair.first == STATE_RECOMMEND_NO_RETRY) { // 点击重试功能，加载提示条
                        final SearchFeature searchFeature = SearchRepository.getInstance().getFeature();
                        final String title_name = getApplication().getResources().getString(R.string.boss_search_clear_retry);
                        return new Pair<>(pair.first, StateTransformer.searchItems(searchFeature, title_name));
                    } else if (pair.first == STATE_RECOMMEND_NO_FEATURE) { // 无推荐
                        final SearchFeature searchFeature = SearchRepository.getInstance().getFeature();
                        final String title_name = getApplication().getResources().getString(R.string.boss_search_no_featrue);
                        return new Pair<>(pair.first, StateTransformer.searchItems(searchFeature, title_name));
                    } else {
                        return new Pair<>(pair.first, StateTransformer.listItems(pair.second));
                    }
                });

        return kObservable;
    }

    /**
     * One-shot search for a given keyword; with Observable.just there is no debounce or skip, so
     * the keyword goes straight through the same flow and its result replaces searchResult.
     */
    public void search(CharSequence keyword) {
        final Observable<CharSequence> textObserver = Observable.just(keyword);
        Disposable disposable =
                buildSearchFlow(textObserver)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())     // 放到主线程去处理
                        .subscribe(pair -> searchResult.setValue(pair));

        addDisposable(disposable);
    }

    /**
     * Wipes stored history and reloads recommendations, which resets uiState to LOADING and
     * republishes the screen.
     */
    public void resetHistory() {
        SearchRepository.getInstance().clearHistory();
        loadRecommendations();
    }

    public void addHistory(final HistoryFeature historyFeatures) {
        SearchRepository.getInstance().saveHistory(historyFeatures);
        // 等一阵再获取
        ApplicationUtils.postDelayed(() -> {
            List<ViewTypeProvider> items = StateTransformer.historyItems(SearchRepository.getInstance().getHistoryFeatures(),
                    SearchRepository.getInstance().getFeature());

            searchResult.setValue(new Pair<>(STATE_RECOMMEND_WITH_HISTORY, items));
        }, 500);
    }

    @Override
    protected void onCleared() {
        // Disposes this ViewModel's streams through the base class before releasing the shared
        // SearchRepository instance.
        super.onCleared();
        SearchRepository.getInstance().release();
    }
}
