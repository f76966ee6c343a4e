/*
 * A bottom-sheet dialog for renewing with an activation code. It shows the expiry reminder text
 * and can open an external link or put off the reminder. Confirming sends the code on an IO thread
 * and handles the reply on the main thread. Success is accepted only when the business token
 * returned by the server matches one computed locally from PoiSession's poi id; the keyboard is
 * then hidden, the ResultListener is told and the dialog closes. The not-remind button records the
 * time through WaimaiRemindManager before closing. Subscriptions go into a CompositeDisposable
 * created on first use.
 */
package com.meituan.sankuai.erpboss.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ActivateTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiServiceInfoTO;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.WaimaiRemindManager;
import com.sankuai.ng.common.log.LogDispatcher;
import com.sankuai.ng.commonutils.EmptyUtils;
import com.sankuai.ng.commonutils.StringUtils2;
import com.sankuai.ng.commonutils.ToastUtil2;

import mt.protect.Installer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.IoScheduler;
import unnamed.MainThreadScheduler;
import unnamed.TokenEncoder;

/**
 * <p>正常外卖续费弹窗</p>
 */
public class WaimaiRenewDialog extends BottomSheetDialog implements View.OnClickListener {

    public static final java.lang.String EMPTY_TEXT = "";

    /**
     * 网络接口代理对象
     */
    private final ApiServiceNew apiService;

    /**
     * 订阅<code>CompositeDisposable</code>
     */
    private CompositeDisposable disposables;

    /**
     * Set only by the one-argument constructor, after the views are bound; toasts, the keyboard
     * checks and openServiceLink all read it.
     */
    private Context context;

    /**
     * 监听返回结果,激活或不激活
     */
    private ResultListener resultListener;

    /**
     * 关闭按钮
     */
    private ImageView closeButton;

    /**
     * 内容描述(提示当前到期时间)
     */
    private TextView contentText;

    /**
     * 激活码输入框
     */
    private EditText codeInput;

    /**
     * 跳转链接文字
     */
    private TextView descText;
    /**
     * 跳转链接图标
     */
    private ImageView descIcon;

    /**
     * 不再提醒按钮
     */
    private Button notRemindButton;

    /**
     * 确认激活按钮
     */
    private Button confirmButton;

    /**
     * The layout must be set before bindViews, because findViewById searches the content view just
     * set.
     */
    public WaimaiRenewDialog(Context context, int themeResId) {
        super(context, themeResId);
        apiService = ApiFactory.getNewApiServce();
        setContentView(R.layout.dialog_bottom_wm_renew);
        bindViews();
    }

    public WaimaiRenewDialog(Context context) {
        // Applies the default bottom-sheet style, then keeps the context for later use.
        this(context, R.style.BossBottomRenewSheetDialog);
        this.context = context;

    }

    /**
     * The reminder text is HTML from the server, turned into spans; the nested remind info must be
     * present or this throws.
     */
    public void showExpireRemind(WaimaiServiceInfoTO weimaiServiceInfo) {
        Spanned text = Html.fromHtml(weimaiServiceInfo.getMeituanRemindInfo().getExpireRemind());
        contentText.setText(text);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * 依附Dialog相关的view
     */
    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.wm_renew_close);
        contentText = (TextView) findViewById(R.id.wm_renew_content);
        codeInput = (EditText) findViewById(R.id.wm_renew_et);
        descText = (TextView) findViewById(R.id.wm_renew_desc_get);
        descIcon = (ImageView) findViewById(R.id.wm_renew_desc_icon);
        notRemindButton = (Button) findViewById(R.id.wm_renew_not_remind);
        confirmButton = (Button) findViewById(R.id.wm_renew_confirm);

