/*
 * Shows a modal dialog where the user types an activation code, sends it to the server and checks
 * the token in the reply before reporting success to a listener. The constructor inflates and
 * wires the content view. show7 then wraps that view in a new NormalDialog. The confirm button
 * calls submitActivation and then activate, which runs the request on an IO scheduler and handles
 * the result on the main thread. A loading dialog covers the request. Dismissing the dialog hides
 * the keyboard and disposes any request still running, so its callbacks no longer fire.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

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
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.widget.LoadingDialog2;
import com.meituan.sankuai.erpboss.widget.NormalDialog;
import com.sankuai.ng.common.log.LogDispatcher;
import com.sankuai.ng.common.utils.KeyboardUtils;
import com.sankuai.ng.common.utils.ScreenUtils;
import com.sankuai.ng.commonutils.EmptyUtils;
import com.sankuai.ng.commonutils.StringUtils2;
import com.sankuai.ng.commonutils.ToastUtil2;

import mt.protect.Installer;

import unnamed.TokenEncoder;
import unnamed.MainThreadScheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.IoScheduler;

/**
 * Description: 外卖激活
 */
public class WaimaiActiveDialog implements View.OnClickListener {

    /**
     * Passed through Installer.decodeString and parsed as the URI that openUrlInBrowser opens.
     */
    private final String defaultTextA = "";

    /**
     * Used as both arguments of the StatsTracker calls in openUrlInBrowser and show7.
     */
    private final String defaultTextB = "";

    private Context context;

    /**
     * Non-null only between showLoading and hideLoading; hideLoading dismisses it and resets it to
     * null.
     */
    private LoadingDialog2 loadingDialog;

    private final ApiServiceNew apiService = ApiFactory.getNewApiServce();

    private TextView confirmButton;

    private EditText activeCodeInput;

    /**
     * Created lazily by addDisposable; disposeRequests disposes it and sets it to null, so the
     * next request starts a fresh container.
     */
    private CompositeDisposable requestDisposable;

    /**
     * In this class onClose fires after the close button dismisses the dialog, and onActivated is
     * only called as (true, null) after the reply token matches.
     */
    public interface ActivateCallback {
        void onClose();

        void onActivated(boolean isSucessful, String errorMessage);
    }

    /**
     * dialog相关
     */
    private ViewGroup contentView;

    /**
     * Replaced on every show7 call; the content view is shared across these instances.
     */
    private NormalDialog dialog;


    /**
     * 回调
     */
    private ActivateCallback listener;

    /**
     * Inflates the views at once, so the input and buttons exist before show7; keyboard hiding
     * works only when the context is an Activity.
     */
    public WaimaiActiveDialog(Context context) {
        this.context = context;
        initView(context);

    }

