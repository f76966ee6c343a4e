/*
 * Shows an activation-code dialog, sends the entered code to the server and reports the result to
 * a listener. The constructor inflates the layout once and wires the listeners, and every `show()`
 * places that same view into a newly created `NormalDialog`. A click on the activate button runs
 * `onActivateClick`, then `activate`, which posts an `ActivateTO` off the main thread and checks
 * the returned token on the main thread. `appInfo`, set through `setAppInfo`, decides whether the
 * no-tip row is visible and which analytics events `trackAction` records. Closing the dialog hides
 * the keyboard and disposes the pending requests that are held in `subscription`.
 */
package com.meituan.sankuai.erpboss.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.components.erp.platform.util.DialogUtil;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ActivateTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.StringTriple;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.widget.NormalDialog;
import com.sankuai.ng.common.log.LogDispatcher;
import com.sankuai.ng.common.utils.KeyboardUtils;
import com.sankuai.ng.common.utils.ScreenUtils;
import com.sankuai.ng.commonutils.EmptyUtils;
import com.sankuai.ng.commonutils.StringUtils2;
import com.sankuai.ng.commonutils.ToastUtil2;

import java.util.HashMap;

import mt.protect.Installer;

import unnamed.AccountSession;
import unnamed.IoScheduler;
import unnamed.MainThreadScheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.TokenEncoder;

public class WaimaiActiveDialog implements View.OnClickListener {

    private final ApiServiceNew apiService = ApiFactory.getNewApiServce();
    public final String defaultTitle = "";
    public final String defaultMessage = "";
    /**
     * The action constants are only compared inside `trackAction`, where each one selects which
     * statistics call fires.
     */
    public final String actionShow = "ACTION_SHOW";
    public final String actionToBuy = "ACTION_TO_BUY";
    public final String actionNoTip = "ACTION_NO_TIP";
    public final String actionClose = "ACTION_CLOSE";
    public final String actionConfirm = "ACTION_CONFIRM";
    /**
     * 激活来源-外卖预下单
     */
    private final String activateSource = "meituanWaimaiPreOrder";
    private Context context;
    /**
     * A new dialog is created on every `show()`, so this holds only the most recent one, and
     * `dismissDialog` acts on that one alone.
     */
    private NormalDialog dialog;
    private ViewGroup contentView;
    private EditText activeCodeEdit;
    private TextView activateButton;
    private CheckBox noTipCheckBox;
    private TextView titleView;
    private TextView messageView;
    private ActiveDialogListener listener;
    private StringTriple appInfo;
    private TextView closeButton;
    /**
     * Created lazily by `addSubscription` and set back to null by `clearSubscription`, so each
     * round of requests after a dismissal gets a fresh container.
     */
    private CompositeDisposable subscription;