        closeButton.setOnClickListener(this);
        descText.setOnClickListener(this);
        descIcon.setOnClickListener(this);
        notRemindButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        //点击其他区域，不消失
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // The two link views share one action, and the not-remind button saves the reminder time
        // before dismissing.
        switch (v.getId()) {
            case R.id.wm_renew_close:
                this.dismiss();
                break;
            case R.id.wm_renew_confirm:
                submitCode();
                break;
            case R.id.wm_renew_desc_get:
            case R.id.wm_renew_desc_icon:
                openServiceLink();
                break;
            case R.id.wm_renew_not_remind:
                WaimaiRemindManager.getInstance().saveRemindTime();
                this.dismiss();
                break;
        }
    }

    /**
     * 提交输入的激活码
     */
    private void submitCode() {
        Editable editable;
        // The assignment inside the condition reads the text only when the input view exists; a
        // missing view or text shows the failure toast.
        if (codeInput == null || (editable = codeInput.getText()) == null) {

            ToastUtil2.show("开通失败，请重试");
            return;
        }

        String code = editable.toString();

        // An empty code returns without a toast or a request.
        if (StringUtils2.isEmpty(code)) {
            return;
        }
        activate(code);
    }

    /**
     * 使用激活码开通
     */
    private void activate(String activateCode) {
        ActivateTO activateTO = new ActivateTO();
        activateTO.setActivationCode(activateCode);
        activateTO.setType(5);
        activateTO.setActivateSource("renew");
        // The token is encoded in two steps. First the type and poi id are joined with an
        // underscore, so type 5 and poi 123 give 5_123, and that string is encoded. Then the
        // result is joined to itself and encoded again.
        String bizToken = TokenEncoder.encode(activateTO.getType() + "_" + PoiSession.getInstance().getPoiId());
        activateTO.setBizToken(TokenEncoder.encode(bizToken + bizToken));

        Disposable subscribe = apiService.activateMTWaimai(activateTO)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(response -> {
                    // A null response is ignored and the dialog stays open.
                    if (null != response) {
                        // Any code other than 200, missing data or an empty returned token counts
                        // as a failure; the server's error is toasted when present.
                        if (response.getCode() != 200 || response.getData() == null ||
                                TextUtils.isEmpty(response.getData().getBizToken())) {
                            // 开通失败
                            if (!EmptyUtils.isEmpty(response.getError())) {
                                Toast.makeText(context, response.getError(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }

                        // 开通成功
                        String newToken = TokenEncoder.encode("true" + "_" + PoiSession.getInstance().getPoiId());
                        // The expected token uses the same two-step encoding as the request, with
                        // true in place of the type; only an exact match counts as activated, and
                        // anything else shows the failure toast.
                        newToken = TokenEncoder.encode(newToken + newToken);
                        if (response.getData().getBizToken().equals(newToken)) {
                            hideKeyboard();
                            if (null != resultListener) {
                                // 激活成功
                                resultListener.onResult(true, null);
                            }
                            // The dialog closes only on a verified success; failures leave it open
                            // so the code can be corrected and sent again.
                            dismiss();
                        } else {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, e -> {
                    // Network or stream errors show a toast and are logged, and the dialog stays
                    // open for another try.
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    LogDispatcher.info("", e);
                });
        // Kept in the composite so this subscription is tracked together with any others.
        addDisposable(subscribe);
    }

    /**
     * 跳转美团合作入口
     */
    private void openServiceLink() {
        hideKeyboard();
        // The link is decoded at runtime and opened with an ACTION_VIEW intent through the stored
        // context.
        String linkUrl = Installer.decodeString("");
        Uri uri = Uri.parse(linkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideKeyboard() {
        // Only an Activity context can be measured, so with any other context nothing happens.
        if (context != null && context instanceof Activity) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && isKeyboardShown()) {
                // toggleSoftInput switches the keyboard state, so it is called only after
                // isKeyboardShown reports the keyboard open; otherwise it could open it.
                inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
        }
    }

    /**
     * 判断是否显示软键盘
     */
    private boolean isKeyboardShown() {
        try {
            if (context != null && context instanceof Activity) {
                // The keyboard counts as shown when the visible frame ends above two thirds of the
                // decor height. For a height of 1920 the limit is 1920 * 2 / 3 = 1280, so a
                // visible bottom of 1100 means shown and 1920 means hidden.
                int screenHigh = ((Activity) context).getWindow().getDecorView().getHeight();
                Rect rect = new Rect();
                // 取得窗口可显示高度
                ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                LogDispatcher.info("WaimaiActiveDialog", "screenHigh: " + screenHigh + " rectViewBom : " + rect.bottom);
                //通过屏幕高度与可显示高度的对比,来判断软件盘是否打开
                return screenHigh * 2 / 3 > rect.bottom;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception while measuring is logged, and the method then reports the keyboard as
            // hidden.
            LogDispatcher.info(e);
        }
        return false;
    }

    /**
     * 添加订阅
     *
     * @param disposable
     */
    private void addDisposable(Disposable disposable) {
        // A null disposable is ignored, and the composite is created only when the first one is
        // added.
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * 监听开通结果
     */
    public interface ResultListener {
        /**
         * 开通结果
         *
         * @param success 是否成功
         * @param toast   失败描述
         */
        public void onResult(boolean success, String toast);
    }
}
