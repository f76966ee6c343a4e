/*
 * Subclasses build their views, call requestInfo for the method's data, and call verifyAndForward
 * or showChoices with the user's answer. Both network calls pass their replies to the main thread
 * through one Handler before any view is touched. showLoading and hideLoading count the requests
 * in flight and report 0 and 1 to callback. handleError sorts failed replies into three cases:
 * ending the step, leaving it to the caller, or showing a toast. The fill helpers stamp analytics
 * info with the page id, request code, action, confirm type and this instance's identity hash.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.retrofit.Error;

import java.util.HashMap;
import java.util.List;

import unnamed.ActionCallback;
import unnamed.ErrorChecker;
import unnamed.EventLogger;
import unnamed.NetworkService;
import unnamed.ResultCallback;
import unnamed.VerifyCallback;
import unnamed.VerifyContext;
import unnamed.VerifyStore;
import unnamed.ViewUtils2;
import unnamed.YodaUtils;
import unnamed.YodaVerifyListener;

/**
 * A screen of one verify method. It knows the request code it verifies and the step's page data,
 * sends the method's info and verify requests for it, and tells its listener how the step ended:
 * onYodaResponse when passed, onSuccess with the index of another option to go on with, onFailure
 * with a page to open (country codes, a web page, the description), onError when it can't go on.
 */
public abstract class BaseFragment extends Fragment {

    /** The page that offers the other verify methods of the step. */
    static final int CHOOSE_OTHER_TYPE = Integer.MAX_VALUE;

    /**
     * Hears every outcome of the step; every call to it is guarded by a null check.
     */
    public YodaVerifyListener verifyListener;

    /** Hears 0 when a request starts and 1 when it ends. */
    public ResultCallback<Integer> callback;

    protected String requestCode;

    protected VerifyContext verifyData;

    protected String action;