    public WaimaiActiveDialog(Context context) {
        this.context = context;
        // The views must exist before any setter runs, because `setAppInfo` dereferences
        // `closeButton` and `contentView` without a null check.
        initView(context);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置消息
     *
     * @param message
     */
    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * 设置工作台应用信息
     *
     * @param appInfo
     */
    public void setAppInfo(StringTriple appInfo) {
        // A null argument leaves the previous `appInfo` in place, and with it the previous button
        // label and row visibility.
        if (appInfo == null) {
            return;
        }
        this.appInfo = appInfo;

        // Only the "appLogin" source shows the no-tip row. For every other source the row is
        // hidden, so the user cannot toggle the checkbox and it keeps whatever state it already
        // has.
        if ("appLogin".equals(this.appInfo.getFirstValue())) {
            closeButton.setText("");
            contentView.findViewById(R.id.noTipLayout).setVisibility(View.VISIBLE);
        } else {
            closeButton.setText("");
            contentView.findViewById(R.id.noTipLayout).setVisibility(View.GONE);
        }

    }

    /**
     * 初始化视图样式
     */
    @SuppressLint("InflateParams")
    private void initView(Context context) {
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.boss_dialog_wm_pre_active, null);
        titleView = contentView.findViewById(R.id.title);
        messageView = contentView.findViewById(R.id.message);
        activeCodeEdit = contentView.findViewById(R.id.wm_active_et);
        activateButton = contentView.findViewById(R.id.wm_active_bt);
        noTipCheckBox = contentView.findViewById(R.id.noTip_checkbox);
        closeButton = contentView.findViewById(R.id.wm_close_bt);

        // The tip text is built before its click listener is attached, and both use the same
        // `wm_active_tip1` view.
        setTipText(context, contentView);
        contentView.findViewById(R.id.wm_active_tip1).setOnClickListener(this);
        closeButton.setOnClickListener(this);
        contentView.findViewById(R.id.noTipLayout).setOnClickListener(this);

        // The button starts disabled and is re-evaluated after every edit, so it is enabled only
        // while the field holds at least one character.
        activateButton.setEnabled(false);
        bindActivateButton(contentView);
        activeCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateActivateButton();
            }
        });
    }

    /**
     * 同步确认按钮状态
     */
    private void updateActivateButton() {
        // Whitespace counts as text here, so a code of "  " still enables the button.
        activateButton.setEnabled(!TextUtils.isEmpty(activeCodeEdit.getText().toString()));
    }

    /**
     * 绑定激活按钮事件
     *
     * @param contentView
     */
    private void bindActivateButton(ViewGroup contentView) {
        // This finds the same view as `activateButton`; the result is just registered with this
        // class's click handler.
        View activeButton = contentView.findViewById(R.id.wm_active_bt);
        activeButton.setOnClickListener(this);
    }

    /**
     * 绑定事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wm_active_bt:
                onActivateClick();
                break;
            case R.id.wm_active_tip1:
                trackAction(actionToBuy);
                openPurchasePage();
                break;
            case R.id.noTipLayout:
                // Tapping anywhere in the row flips the checkbox, so the row as a whole acts as
                // the checkbox's hit area.
                noTipCheckBox.setChecked(!noTipCheckBox.isChecked());
                break;
            case R.id.wm_close_bt:
                // The close event is recorded before dismissing. The no-tip event and the callback
                // fire only when a listener is set, so without a listener a checked box is never
                // tracked.
                trackAction(actionClose);
                dismissDialog();
                if (listener != null) {
                    if (noTipCheckBox.isChecked()) {
                        trackAction(actionNoTip);
                    }
                    listener.onDialogClosed(noTipCheckBox.isChecked(), appInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开购买页面
     */
    private void openPurchasePage() {
        // The keyboard is hidden first so it does not stay open over the page that the
        // `ACTION_VIEW` intent opens.
        hideKeyboard();
        String encodedStr = "";
        String decodeStr = Installer.decodeString(encodedStr);
        Uri uri = Uri.parse(decodeStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 激活按钮点击
     */
    private void onActivateClick() {
        // A missing field or a null `Editable` shows a failure toast. An empty code returns
        // silently, which is normally unreachable because the button is disabled while the field
        // is empty.
        if (activeCodeEdit == null) {
            ToastUtil2.show("开通失败，请重试");
            return;
        }

        Editable editable = activeCodeEdit.getText();
        if (editable == null) {
            ToastUtil2.show("开通失败，请重试");
            return;
        }

        String code = editable.toString();
        if (StringUtils2.isEmpty(code)) {
            return;
        }

        // The confirm event is recorded before the request is made, so it counts every attempt,
        // whatever the outcome.
        trackAction(actionConfirm);
        activate(code);
    }

    /**
     * 激活请求
     *
     * @param code
     */
    private void activate(String code) {
        ActivateTO activateTO = new ActivateTO();
        activateTO.setActivationCode(code);
        // The request token is derived from type 5 and the current POI id. For POI 1001,
        // `encode("5_1001")` gives `t`, and the `bizToken` sent is `encode(t + t)`.
        activateTO.setType(5);
        activateTO.setActivateSource(activateSource);
        String type = TokenEncoder.encode(activateTO.getType() + "_" + PoiSession.getInstance().getPoiId());
        activateTO.setBizToken(TokenEncoder.encode(type + type));

        // The network call runs on the IO scheduler, and the callbacks are delivered on the main
        // thread so they can touch views and show toasts.
        Disposable disposable = apiService.activateMTWaimai(activateTO)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(response -> {
                    // A null response is dropped with no toast or callback.
                    if (response != null) {
                        if (response.getCode() == 200 && response.getData() != null
                                && !TextUtils.isEmpty(response.getData().getBizToken())) {
                            // Success requires the returned `bizToken` to equal `encode(u + u)`,
                            // where `u` is `encode("true_" + poiId)`. For POI 1001, `u` is
                            // `encode("true_1001")`. A code 200 whose token differs shows only a
                            // toast and leaves the dialog open.
                            String trueType = TokenEncoder.encode("true_" + PoiSession.getInstance().getPoiId());
                            String bizToken = TokenEncoder.encode(trueType + trueType);
                            if (response.getData().getBizToken().equals(bizToken)) {
                                hideKeyboard();
                                // The listener is told about the success before `dismissDialog`,
                                // and the dismissal then disposes the subscriptions through the
                                // dismiss listener.
                                if (listener != null) {
                                    listener.onActivated(true, (String)null);
                                }
                                dismissDialog();
                                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any response that is not 200, or that carries no data or token,
                            // shows the server's error text if there is one and a fixed toast
                            // otherwise.
                            if (!EmptyUtils.isEmpty(response.getError())) {
                                Toast.makeText(context, response.getError(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, throwable -> {
                    // A transport or parsing failure is both shown to the user and logged with its
                    // throwable.
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    LogDispatcher.error("", "", throwable);
                });

        addSubscription(disposable);
    }

    /**
     * 填充激活提示文字
     */
    private void setTipText(Context context, ViewGroup contentView) {
        // Each span covers the full length of its own piece, and `SpannableStringBuilder.append`
        // keeps the spans, so the combined text shows black followed by blue.
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.biz_black1));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.boss_to_get_active_code_color));

        SpannableString tipText = new SpannableString("没有激活码？");
        tipText.setSpan(blackSpan, 0, tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString buyText = new SpannableString("");
        buyText.setSpan(blueSpan, 0, buyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tipText);
        builder.append(buyText);

        TextView tip = contentView.findViewById(R.id.wm_active_tip1);
        tip.setText(builder);
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog() {
        // The `isShowing` check makes this safe to call both before the first `show()` and after
        // the dialog has already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Any dialog still showing is closed first, so repeated calls never leave two dialogs
        // holding the same `contentView`.
        dismissDialog();
        dialog = NormalDialog.create(context);
        dialog.setContentView(this.contentView);
        // The dialog width is 72% of the screen width, truncated to an int. For a 1080-pixel-wide
        // screen that gives 777.
        dialog.setWidth((int) (ScreenUtils.getScreenWidth(context) * 0.72));
        // Back presses and outside touches cannot close the dialog, so it can only be left through
        // the close button or a successful activation.
        dialog.setDismissible(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested only once the window is showing, so the code field has
                // a window to attach to.
                KeyboardUtils.showKeyboard(activeCodeEdit);
            }
        });
        dialog.setOnDismissListener(  dialog -> {
             hideKeyboard();
             // Disposing here drops any activation still in flight, so its result never reaches
             // the listener after the dialog has gone.
             clearSubscription();
        });
        DialogUtil.show(dialog);

        // This is a no-op until `setAppInfo` has supplied a value, so call `setAppInfo` before
        // `show()` if the page view should be recorded.
        trackAction(actionShow);
    }

    /**
     * Track
     *
     * @param action
     */
    public void trackAction(final String action) {
        if (appInfo == null) {
            return;
        }

        // The map carries only the current account id, and it is attached to every event this
        // method sends.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("", AccountSession.getInstance().getAccountId());
        // The "appLogin" source records all five actions. "appWaimai" has no branch for the no-tip
        // action, and any other source records nothing.
        if ("appLogin".equals(appInfo.getFirstValue())) {
            if (actionShow.equals(action)) {
                StatsTracker.trackPageWithMap("", maps);
            } else if (actionToBuy.equals(action)) {
                StatsTracker.trackClickWithMap("", "", maps);
            } else if (actionNoTip.equals(action)) {
                StatsTracker.trackClickWithMap("", "", maps);
            } else if (actionClose.equals(action)) {
                StatsTracker.trackClickWithMap("", "", maps);
            } else if (actionConfirm.equals(action)) {
                StatsTracker.trackClickWithMap("", "", maps);
            }
        } else if ("appWaimai".equals(appInfo.getFirstValue())) {
            if (actionShow.equals(action)) {
                StatsTracker.trackPageWithMap("", maps);
            } else if (actionToBuy.equals(action)) {
                StatsTracker.trackClickWithMap("", "", maps);
            } else if (actionClose.equals(action)) {
                StatsTracker.trackClickWithMap("", "", maps);
            } else if (actionConfirm.equals(action)) {
                StatsTracker.trackClickWithMap("", "", maps);
            }
        }
    }

    private void hideKeyboard() {
        // Only an Activity context has a window, which the visibility check needs, so any other
        // context skips hiding.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle is applied only when the keyboard looks open, because toggling a closed
        // keyboard would open it.
        if (inputMethodManager != null && isKeyboardVisible()) {
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
    }

    private boolean isKeyboardVisible() {
        try {
            if (context == null || !(context instanceof Activity)) {
                return false;
            }
            Activity activity = (Activity) context;
            int screenHigh = activity.getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // 键盘显示时屏幕高度的2/3大于rect的bottom，依此判断键盘是否开启
            LogDispatcher.info("WaimaiActiveDialog", "screenHigh: " + screenHigh + " rectViewBom : " + rect.bottom);
            // The keyboard counts as open when the visible frame ends above two thirds of the
            // decor height. For a height of 1800 the limit is 1200, so a bottom of 1000 means
            // open. Multiplying before dividing avoids truncating the height first.
            return screenHigh * 2 / 3 > rect.bottom;
        } catch (Exception e) {
            // Any exception while measuring is logged, and the keyboard is treated as hidden.
            LogDispatcher.info(e);
        }

        return false;
    }

    private void addSubscription(Disposable disposable) {
        if (disposable == null) {
            return;
        }

        // A disposed `CompositeDisposable` disposes anything added to it at once, so
        // `clearSubscription` nulls the field and this check creates a fresh container.
        if (subscription == null) {
            subscription = new CompositeDisposable();
        }
        subscription.add(disposable);
    }

    private void clearSubscription() {
        if (subscription == null || subscription.isDisposed()) {
            return;
        }
        subscription.dispose();
        // Setting the field to null is what lets the next request start a new composite instead of
        // adding to a disposed one.
        subscription = null;
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setListener(ActiveDialogListener listener) {
        this.listener = listener;
    }

    public interface ActiveDialogListener {
        /**
         * 激活回调
         *
         * @param result
         * @param isCancel
         */
        void onActivated(boolean result, String isCancel);

        /**
         * 关闭回调
         *
         * @param noTip
         * @param appInfo
         */
        void onDialogClosed(boolean noTip, StringTriple appInfo);
    }
}
