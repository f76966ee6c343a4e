/*
 * Shows a modal dialog in which the user types an activation code and submits it to the server.
 * The content view is inflated once in the constructor and reused, while each show call builds a
 * fresh NormalDialog around it. Confirm stays enabled only for non-empty input; confirming sends a
 * request carrying a derived bizToken on an io scheduler and handles the answer on the main
 * thread. Success requires the returned token to match one computed locally; dismissing hides the
 * keyboard and disposes pending requests.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.components.erp.platform.util.DialogUtil;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ActivateTO;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.widget.LoadingDialog2;
import com.meituan.sankuai.erpboss.widget.NormalDialog;
import com.sankuai.ng.common.log.LogDispatcher;
import com.sankuai.ng.common.utils.KeyboardUtils;
import com.sankuai.ng.common.utils.ScreenUtils;
import com.sankuai.ng.commonutils.EmptyUtils;
import com.sankuai.ng.commonutils.StringUtils2;
import com.sankuai.ng.commonutils.ToastUtil2;

import mt.protect.Installer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.IoScheduler;
import unnamed.MainThreadScheduler;
import unnamed.TokenEncoder;

public class WaimaiActivateDialog implements View.OnClickListener {
    /**
     * Created anew for each request and set back to null when hidden, so hideLoading can be called
     * repeatedly.
     */
    private LoadingDialog2 loadingDialog;
    private final ApiServiceNew apiService = ApiFactory.getNewApiServce();
    /**
     * Created lazily by addDisposable and set to null after disposal, because a disposed container
     * would dispose anything added to it later.
     */
    private CompositeDisposable compositeDisposable;
    private final String placeholderCode;
    private final String placeholderText;
    private NormalDialog dialog;

    private ViewGroup contentView;
    private TextView descText;
    private EditText codeInput;
    private TextView confirmButton;
    private ActivateCallback callback;
    private Context context;

    public void setCallback(ActivateCallback callback) {
        this.callback = callback;
    }

    /**
     * Views are inflated here, so setDescription and setCallback may be called before show.
     */
    public WaimaiActivateDialog(Context context) {
        placeholderCode = "";
        placeholderText = "";
        this.context = context;
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.boss_dialog_wm_renew, null);
        codeInput = contentView.findViewById(R.id.wm_renew_et);
        descText = contentView.findViewById(R.id.wm_renew_content);
        confirmButton = contentView.findViewById(R.id.wm_renew_confirm);
        bindDescClickListeners(context, contentView);
        // Starts disabled because the input starts empty; the watcher below keeps it in step
        // afterwards.
        confirmButton.setEnabled(false);
        bindClickListeners(contentView);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including deletes and pastes, so the button state follows
                // the current text.
                updateConfirmState();
            }
        });
    }

    private void updateConfirmState() {
        confirmButton.setEnabled(!TextUtils.isEmpty(codeInput.getText().toString()));
    }

    private void bindClickListeners(ViewGroup contentView) {
        View cancel = contentView.findViewById(R.id.wm_renew_cancel);
        cancel.setOnClickListener(this);

        View confirm = contentView.findViewById(R.id.wm_renew_confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; the description link and its icon lead to the same action.
        int i = view.getId();
        if (i == R.id.wm_renew_cancel) {
            // The dialog is closed before the callback hears about the cancel.
            dismissDialog();
            if (callback != null) {
                callback.onCancel();
            }
        } else if (i == R.id.wm_renew_confirm) {
            onConfirmClicked();
        } else if (i == R.id.wm_renew_desc_get) {
            openRenewLink();
        } else if (i == R.id.wm_renew_desc_icon) {
            openRenewLink();
        }
    }

    private void openRenewLink() {
        // The keyboard is hidden before another activity takes over the screen.
        hideKeyboard();
        String url = Installer.decodeString("");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
        StatsTracker.trackEvent("", "");
    }

    private void onConfirmClicked() {
        // An empty code returns without feedback, which the disabled button normally prevents;
        // only a missing input view or text reaches the failure toast.
        if (codeInput != null) {
            Editable text = codeInput.getText();
            if (text != null) {
                String activationCode = text.toString();
                if (StringUtils2.isEmpty(activationCode)) {
                    return;
                }
                activate(activationCode);
                return;
            }
        }
        ToastUtil2.show("开通失败，请重试");
    }

    private void activate(String activationCode) {
        // The loading dialog is shown before the request and hidden in doFinally, which runs on
        // success, error and disposal alike.
        showLoading();
        ActivateTO requestBody = new ActivateTO();
        requestBody.setActivationCode(activationCode);
        requestBody.setType(5);
        requestBody.setActivateSource("renew");
        // With type 5 and a poi id of 123, origin becomes the string 5123.
        String type = requestBody.getType() + "";
        String poiId = PoiSession.getInstance().getPoiId();
        String origin = type + poiId;
        // the token is the hash of the doubled hash of type and poi id
        String temp = TokenEncoder.encode(origin);
        requestBody.setBizToken(TokenEncoder.encode(temp + temp));
        // The call is subscribed on the io scheduler and observed on the main thread, so the
        // handlers below may touch views and show toasts.
        Disposable disposable = apiService.activateMTWaimai(requestBody)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .doFinally(() -> {
                    hideLoading();
                })
                .subscribe(response -> {
                    // A null response ends the handler silently, leaving the dialog open.
                    if (response == null) {
                        return;
                    }
                    // Success needs code 200, a data body and a non-empty bizToken; anything else
                    // shows the server's error text or a fallback toast.
                    if (response.getCode() == 200 && response.getData() != null && !TextUtils.isEmpty(response.getData().getBizToken())) {
                        // the server answers with the token built the same way from "true_" and the poi id
                        String key = "true_" + PoiSession.getInstance().getPoiId();
                        String channel = TokenEncoder.encode(key);
                        String token = TokenEncoder.encode(channel + channel);
                        // A token that does not match the local one is treated as failure: a toast
                        // is shown and the dialog stays open.
                        if (response.getData().getBizToken().equals(token)) {
                            hideKeyboard();
                            if (callback != null) {
                                callback.onActivated(true, null);
                            }
                            // Dismissing triggers the dismiss listener, which hides the keyboard
                            // and disposes this request's subscription.
                            dismissDialog();
                        } else {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (!EmptyUtils.isEmpty(response.getError())) {
                            Toast.makeText(context, response.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, e -> {
                    // Errors from the request surface as a toast and are logged with the
                    // throwable.
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    LogDispatcher.info("", e);
                });
        // Registered so that dismissing the dialog cancels a request still in flight.
        addDisposable(disposable);
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog2(context);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void bindDescClickListeners(Context context, ViewGroup contentView) {
        View get = contentView.findViewById(R.id.wm_renew_desc_get);
        View icon = contentView.findViewById(R.id.wm_renew_desc_icon);

        get.setOnClickListener(this);
        icon.setOnClickListener(this);
    }

    private void dismissDialog() {
        hideLoading();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        // Closes any earlier dialog before a new one takes the same content view.
        dismissDialog();
        dialog = NormalDialog.create(context);
        dialog.setContentView(contentView);
        // 72 percent of the screen width, truncated to an int: a 1080-pixel screen gives 777.
        int width = (int) (ScreenUtils.getScreenWidth(context) * 0.72);
        dialog.setWidth(width);
        // Outside touches do not cancel the dialog; within this class it is closed through
        // dismissDialog, reached from cancel, a successful activation or the next show.
        dialog.setDismissible(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(dialog -> {
            KeyboardUtils.showKeyboard(codeInput);
        });
        dialog.setOnDismissListener(dialog -> {
            hideKeyboard();
            disposeSubscriptions();
        });
        DialogUtil.show(dialog);
        StatsTracker.trackClick("", "");
    }

    private void hideKeyboard() {
        if (context != null && context instanceof Activity) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && isKeyboardShowing()) {
                // toggleSoftInput flips the keyboard state, so the isKeyboardShowing check keeps
                // it from opening a hidden keyboard.
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
        }
    }

    private boolean isKeyboardShowing() {
        try {
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                int screenHigh = activity.getWindow().getDecorView().getHeight();
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                LogDispatcher.info("WaimaiActiveDialog", "screenHigh: " + screenHigh + " rectViewBom : " + rect.bottom);
                // the keyboard counts as shown when the visible frame ends above two thirds of the window
                return screenHigh * 2 / 3 > rect.bottom;
            }
        } catch (Exception e) {
            LogDispatcher.info(e);
        }
        // A non-Activity context or any exception while measuring yields false.
        return false;
    }

    private void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    private void disposeSubscriptions() {
        // Nothing to do when no request was added since the last disposal.
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            return;
        }
        compositeDisposable.dispose();
        compositeDisposable = null;
    }

    /**
     * Both methods are invoked on the main thread; the code here calls onActivated only with true
     * and null.
     */
    public interface ActivateCallback {
        void onCancel();

        void onActivated(boolean result, String arg);
    }

    public void setDescription(String desc) {
        // The description is parsed as HTML, so markup tags become styled text rather than literal
        // characters.
        Spanned spanned = Html.fromHtml(desc);
        descText.setText(spanned);
    }
}
