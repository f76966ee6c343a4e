/*
 * Shows a screen where the user types an order number and submits it through the base class's
 * verify call. On view creation it runs initViews, initExtras, bindListeners and loadData in that
 * order, then sets up the switch to another verification type; bindListeners relies on the fields
 * initViews assigns. Typing toggles the clear control and the verify button, and the verify button
 * sends the typed text. Each result callback hides loading and, where it forwards at all, forwards
 * to verifyListener only when one is set. A tip line ends in a tappable phrase that reports an
 * event and passes a help URL out through verifyListener.onFailure.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;

import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.EventLogger;
import unnamed.RoundRectBuilder;
import unnamed.VerifyCallback;
import unnamed.ViewUtils2;
import unnamed.YodaEnvironment;
import unnamed.YodaUtils;
import unnamed.YodaVerifyListener;

public class TradeNumberFragment extends BaseFragment {
    /**
     * Package-visible field read by the text watcher, submitOrderId and clearInput, all of which
     * assume initViews has already assigned it.
     */
    BaseEditText orderIdEditText;
    private BaseButton verifyButton;
    private View clearInputView;
    private TextView tipView;
    private ArrayMap<String, String> extraParams = new ArrayMap<>(8);

    /**
     * One listener serves both the verify button and the clear control by comparing view ids; the
     * return keeps a verify click out of the clear branch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == verifyButton.getId()) {
                submitOrderId();

                return;
            }

            if (v.getId() == clearInputView.getId()) {
                orderIdEditText.setText("");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_tradenumber, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initExtras();
        bindListeners();
        loadData();
        // clearInputFocus is handed over as the callback run when the user switches to another
        // verification type.
        setupChooseOtherType(view, R.id.yoda_tradeNumber_choose_other_type, "b_eidl1in8", this::clearInputFocus);
    }

    /**
     * The null check covers a call made before initViews has assigned the field.
     */
    final void clearInputFocus() {
        if (orderIdEditText != null) {
            orderIdEditText.clearFocus();
        }
    }

    @Override
    String getPageCid() {
        return "c_ju1938mx";
    }

    @Override
    int getBizType() {
        return 90;
    }

    @Override
    protected int getConfirmType() {
        return 0;
    }

    @Override
    void release() {

    }

    private void initExtras() {
    }

    private void initViews(View view) {
        ViewUtils2.applyTitleStyle((TextView) view.findViewById(R.id.yoda_tradeNumber_title));

        RoundRectBuilder bgRect = new RoundRectBuilder().setColor(Color.parseColor("#BFBFBF")).setCornerRadius(8).setStrokeWidth(1f).build();
        int side = (int) YodaUtils.dp2px(12f);
        bgRect.setBounds(0, 0, side, side);

        orderIdEditText = (BaseEditText) view.findViewById(R.id.yoda_tradeNumber_editText);
        setViewBid(orderIdEditText, "b_ns1fq6zs");

        clearInputView = view.findViewById(R.id.yoda_tradeNumber_clearInput);

        verifyButton = (BaseButton) view.findViewById(R.id.yoda_tradeNumber_verify_btn);
        setViewBid(verifyButton, "b_2zo66yoa");

        tipView = (TextView) view.findViewById(R.id.yoda_tradeNumber_tip);
        // Must run after tipView is looked up, since setupTipText writes straight into it.
        setupTipText();
    }

    private void bindListeners() {
        verifyButton.setOnClickListener(clickListener);
        orderIdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText calls made in code: a length of 0 hides
                // the clear control and disables verify, while any character shows it and enables
                // verify.
                int length = s.length();
                boolean disabled = length <= 0;
                clearInputView.setVisibility(disabled ? View.GONE : View.VISIBLE);
                setVerifyEnabled(!disabled);
            }
        });
        clearInputView.setOnClickListener(clickListener);
    }

    private void loadData() {
        // requestInfo is called with null params; the callback then chooses between focusing the
        // input, routing an error, or a network toast.
        requestInfo(null, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult result) {
                hideLoading();
                // A String payload counts as success, and the keyboard is opened 300 ms later
                // through runDelayed rather than at once.
                if (getResultData(result, String.class) != null) {
                    runDelayed(() -> focusInput(), 300);

                    return;
                }

                // Status 0 with an error object goes to handleError; any other non-String result
                // falls through to the network toast, which is skipped when isPageInvalid reports
                // true.
                if (result.status == 0 && result.error != null) {
                    handleError(requestCode, result.error, false);

                    return;
                }

                if (!isPageInvalid()) {
                    YodaUtils.showToast(getActivity(), R.string.yoda_error_net);
                }
            }

            void focusInput() {
                ViewUtils2.showKeyboard(orderIdEditText);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                hideLoading();
                handleError(requestCode, error, false);
            }
        });
    }

    private void submitOrderId() {
        // Verify is disabled before sending; onCancel, onFailure, onSuccess and an unhandled
        // onError turn it back on, while onYodaResponse and a handled error leave it off.
        showLoading();
        setVerifyEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderIdEditText.getText().toString());
        // channel is always the literal "0", sent next to the typed order id.
        params.put("channel", "0");

        verify(params, new YodaVerifyListener() {
            @Override
            public void onYodaResponse(String id, String response) {
                hideLoading();
                if (verifyListener != null) verifyListener.onYodaResponse(id, response);
            }

            @Override
            public void onCancel(String id) {
                hideLoading();
                setVerifyEnabled(true);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                hideLoading();

                // When handleError reports the error as handled, the field and button are left as
                // they are; otherwise the entry is cleared and verify re-enabled.
                if (handleError(requestCode, error, true)) return;

                orderIdEditText.setText("");
                setVerifyEnabled(true);
            }

            @Override
            public void onFailure(String id, int errorCode, Bundle result) {
                hideLoading();
                if (verifyListener != null) verifyListener.onFailure(id, errorCode, result);
                setVerifyEnabled(true);
            }

            @Override
            public void onSuccess(String id, int alertHash, Bundle result) {
                hideLoading();
                if (verifyListener != null) verifyListener.onSuccess(id, alertHash, result);
                setVerifyEnabled(true);
            }
        });
    }

    private void setVerifyEnabled(boolean enabled) {
        setViewEnabled(verifyButton, enabled);
    }

    /**
     * Clears the order id only after a successful outcome; a failed one keeps the typed text.
     */
    @Override
    protected void clearInput(boolean success) {
        if (success) {
            orderIdEditText.setText("");
        }
    }

    private void setupTipText(){
        // Both spans run from part1Length to totalLength, so only part2 is tappable and
        // theme-coloured; for example, a 10-character part1 and an 8-character part2 give spans
        // covering indices 10 to 18.
        final String part1 = "微信app-我-钱包-右上角-交易记录-\"示例商城/示例生活\"-商户单号(仅限最近12个月)，";
        final int part1Length = part1.length();
        final String part2 = "如何查看商户单号";
        String text = part1 + part2;
        final int totalLength = text.length();

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 点击统计
                EventLogger.create(getBidParams("b_x17z9t6v")).report();

                // Without a listener the click only reports the event; with one, a Bundle holding
                // a URL built on the environment's base URL goes out through onFailure with a
                // fixed error code.
                if (verifyListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("wenview_url", YodaEnvironment.getInstance()
                            .getBaseUrl() + "v2/app/orderIdExa?requestCode=xxx");
                    verifyListener.onFailure(requestCode, 2147483644, bundle);
                }
            }
        }, part1Length, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(AppConfig.getInstance().getThemeColor());
        spannableString.setSpan(span2, part1Length, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipView.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the coloured text shows
        // but clicking it does nothing.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