    /**
     * Bound to the main looper, so posted tasks run on the UI thread; its queue is emptied in
     * onDestroyView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Requests in flight; hideLoading never takes it below zero.
     */
    private int loadingCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requestCode = getArguments().getString("request_code");
        }
        // Both requestCode and the stored context may be null, so later uses of verifyData check
        // for null first.
        verifyData = VerifyStore.getContext(requestCode);
        if (verifyData != null && verifyData.result != null && verifyData.result.data != null) {
            Object bizAction = verifyData.result.data.get("action");
            action = bizAction == null ? null : bizAction.toString();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume, onPause and onHiddenChanged all report here, so a subclass has a single hook
        // for being shown or hidden.
        onVisibilityChanged(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        onVisibilityChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    @Override
    public void onDestroyView() {
        // Pending posts and delayed tasks are dropped before release, so a late network reply or
        // runDelayed task cannot reach a destroyed view.
        handler.removeCallbacksAndMessages(null);
        release();
        super.onDestroyView();
    }

    /** The analytics page id of the screen. */
    abstract String getPageCid();

    /** The verify method the screen is for. */
    abstract int getBizType();

    /**
     * Sent as the confirm type in analytics, not getBizType; it stays 0 unless a subclass
     * overrides it.
     */
    protected int getConfirmType() {
        return 0;
    }

    void release() {
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    /**
     * Clears what the user typed; includeAll also clears what the user would not retype.
     */
    protected void clearInput(boolean includeAll) {
    }

    void showLoading() {
        // Each showLoading needs a matching hideLoading, or isLoading stays true.
        loadingCount++;
        if (callback != null) {
            callback.onResult(0);
        }
    }

    void hideLoading() {
        if (loadingCount > 0) {
            loadingCount--;
        }
        if (callback != null) {
            // callback hears 1 on every hide, even while other requests are still running or the
            // count was already zero.
            callback.onResult(1);
        }
    }

    boolean isLoading() {
        return loadingCount > 0;
    }

    boolean isPageInvalid() {
        return getActivity() == null || isDetached() || isRemoving() || ViewUtils2.isActivityInvalid(getActivity());
    }

    /**
     * An error nothing else handles; true when there is no page left to show it on.
     */
    boolean handleCommonError() {
        // Only checks the page; an error reaching here is never shown.
        return isPageInvalid();
    }

    /**
     * Handles an error of the step's requests. A request code the server no longer takes ends the
     * step (true). An error that asks for another verification is left to the caller (false).
     * Any other error is shown when showMessage is set (false).
     */
    boolean handleError(String code, Error error, boolean showMessage) {
        // A null error or a gone page counts as handled, so callers stop without showing anything.
        if (error == null || isPageInvalid()) {
            return true;
        }
        if (ErrorChecker.isCodeError(error.code)) {
            YodaUtils.showToast(getActivity(), error.message);
            // Before the step ends, all input is cleared with includeAll, so nothing typed for the
            // refused code stays on screen.
            clearInput(true);
            if (verifyListener != null) {
                verifyListener.onError(code, error);
            }
            return true;
        }
        // This runs before showMessage is looked at, so an error that carries its own request code
        // is never toasted here.
        if (!TextUtils.isEmpty(error.requestCode)) {
            return false;
        }
        if (showMessage) {
            // Network errors show the fixed text instead of the server message.
            if (ErrorChecker.isNetworkError(error)) {
                YodaUtils.showToast(getActivity(), R.string.yoda_error_net);
            } else {
                YodaUtils.showToast(getActivity(), error.message);
            }
        }
        return false;
    }

    /**
     * The index of the option the step is on.
     */
    private String listIndex() {
        // A missing context or a negative value becomes 0; a requestCode of -1 gives "0", and 2
        // gives "2".
        return String.valueOf(verifyData == null ? 0 : Math.max(verifyData.requestCode, 0));
    }

    /**
     * Asks the server for what the method needs (its prompt, or a code sent); the answer arrives
     * on the main thread.
     */
    void requestInfo(HashMap<String, String> params, final VerifyCallback<YodaResult> callback) {
        // Sends the subclass's simple class name, its biz type, the action, the request code and
        // listIndex along with the caller's params.
        NetworkService.getInstance().fetchInfo(getClass().getSimpleName(), getBizType(), action, requestCode,
                listIndex(), params, new VerifyCallback<YodaResult>() {
                    @Override
                    public void onSuccess(final String type, final YodaResult data) {
                        // callback here is the parameter, not the field of the same name, and it
                        // is called without a null check, so callers must pass one.
                        runOnUi(() -> callback.onSuccess(type, data));
                    }

                    @Override
                    public void onError(final String type, final Error error) {
                        runOnUi(() -> callback.onError(type, error));
                    }
                });
    }

    /**
     * Sends what the user entered for checking; the answer arrives on the main thread.
     */
    void verify(HashMap<String, String> params, final YodaVerifyListener listener) {
        // Uses the legacy submit with the same arguments as requestInfo; all five outcomes reach
        // the main thread unchanged.
        NetworkService.getInstance().submitVerifyLegacy(getClass().getSimpleName(), getBizType(), action, requestCode,
                listIndex(), params, new YodaVerifyListener() {
                    @Override
                    public void onSuccess(final String code, final int status, final Bundle result) {
                        runOnUi(() -> listener.onSuccess(code, status, result));
                    }

                    @Override
                    public void onFailure(final String code, final int status, final Bundle result) {
                        runOnUi(() -> listener.onFailure(code, status, result));
                    }

                    @Override
                    public void onYodaResponse(final String code, final String response) {
                        runOnUi(() -> listener.onYodaResponse(code, response));
                    }

                    @Override
                    public void onCancel(final String code) {
                        runOnUi(() -> listener.onCancel(code));
                    }

                    @Override
                    public void onError(final String code, final Error error) {
                        runOnUi(() -> listener.onError(code, error));
                    }
                });
    }

    /**
     * Sends the entered values for checking and hands the outcome to the step's listener; a failed
     * check is shown and leaves the screen for another try.
     */
    void verifyAndForward(HashMap<String, String> params) {
        // The count rises once here, and every outcome below, cancel included, lowers it once.
        showLoading();
        verify(params, new YodaVerifyListener() {
            @Override
            public void onSuccess(String code, int option, Bundle result) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSuccess(code, option, result);
                }
            }

            @Override
            public void onFailure(String code, int nextType, Bundle result) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onFailure(code, nextType, result);
                }
            }

            @Override
            public void onYodaResponse(String code, String responseCode) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onYodaResponse(code, responseCode);
                }
            }

            // A cancel only ends loading; the step's listener is not told.
            @Override
            public void onCancel(String code) {
                hideLoading();
            }

            @Override
            public void onError(String code, Error error) {
                hideLoading();
                // The return value is ignored, so an error naming another request code ends here
                // with no toast and no listener call.
                handleError(code, error, true);
            }
        });
    }

    /**
     * One row per choice; tapping a row sends it under the key.
     */
    void showChoices(LinearLayout container, List<?> items, String key) {
        // Old rows are removed first, so a second call replaces the list; an empty list leaves the
        // container empty.
        container.removeAllViews();
        for (Object item : items) {
            TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.yoda_item_choice, container, false);
            // Each item is sent as its String.valueOf text, so a null item is sent as "null".
            final String text = String.valueOf(item);
            row.setText(text);
            row.setOnClickListener(v -> {
                HashMap<String, String> params = new HashMap<>();
                params.put(key, text);
                verifyAndForward(params);
            });
            container.addView(row);
        }
    }

    /**
     * The "prompt" of a passed info answer, when it has the given type.
     */
    <T> T getResultData(YodaResult result, Class<T> type) {
        // Only status 1 with data counts as passed; anything else gives null.
        if (result == null || result.status != 1 || result.data == null) {
            return null;
        }
        Object prompt = result.data.get("prompt");
        // A prompt of another type gives null instead of a ClassCastException.
        return type.isInstance(prompt) ? type.cast(prompt) : null;
    }

    /**
     * The prompt of an info answer, when the answer's "prompt" has the given shape.
     */
    Prompt parseResult(YodaResult result, Class<?> promptShape) {
        Object prompt = getResultData(result, promptShape);
        if (prompt == null) {
            return null;
        }
        // Round-trips the untyped map through JSON so Gson can bind it to Prompt. Keys with no
        // matching field are dropped, and a remaincount held as 3.0 in the map comes back as 3.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(prompt), Prompt.class);
    }

    /**
     * Lets the view's events name this screen and verification.
     */
    void setViewBid(EventLogger.PageInfoProvider view, String bid) {
        if (view != null) {
            fill(view, bid);
        }
    }

    EventLogger.PageInfoProvider getBidParams(String bid) {
        return fill(new EventLogger.PageInfo(), bid);
    }

    private EventLogger.PageInfoProvider fill(EventLogger.PageInfoProvider info, String bid) {
        // The page key is this fragment's identity hash in decimal, so all events of one screen
        // instance share it.
        return info.setBid(bid).setPageCid(getPageCid()).setRequestCode(requestCode).setAction(action)
                .setConfirmType(getConfirmType()).setPageInfoKey(String.valueOf(System.identityHashCode(this)));
    }

    /**
     * The "use another method" entry: shown while the step has other options; tapping it runs
     * before and opens the list of the options.
     */
    void setupChooseOtherType(View root, int viewId, String bid, final ActionCallback before) {
        View view = root.findViewById(viewId);
        if (view == null) {
            return;
        }
        if (view instanceof EventLogger.PageInfoProvider) {
            setViewBid((EventLogger.PageInfoProvider) view, bid);
        }
        // The entry shows only with more than one option; with a single option or no context it is
        // hidden.
        boolean hasOthers = verifyData != null && verifyData.typeList().size() > 1;
        view.setVisibility(hasOthers ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            if (before != null) {
                // before runs ahead of the listener call, while this screen is still current.
                before.onAction();
            }
            if (verifyListener != null) {
                // Reports a failure whose next type is CHOOSE_OTHER_TYPE, with no result bundle.
                verifyListener.onFailure(requestCode, CHOOSE_OTHER_TYPE, null);
            }
        });
    }

    void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            // A disabled view is drawn at half opacity.
            view.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    void runDelayed(Runnable task, long delayMillis) {
        // Runs on the main thread after the delay, unless onDestroyView clears the queue first.
        handler.postDelayed(task, delayMillis);
    }

    void runOnUi(Runnable task) {
        // On the main thread the task runs at once and synchronously; from another thread it is
        // posted, and it is dropped if the view is destroyed before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
