/*
 * Asks the server whether the activation prompt should appear for a given source and, if so, shows
 * a WaimaiActiveDialog over the top activity. For the appLogin source, a per-session daily counter
 * in SharedPreferences caps how often the prompt appears each day at the limit the server returns.
 * The dialog's callback carries the rest of the flow. A failed activation shows a toast. Closing
 * with the notice option asks the server to stop reminders and then shows a NoMoreRemindDialog
 * with the text and image the server sent. Both requests use one ApiServiceNew held by the
 * singleton, with results observed on the main thread.
 */
package com.meituan.sankuai.erpboss.dialog;

import android.content.SharedPreferences;

import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.NoMoreRemindersReqBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.QueryNeedPopWindowReqBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.QueryNeedPopWindowResultTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.StringTriple;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.CustomActivityManager;
import com.meituan.sankuai.erpboss.utils.DateUtils;
import com.sankuai.ng.commonutils.EmptyUtils;
import com.sankuai.ng.commonutils.ToastUtil2;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;
import unnamed.Logger2;
import unnamed.MainThreadScheduler;
import unnamed.SharedPrefsUtils;

/**
 * 外卖开通弹窗的查询和展示
 */
public class PopWindowManager {

    private static PopWindowManager instance;

    /**
     * 网络接口代理对象
     */
    private final ApiServiceNew apiService;

    public static synchronized PopWindowManager getInstance() {
        if (instance == null) {
            instance = new PopWindowManager();
        }
        return instance;
    }

    private PopWindowManager() {
        // Fetched once here and reused by queryPopWindow and disableReminders.
        apiService = ApiFactory.getNewApiServce();
    }