    public void setListener(ActivateCallback listener) {
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        // Inflated with no parent, which is why the lint check is suppressed; show7 attaches the
        // view to the dialog later.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.boss_dialog_wm_active, null);
        activeCodeInput = contentView.findViewById(R.id.wm_active_et);
        confirmButton = contentView.findViewById(R.id.wm_active_bt);
        setupTipSpans(context,contentView);
        // Starts disabled because the input is empty; the text watcher turns it on once text is
        // present.
        confirmButton.setEnabled(false);
        bindConfirmClick(contentView);

        activeCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so deleting the last character disables the button again.
                updateConfirmButton();
            }
        });
    }

    private void updateConfirmButton() {
        confirmButton.setEnabled(!TextUtils.isEmpty(activeCodeInput.getText().toString()));
    }

    private void bindConfirmClick(ViewGroup contentView) {
        // Close and tip click listeners are set in setupTipSpans, so onClick serves four view ids.
        contentView.findViewById(R.id.wm_active_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.wm_active_close) {
            // Dismisses first, which also hides any loading dialog, and only then notifies the
            // listener.
            dismissDialogs();
            if (listener != null) {
                listener.onClose();
            }
        } else if (id == R.id.wm_active_bt) { //完成
            submitActivation();
        } else if (id == R.id.wm_active_tip1_layout) {// 去获取激活码
            openUrlInBrowser();
        } else if (id == R.id.wm_active_tip2) {// 打开schema
            openSchema();
        }
    }

    private void openSchema() {
        // Hides the keyboard and then hands the schema URL from the string resource to
        // SchemaManager.
        hideKeyboard();
        SchemaManager.INSTANCE.executeUrl(
                context,
                context.getResources().getString(R.string.boss_wm_active_code)
        );
    }


    private void openUrlInBrowser() {
        // Hides the keyboard, opens the decoded URI with ACTION_VIEW and then records the stats
        // event.
        hideKeyboard();
        Uri uri = Uri.parse(Installer.decodeString(defaultTextA));
        Intent intent =  new Intent(Intent.ACTION_VIEW,uri);
        context.startActivity(intent);
        StatsTracker.trackEvent(defaultTextB, defaultTextB);
    }

    private void submitActivation() {
        // A null input or null text shows a failure toast. An empty code returns silently, since
        // the button is disabled in that state anyway.
        if (activeCodeInput == null) {
            ToastUtil2.show("开通失败，请重试");
            return;
        }
        Editable text = activeCodeInput.getText();
        if (text == null) {
            ToastUtil2.show("开通失败，请重试");
            return;
        }

        String activeCode = text.toString();

        if (StringUtils2.isEmpty(activeCode)) {
            return;
        }
        activate(activeCode);

    }


    /**
     * 网络请求 激活
     */
    private void activate(String activeCode) {
        // The loading dialog shows before the request and is hidden in doFinally, which runs after
        // success, error or disposal.
        showLoading();
        ActivateTO activateTO = new ActivateTO();
        activateTO.setActivationCode(activeCode);
        // The type is fixed at 5 and is also part of the token input below.
        activateTO.setType(5);
        // The token is built by encoding type + "_" + poiId and then encoding that result joined
        // with itself. For example, poiId 123 gives encode("5_123") = b, and the request carries
        // encode(b + b).
        String bizToken = TokenEncoder.encode(activateTO.getType() + "_" + PoiSession.getInstance().getPoiId());
        String resultToken = TokenEncoder.encode(bizToken + bizToken);

        activateTO.setBizToken(resultToken);
        Disposable disposable = apiService
                .activateMTWaimai(activateTO)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .doFinally(() -> {
                    hideLoading();
                })
                .subscribe(apiResponse -> {
                    if (apiResponse == null) {
                        return;
                    }
                    // Success needs code 200, non-null data and a non-empty bizToken; any other
                    // reply shows the server error (or a fallback toast) and leaves the dialog
                    // open.
                    if (!(apiResponse.getCode() == 200 && apiResponse.getData() != null && !TextUtils.isEmpty(apiResponse.getData().getBizToken()))) {
                        if (!EmptyUtils.isEmpty(apiResponse.getError())) {
                            Toast.makeText(context, apiResponse.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // 激活是否成功
                    String bizToken2 = TokenEncoder.encode(true + "_" + PoiSession.getInstance().getPoiId());
                    String resultToken2 = TokenEncoder.encode(bizToken2 + bizToken2);
                    // On a match it hides the keyboard, notifies the listener and dismisses; on a
                    // mismatch it only shows a toast and the dialog stays open.
                    if (apiResponse.getData().getBizToken().equals(resultToken2)) {
                        // 隐藏软键盘
                        hideKeyboard();
                        if (listener != null) {
                            listener.onActivated(true, null);
                        }
                        dismissDialogs();
                    } else {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    // Network or parsing errors show a toast and are logged; doFinally still hides
                    // the loading dialog.
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    LogDispatcher.info("", throwable);
                });
        // Tracked so that the dismiss listener can dispose an in-flight request.
        addDisposable(disposable);
    }


    private void showLoading() {
        // A new LoadingDialog2 is created on each call.
        loadingDialog = new LoadingDialog2(context);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 底部提示大模块赋值
     */
    private void setupTipSpans(Context context, ViewGroup rootLayout) {
        // Registers the close and "get code" listeners and builds two tip texts, each from a black
        // segment followed by a highlighted segment.
        rootLayout.findViewById(R.id.wm_active_close).setOnClickListener(this);
        rootLayout.findViewById(R.id.wm_active_tip1_layout).setOnClickListener(this);
        //为不同片段单独设置颜色

        ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.biz_black1));
        ForegroundColorSpan span3 = new ForegroundColorSpan(context.getResources().getColor(R.color.boss_to_get_active_code_color));

        SpannableString spanString2 = new SpannableString("没有激活码？");
        spanString2.setSpan(span2, 0, spanString2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spanString3 = new SpannableString("");
        spanString3.setSpan(span3, 0, spanString3.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // append returns the same builder, so tip2 and builder are one object.
        SpannableStringBuilder tip2 = builder.append(spanString2).append(spanString3);
        TextView tip1 = rootLayout.findViewById(R.id.wm_active_tip1);
        tip1.setText(tip2);



        SpannableString spanStringA = new SpannableString("");
        spanStringA.setSpan(span2, 0, spanStringA.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString agreementB = new SpannableString("《这里是协议的名称》");
        agreementB.setSpan(span3, 0, agreementB.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builderSchemaCode = new SpannableStringBuilder();
        SpannableStringBuilder schemaCodeAgreement = builderSchemaCode.append(spanStringA).append(agreementB);
        TextView schemaCode = rootLayout.findViewById(R.id.wm_active_tip2);
        schemaCode.setText(schemaCodeAgreement);
        schemaCode.setOnClickListener(this);
    }

    /**
     * Any earlier dialog is dismissed first. A new dialog then holds the shared view, sized to 72%
     * of the screen width, so 1080 px gives (int) 777.6 = 777. In this class only the close button
     * and a verified activation dismiss it, since the dismissible and touch-outside options are
     * both turned off.
     */
    public void show7(){

        dismissDialogs();
        dialog = NormalDialog.create(context);
        dialog.setContentView(contentView);
        dialog.setWidth((int) (ScreenUtils.getScreenWidth(context) * 0.72));
        dialog.setDismissible(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Shows the keyboard only once the window is visible, so the code input can take
                // focus.
                KeyboardUtils.showKeyboard(activeCodeInput);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal hides the keyboard and cancels pending requests, whichever path
                // caused it.
                hideKeyboard();
                disposeRequests();
            }
        });
        DialogUtil.show(dialog);
        StatsTracker.trackClick(defaultTextB, defaultTextB);
    }


    private void dismissDialogs() {
        // Hides loading first so no loading dialog stays over a dismissed dialog.
        hideLoading();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void hideKeyboard() {
        if (context == null) {
            return;
        }
        // toggleSoftInput flips the keyboard state, so it is called only when isKeyboardVisible
        // reports the keyboard showing; otherwise it would open the keyboard.
        if (context instanceof Activity) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && isKeyboardVisible()) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
        }
    }

    /**
     * 键盘是否可见
     * @return 是或否
     */
    private boolean isKeyboardVisible(){
        boolean isVisible = false;
        try {
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                int screenHigh = activity.getWindow().getDecorView().getHeight();
                Rect r = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                LogDispatcher.info("WaimaiActiveDialog", "screenHigh: " + screenHigh + " rectViewBom : " + r.bottom);
                if ( (screenHigh *2 / 3 ) > r.bottom) {
                    isVisible =  true;
                }
            }
        } catch (Exception e) {
            LogDispatcher.info(e);
        }
        return isVisible;
    }

    private void addDisposable(Disposable disposable) {
        // Null disposables are ignored, and the composite is created on first use.
        if (disposable == null) {
            return;
        }
        if (requestDisposable == null) {
            requestDisposable = new CompositeDisposable();
        }
        requestDisposable.add(disposable);
    }

    private void disposeRequests() {
        // Returns if nothing is tracked or it is already disposed; after disposal the field is set
        // to null because a disposed CompositeDisposable would dispose anything added to it.
        if (requestDisposable == null || requestDisposable.isDisposed()) {
            return;
        }
        requestDisposable.dispose();
        requestDisposable = null;
    }
}
