/*
 * Runs a pager of one or two login pages, account/password and mobile/SMS. The number and order of
 * the pages come from the login-type bits of a mode int that the listener supplies once, at
 * construction. instantiateItem uses getSign to turn a position into a page kind, inflates the
 * matching layout, stores it in containerMap and wires its fields; destroyItem removes that entry
 * again. Each page's submit button builds a login-info object from its form and passes it to the
 * PagerListener, but only once that page's agreement checkbox is ticked. Both pages share one hint
 * builder whose clickable titles call back into the listener.
 */
package com.meituan.epassport.core.controller.extra;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class DefaultPagerAdapter extends PagerAdapter {

    /**
     * Keys into containerMap: index 0 for the account page and index 1 for the mobile page.
     */
    public static final String[] loginKey = {"account", "mobile"};
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String TENANT = "tenant";
    /**
     * These form views are assigned only when their page is instantiated, so they stay null until
     * then.
     */
    protected EditText username;
    protected EditText password;
    protected EditText tenant;
    protected EditText phoneNumber;
    /**
     * Receives every login and link callback; the constructor also reads the mode from it, so it
     * must be non-null.
     */
    protected PagerListener onClick;
    /**
     * Titles indexed by page kind minus one: slot 0 is the account page and slot 1 is the mobile
     * page. The array belongs to each instance, so a subclass can overwrite its slots.
     */
    protected String[] loginContext = {"账号密码登录", "手机验证登录"};
    protected EditText verificationCode;
    protected TextView internCode;
    protected Button accountButton;
    protected Button mobileButton;
    /**
     * Holds at most one live page per key; instantiating the same kind again replaces the entry.
     */
    protected Map<String, ViewGroup> containerMap = new HashMap<>();
    /**
     * Bit-packed options decoded by ParamMeasureSpec; it is set only in the constructor.
     */
    protected int paramMode;
    /**
     * Page kinds returned by getSign: 1 is the account page and 2 is the mobile page.
     */
    private static final int[] sign = {1, 2};
    private CheckBox protocalCheck;
    private CheckBox protocalCheck2;
    private TextView protocolHint;
    private TextView protocolHint2;

    public DefaultPagerAdapter(PagerListener listener) {
        this.onClick = listener;
        // The mode is read only here, so later changes on the listener side do not reach this
        // adapter.
        paramMode = onClick.fetchMode();
    }

    @Override
    public int getCount() {
        int position = 0;
        // The single-kind types show one page; both combined orders, and any other type, show two.
        switch (ParamMeasureSpec.getLoginType(paramMode)) {
            case ACCOUNT:
            case MOBILE:
                position = 1;
                break;
            case ACCOUNT_MOBILE:
            case MOBILE_ACCOUNT:
                position = 2;
                break;
            default:
                position = 2;
                break;
        }
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so a reference
        // comparison is enough.
        return view == object;
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        LinearLayout container;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The position picks the page kind. With MOBILE_ACCOUNT, for example, position 0 gives
        // sign 2 and inflates the mobile layout.
        if (getSign(ParamMeasureSpec.getLoginType(paramMode), position) == 1) {
            // The layout is inflated without a parent and then added to the pager below.
            container = (LinearLayout) inflater.inflate(getAccountLayoutId(), null);
            containerMap.put(loginKey[0], container);
            initAccountView(container);
        } else {
            container = (LinearLayout) inflater.inflate(getMobileLayoutId(), null);
            // The listener gets the mobile container before this adapter looks up its views and
            // attaches listeners.
            onClick.onInitOwner(container);
            initMobileView(container);
            containerMap.put(loginKey[1], container);
        }
        // PagerAdapter expects instantiateItem to add the page to the container itself before
        // returning its key.
        parent.addView(container);
        return container;
    }

    /**
     * Returns null if the account page has not been instantiated yet or has already been
     * destroyed.
     */
    public ViewGroup getAccountLoginView() {
        return containerMap.get(loginKey[0]);
    }

    public ViewGroup getMobileLoginView() {
        return containerMap.get(loginKey[1]);
    }

    /**
     * Can be overridden; any replacement layout must contain the view ids that initAccountView
     * looks up.
     */
    protected int getAccountLayoutId() {
        return R.layout.v2_account_login;
    }

    protected int getMobileLayoutId() {
        return R.layout.v2_mobile_login;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // pos % 2 keeps the index inside the two kinds. For example, ACCOUNT_MOBILE at position 1
        // gives sign 2, which selects title slot 1.
        int position = pos % 2;
        int isSuccess = getSign(ParamMeasureSpec.getLoginType(paramMode),
                position);
        return loginContext[isSuccess - 1];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
        // Recomputes the kind from the position exactly as instantiateItem did, so the matching
        // key is removed.
        if (getSign(ParamMeasureSpec.getLoginType(paramMode), position) == 1) {
            containerMap.remove(loginKey[0]);
        } else {
            containerMap.remove(loginKey[1]);
        }
    }

    /**
     * The single types ignore the position. ACCOUNT_MOBILE gives 1 and then 2. MOBILE_ACCOUNT
     * shifts the index, so position 0 gives sign[1] = 2 and position 1 gives sign[0] = 1.
     */
    protected int getSign(EPassportTheme.LoginType loginType, int pos) {
        int isSuccess = pos % 2;
        switch (loginType) {
            case ACCOUNT:
                return sign[0];
            case MOBILE:
                return sign[1];
            case ACCOUNT_MOBILE:
                return sign[isSuccess];
            case MOBILE_ACCOUNT:
                return sign[(isSuccess + 1) % 2];
        }
        // Reached for a type outside the four cases, which is handled like ACCOUNT_MOBILE.
        return sign[isSuccess];
    }

    protected void initAccountView(LinearLayout container) {
        //   账号登陆界面
        accountButton = (Button) container.findViewById(R.id.account_controller_btn);
        tenant = (EditText) container.findViewById(R.id.tenant);
        username = (EditText) container.findViewById(R.id.username);
        password = (EditText) container.findViewById(R.id.password);
        protocolHint = (TextView) container.findViewById(R.id.protocol_confirm);
        protocalCheck = (CheckBox) container.findViewById(R.id.protocol_check);
        initProtocolHint(protocolHint);
        // The tenant bit of the mode sets the tenant field's visibility, and the hook lets
        // subclasses apply the same value to related views.
        int visibility = ParamMeasureSpec.isTenantVisible(paramMode) ? View.VISIBLE : View.GONE;
        tenant.setVisibility(visibility);
        hideAccountView(container, visibility);
        // Prefills the last tenant id, and uses the first entry of the stored history list, if
        // there is one, as the username.
        tenant.setText(BizPersistUtil.getLastTenantId(V2SdkDelegate.application));
        List<String> lastList = BizPersistUtil.getHistoryList(V2SdkDelegate.application);
        if (null != lastList && lastList.size() > 0) {
            username.setText(lastList.get(0));
        }
        // The initial enabled state depends only on the checkbox; the field checks apply only when
        // the box is toggled.
        accountButton.setEnabled(protocalCheck.isChecked());
        // On toggle, the button is enabled only if the box is ticked, the tenant field is hidden
        // or filled, and both username and password are non-empty.
        protocalCheck.setOnCheckedChangeListener((buttonView, isChecked) -> 
            accountButton.setEnabled(isChecked
                && (tenant.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(tenant.getText()))
                && !TextUtils.isEmpty(username.getText())
                && !TextUtils.isEmpty(password.getText()))
        );
        accountButton.setOnClickListener(view -> {
            // If the hook returns false, the click is dropped without any message.
            if (onBeforeAccountClick()) {
                if (!protocalCheck.isChecked()) {
                    mobileButton.setEnabled(protocalCheck.isChecked());
                    ToastUtil.show(mobileButton.getContext(), "请先阅读和同意协议");
                    return;
                }
                StatUtil.onClick("40629608", "c_zh5uep1k", "b_6ciybp5j");
                // The form is read at click time, so the info object reflects the current field
                // contents.
                AccountLoginInfo accountInfo = produceAccount();
                onClick.onAccountLoginClick(accountInfo);
            }
        });
    }

    /**
     * Hook that lets subclasses stop an account login before the agreement check; the base always
     * allows it.
     */
    protected boolean onBeforeAccountClick() {
        return true;
    }

    /**
     * Empty hook; it receives the tenant field's visibility so subclasses can show or hide related
     * views to match.
     */
    protected void hideAccountView(ViewGroup container, int visibility) {

    }

    protected void initMobileView(LinearLayout container) {
        mobileButton = (Button) container.findViewById(R.id.mobile_controller_btn);
        internCode = (TextView) container.findViewById(R.id.international_code);
        verificationCode = (EditText) container.findViewById(R.id.sms_code);
        phoneNumber = (EditText) container.findViewById(R.id.phone_number);
        protocolHint2 = (TextView) container.findViewById(R.id.protocol_confirm2);
        protocalCheck2 = (CheckBox) container.findViewById(R.id.protocol_check2);
        initProtocolHint(protocolHint2);
        // As on the account page, the initial state follows only the checkbox. On toggle, the
        // phone number and the SMS code must also be non-empty.
        mobileButton.setEnabled(protocalCheck2.isChecked());
        protocalCheck2.setOnCheckedChangeListener((buttonView, isChecked) ->
            mobileButton.setEnabled(isChecked
                && !TextUtils.isEmpty(phoneNumber.getText())
                && !TextUtils.isEmpty(verificationCode.getText()))
        );
        // The region bit shows or hides the international code, and produceMobile reads that field
        // only when the bit is set.
        int visibility = ParamMeasureSpec.isRegionVisible(paramMode) ? View.VISIBLE : View.GONE;
        internCode.setVisibility(visibility);
        mobileButton.setOnClickListener(view -> {
            if (onBeforeMobileClick()) {
                if (!protocalCheck2.isChecked()) {
                    mobileButton.setEnabled(protocalCheck2.isChecked());
                    ToastUtil.show(mobileButton.getContext(), "请先阅读和同意协议");
                    return;
                }
                StatUtil.onClick("40629608", "c_zh5uep1k", "b_ne4kyo73");
                MobileLoginInfo mobileInfo = produceMobile();
                onClick.onMobileLoginClick(mobileInfo);
            }
        });
    }

    protected boolean onBeforeMobileClick() {
        return true;
    }

    /**
     * getDeclaredMethod finds only methods declared by that exact class, not inherited ones; the
     * lookup asks for a method with no parameters.
     */
    private boolean hasDeclaredMethod(Class<?> clazz, String methodName) {
        try {
            clazz.getDeclaredMethod(methodName);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * 初始化隐私政策,协议提示
     */
    private void initProtocolHint(TextView textView) {
        //实现内容变色 隐私政服务协议 点击跳转
        String hintContext1 = "我已阅读并同意《软件服务协议》及《隐私政策》";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(hintContext1);
        // Span over the first bracketed title. It calls onPolicyClick only when the listener's
        // concrete class declares that method itself, so an implementation that inherits it from a
        // superclass is skipped.
        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClick != null) {
                    if (hasDeclaredMethod(onClick.getClass(), "onPolicyClick")) {
                        onClick.onPolicyClick();
                    }
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the paint's link color but removes the underline and the shadow.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // Span over the second bracketed title; it calls onPrivacyClick under the same
        // declared-method check.
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClick != null) {
                    if (hasDeclaredMethod(onClick.getClass(), "onPrivacyClick")) {
                        onClick.onPrivacyClick();
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // The offsets index the 22-character hint. The range 7 to 15 covers the first bracketed
        // title (characters 7–14) and 16 to 22 covers the second (characters 16–21), so any change
        // to the text means recomputing them.
        builder.setSpan(policy, 7, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(privacy, 16, 22, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置前景色
        int color = ContextCompat.getColor(textView.getContext(), BizThemeManager.THEME.getThemeColor());
        ForegroundColorSpan policyForegroundColorSpan = new ForegroundColorSpan(color);
        ForegroundColorSpan privacyForegroundColorSpan = new ForegroundColorSpan(color);
        //设置背景色
        BackgroundColorSpan policyBackgroundColorSpan = new BackgroundColorSpan(ContextCompat.getColor(textView.getContext(), android.R.color.transparent));
        builder.setSpan(policyBackgroundColorSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(policyForegroundColorSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(privacyForegroundColorSpan, 16, 22, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight color hides the press highlight.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(textView.getContext(), android.R.color.transparent));
    }

    protected AccountLoginInfo produceAccount() {
        // partType stays 0 while the mode marks the part type as local; otherwise it comes from
        // the global account params.
        int partType = 0;
        if (!ParamMeasureSpec.isLocalPartType(paramMode)) {
            partType = AccountGlobal.INSTANCE.getAccountParams().getPartType();
        }
        // The tenant is "0" by default and becomes the bound tenant id when partType is nonzero. A
        // visible tenant field overrides both, so a shown field with text 42 sends "42" whatever
        // partType is.
        String lastTenantId = "0";
        if (partType != 0) {
            lastTenantId
                    = BizPersistUtil.getBoundTenantId(EPassportSDK.getInstance().getContext());
        }
        // isShown is true only when the field and all its ancestors are visible, so a hidden
        // tenant field never overrides.
        if (tenant.isShown()) {
            lastTenantId = tenant.getText().toString();
        }
        AccountLoginInfo accountInfo = new AccountLoginInfo();
        accountInfo.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(paramMode));
        accountInfo.setLogin(username.getText().toString());
        accountInfo.setPartKey(lastTenantId);
        accountInfo.setPassword(password.getText().toString());
        accountInfo.setPartType(partType);
        return accountInfo;
    }

    protected MobileLoginInfo produceMobile() {
        int partType = 0;
        if (!ParamMeasureSpec.isLocalPartType(paramMode)) {
            partType = AccountGlobal.INSTANCE.getAccountParams().getPartType();
        }
        MobileLoginInfo mobileInfo = new MobileLoginInfo();
        // The international code is set only when the region bit is on; otherwise MobileLoginInfo
        // keeps its own value.
        if (ParamMeasureSpec.isRegionVisible(paramMode)) {
            mobileInfo.setInterCode(AccountUtils.getI18nCode(internCode.getText().toString()));
        }
        mobileInfo.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(paramMode));
        mobileInfo.setSmsCode(verificationCode.getText().toString());
        mobileInfo.setMobile(phoneNumber.getText().toString());
        mobileInfo.setPartType(partType);
        return mobileInfo;
    }

    /**
     * Callbacks from the adapter to its host: the mode at construction, a submitted login from
     * either page, the mobile container at inflation, and agreement-link taps.
     */
    public interface PagerListener {

        /**
         * Returns mode bits in the ParamMeasureSpec layout; the constructor calls it once.
         */
        int fetchMode();

        void onAccountLoginClick(AccountLoginInfo accountInfo);

        void onMobileLoginClick(MobileLoginInfo mobileInfo);

        /**
         * Gets the mobile page container after inflation but before its views are wired.
         */
        void onInitOwner(ViewGroup container);

        /**
         * Invoked only when the implementing class declares it directly; see hasDeclaredMethod.
         */
        void onPolicyClick();

        void onPrivacyClick();
    }
}