    /**
     * source is sent to the server and also decides in showPopWindow whether the daily cap
     * applies; only the exact string appLogin does.
     */
    public void queryPopWindow(final String source) {
        QueryNeedPopWindowReqBean reqBean = new QueryNeedPopWindowReqBean();
        // disableReminders sends the same type value, so both requests refer to the same kind of
        // prompt.
        reqBean.setType(5);
        reqBean.setSource(source);
        apiService.queryNeedPopWindow(reqBean)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Observer<ApiResponse<QueryNeedPopWindowResultTO>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ApiResponse<QueryNeedPopWindowResultTO> queryNeedPopWindowResultTOApiResponse) {
                        if (queryNeedPopWindowResultTOApiResponse != null && queryNeedPopWindowResultTOApiResponse.isSuccess()) {
                            QueryNeedPopWindowResultTO data = queryNeedPopWindowResultTOApiResponse.getData();
                            // Only a successful response reaches showPopWindow, together with the
                            // source the query was made for; anything else is only logged.
                            showPopWindow(data, source);
                        } else {
                            if (queryNeedPopWindowResultTOApiResponse != null && queryNeedPopWindowResultTOApiResponse.getError() != null) {
                                Logger2.e("queryNeedPopWindow onError", queryNeedPopWindowResultTOApiResponse.getError());
                            } else {
                                Logger2.e("queryNeedPopWindow onError");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.e("queryNeedPopWindow onError", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reports the opt-out for the given source; the result is only logged on failure and never
     * shown to the user.
     */
    public void disableReminders(String eventSource) {
        NoMoreRemindersReqBean reqBean = new NoMoreRemindersReqBean();
        reqBean.setSource(eventSource);
        reqBean.setType(5);
        apiService.noMoreReminders(reqBean)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        if (apiResponse != null && apiResponse.isSuccess()) {

                        } else {
                            if (apiResponse != null && apiResponse.getError() != null) {
                                Logger2.e("queryNeedPopWindow onError", apiResponse.getError());
                            } else {
                                Logger2.e("queryNeedPopWindow onError");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.e("noMoreReminders onError", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 显示弹窗
     */
    private void showPopWindow(QueryNeedPopWindowResultTO popWindowInfo, String source) {
        // Nothing is shown without a top activity to host the dialog, or when the server says not
        // to pop it.
        if (CustomActivityManager.INSTANCE.getTopActivity() == null || !popWindowInfo.isPopWindow()) {
            return;
        }

        // Starts true, so every source other than appLogin skips the cap and shows whenever the
        // server allows it.
        boolean needShowDialog = true;
        if ("appLogin".equals(source)) {
            int appLoginFrequencyForEveryDay = 0;
            // Both keys include the session id, so each session keeps its own count and last-show
            // time.
            String SP_POP_WINDOW_FREQUENCY = "popWindowFrequency_" + PoiSession.getInstance().getSessionId();
            String POP_WINDOW_LAST_SHOW_TIME = "popWindowLastShowTime_" + PoiSession.getInstance().getSessionId();
            SharedPreferences sharedPreferences = SharedPrefsUtils.getPreferences(CustomActivityManager.INSTANCE.getTopActivity());
            int popWindowFrequency = sharedPreferences.getInt(SP_POP_WINDOW_FREQUENCY, 0);
            long popWindowLastShowTime = sharedPreferences.getLong(POP_WINDOW_LAST_SHOW_TIME, 0);
            // The stored count counts only if the last show was on the same day; otherwise it
            // starts over from zero. Example with a server limit of 2: a count of 2 saved today
            // blocks the dialog, while a count of 2 saved yesterday is read as 0, and 0 is less
            // than 2, so the dialog shows and 1 is stored.
            boolean isSameDay = DateUtils.isSameDay(popWindowLastShowTime, System.currentTimeMillis());
            if (isSameDay) {
                appLoginFrequencyForEveryDay = popWindowFrequency;
            }
            if (popWindowInfo.getPopWindowCountForEveryDay() > appLoginFrequencyForEveryDay) {
                needShowDialog = true;
            } else {
                needShowDialog = false;
            }
            // The count and time are saved before the dialog is shown, so a show is counted even
            // if the dialog is closed without any action.
            if (needShowDialog) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(SP_POP_WINDOW_FREQUENCY, appLoginFrequencyForEveryDay + 1);
                editor.putLong(POP_WINDOW_LAST_SHOW_TIME, System.currentTimeMillis());
                editor.apply();
            }
        }

        if (!needShowDialog) {
            return;
        }

        WaimaiActiveDialog dialog = new WaimaiActiveDialog(CustomActivityManager.INSTANCE.getTopActivity());
        dialog.setTitle(popWindowInfo.getTipsTitle());
        dialog.setMessage(popWindowInfo.getTips());
        dialog.setListener(createCallback());
        // The triple carries the source, the opt-out text and the opt-out image url through the
        // dialog, so the close callback can use them without keeping state in this manager.
        StringTriple appInfo = new StringTriple();
        appInfo.setFirstValue(source);
        appInfo.setSecondValue(popWindowInfo.getNoMoreRemindersTips());
        appInfo.setThirdValue(popWindowInfo.getNoMoreRemindersImageUrl());
        dialog.setAppInfo(appInfo);
        dialog.show();
    }

    /**
     * 不再提示弹窗文案和logo
     */
    private void showNoticeDialog(String noMoreRemindersTips, String noMoreRemindersImageUrl) {
        // The notice is skipped when no activity is on top, but by then disableReminders has
        // already been sent.
        if (CustomActivityManager.INSTANCE.getTopActivity() == null) {
            return;
        }
        NoMoreRemindDialog dialog = new NoMoreRemindDialog(CustomActivityManager.INSTANCE.getTopActivity());
        dialog.setTitle(noMoreRemindersTips);
        dialog.setTipImage(noMoreRemindersImageUrl);
        dialog.show();
    }

    /**
     * 创建弹窗回调
     *
     * @return
     */
    private WaimaiActiveDialog.ActiveDialogListener createCallback() {
        return new WaimaiActiveDialog.ActiveDialogListener() {
            @Override
            public void onActivated(boolean success, String error) {
                // Only failures are handled here; a null or empty error falls back to the default
                // toast.
                if (!success) {
                    // 开通失败
                    if (EmptyUtils.isEmpty(error)) {
                        ToastUtil2.show("");
                    } else {
                        ToastUtil2.show(error);
                    }
                }
            }

            @Override
            public void onDialogClosed(boolean showNotice, StringTriple appInfo) {
                // Both steps run only when the dialog reports the notice choice and hands the
                // triple back; any other close does nothing here.
                if (showNotice && appInfo != null) {
                    //关闭弹窗,点击'不再提醒'
                    disableReminders(appInfo.getFirstValue());
                    showNoticeDialog(appInfo.getSecondValue(), appInfo.getThirdValue());
                }
            }
        };
    }
}
