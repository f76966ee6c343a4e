/*
 * Drives the all-dishes screen: loading every dish, a voice search for dishes, and a check whether
 * WaiMai is linked. onPresenterCreate registers three requests, each running its call on the io
 * scheduler and delivering on the main thread. The all-dishes request has its own error handler,
 * while the other two share one that shows a network-error toast. requestVoiceSearch stores the
 * search input in spuByVoice before triggering the search, whose factory reads that field when it
 * builds the call. The WaiMai result is not passed to the activity but saved as a boolean in
 * SharedPreferences under DishManagerConfigKeys.configName.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishHomeManagerActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishManagerConfigKeys;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AddDishResultByVoice;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuByVoice;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.ThirdBusinessBean;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

/**
 * 全部菜品相关presenter
 */

public class DishManagerPresenter extends BaseMvpViewState<DishHomeManagerActivity> {
    /**
     * Static ids from fixed strings' hashCodes, the same for every instance of this presenter.
     */
    private static final int dishManagerRequestId = "DishManagerPresenter".hashCode();
    private static final int searchRequestId = "DishManagerPresenterSearch".hashCode();
    private static final int waiMaiRequestId = "DishManagerPresenterWaiMai".hashCode();

    ApiService apiService;

    private DishSpuByVoice spuByVoice;

    @Override
    protected void onPresenterCreate(Bundle savedState) {
        super.onPresenterCreate(savedState);

        // Shared by the search and WaiMai requests; the all-dishes request handles its own errors.
        PresenterCallback<DishHomeManagerActivity, Throwable> errCallback = (dishManagerActivity,
                                                                             error) -> ToastUtils.showCenterToast(dishManagerActivity.getString(R.string.network_error));
        loadAllDishes();
        subscribeSearch(errCallback);
        loadWaiMaiRelated(errCallback);
    }

    /**
     * 加载全部菜品列表
     */
    private void loadAllDishes() {
        registerRequest(dishManagerRequestId, () -> apiService.getAllDish()
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                (activity, dishes) -> {
                    if (dishes == null) {
                        return;
                    }
                    // The success path needs a successful response and a live activity. Otherwise
                    // the else branch runs, so a successful response reaching a finishing activity
                    // also ends in handleError.
                    if ((dishes.isSuccess() && activity != null) && !activity.isFinishing()) {
                        activity.getAllDishesSuccess(dishes.getData());
                    } else {
                        if (activity != null && !activity.isFinishing()) {
                            activity.getAllDishesFailed();
                        }
                        // Called even when the activity is null or finishing, after the failure
                        // notice if the activity is alive.
                        ErrorHandler.handleError(activity, dishes);
                    }
                }, (dishManagerActivity, error) -> {
                    // Errors only notify a live activity; no toast is shown here, unlike the other
                    // two requests.
                    if (dishManagerActivity != null && !dishManagerActivity.isFinishing()) {
                        dishManagerActivity.getAllDishesFailed();
                    }
                });
    }

    /**
     * 注册语音搜索菜品请求
     */
    private void subscribeSearch(PresenterCallback<DishHomeManagerActivity, Throwable> errCallback) {
        registerRequest(searchRequestId,
                () -> apiService
                        .getSpuByVoiceWithPrice(spuByVoice)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                (activity, dishBeanApiResponse) -> {
                    if (dishBeanApiResponse == null) {
                        return;
                    }
                    Logger2.logTagged("speech", "presenter");
                    if ((dishBeanApiResponse.isSuccess() && activity != null) && !activity.isFinishing()) {
                        // getData() must be non-null on success, because both toString() and
                        // dishSpu are read from it.
                        Logger2.logTagged("speechresponse", dishBeanApiResponse.getData().toString());
                        activity.getDishByVoiceSuccess(dishBeanApiResponse.getData().dishSpu);
                    } else {
                        // A failed response is reported only to a live activity, with the
                        // response's error; nothing goes to ErrorHandler here.
                        if ((activity != null) && !activity.isFinishing()) {
                            activity.getDishByVoiceFailed(dishBeanApiResponse.getError());
                        }

                    }
                }, errCallback);
    }

    private void loadWaiMaiRelated(PresenterCallback<DishHomeManagerActivity, Throwable> errCallback) {
        registerRequest(waiMaiRequestId, () -> apiService
                        .getRelatedWaiMai()
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                (dishManagerActivity, partnerInfoBeanApiResponse) -> {
                    if (partnerInfoBeanApiResponse == null) {
                        return;
                    }
                    // Example: business 1 stores true, and any other business value stores false.
                    // A failed response or null data also stores false.
                    final String configName = DishManagerConfigKeys.configName;
                    SharedPreferences sharedPreferences = SharedPrefsUtils.getPreferences(dishManagerActivity);
                    if (partnerInfoBeanApiResponse.isSuccess() && partnerInfoBeanApiResponse.getData() != null) {
                        if (partnerInfoBeanApiResponse.getData().getBusiness() == 1) {
                            sharedPreferences.edit().putBoolean(configName, true).apply();
                        } else {
                            sharedPreferences.edit().putBoolean(configName, false).apply();
                        }
                    } else {
                        //接口请求失败按照否处理
                        sharedPreferences.edit().putBoolean(configName, false).apply();
                        // A successful response with null data also lands in this branch, so it
                        // stores false and goes to ErrorHandler.
                        ErrorHandler.handleError(dishManagerActivity, partnerInfoBeanApiResponse);
                    }
                }, errCallback);
    }

    public void cancelDishRequests() {
        startRequest(waiMaiRequestId);
        startRequest(dishManagerRequestId);
    }

    /**
     * 请求语音搜索结果
     *
     * @param voiceStr   识别结果
     * @param categoryId 分类id
     */
    public void requestVoiceSearch(String voiceStr, Integer categoryId) {
        // A fresh object each call, set before startRequest because the factory reads spuByVoice
        // when it builds the call; categoryId may be null.
        spuByVoice = new DishSpuByVoice();
        spuByVoice.keyword = voiceStr;
        spuByVoice.cateId = categoryId;
        startRequest(searchRequestId);
    }
}
