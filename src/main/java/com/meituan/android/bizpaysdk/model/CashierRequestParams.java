/*
 * Gathers the parameters for opening the cashier web page in the KNB container. The long
 * constructor stores payUrl first. Then initFromDelegate fills the container fields from the
 * config delegate, falling back to fixed defaults, and looks up four query keys of payUrl. After
 * that the constructor sets the trade data and two fixed result URLs. toParamMap turns a subset of
 * the fields into string pairs, and toString serializes the object to JSON with Gson.
 */
package com.meituan.android.bizpaysdk.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.utils.MTBizPayCommonUtils;
import com.meituan.android.bizpaysdk.utils.MTBizPayDataUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.BizPayLogger;

/**
 * 收银台Web传参，参数与KNB SDK结合
 */
public class CashierRequestParams {

    /**
     * Only initFromDelegate writes the container fields below. When it receives null they all stay
     * null, and toParamMap then puts null values under their keys.
     */
    String env;
    String nbPlatform;
    String nbSource;
    String bizToken;
    String loginType;
    String clientId;
    String nbApp;
    String nbUuid;
    String nbCustomParams;
    String nbShowNav;
    String nbColor;
    String webSite;
    String nbOpenType;
    String nbAppVersion;

    /**
     * payUrl is read only by initFromDelegate, which parses its query string.
     */
    String payUrl;
    String tradeno;
    String payToken;
    String redrUrl;
    String paySuccessUrl;

    /**
     * requestId and startTimeMs appear only in the Gson output of toString.
     */
    String requestId;
    long startTimeMs;

    public CashierRequestParams() {
    }

    public String getRedrUrl() {
        return this.redrUrl;
    }

    public String getPaySuccessUrl() {
        return this.paySuccessUrl;
    }

    public String getTradeno() {
        return this.tradeno;
    }

    public String getPayToken() {
        return this.payToken;
    }

    public String getEnv() {
        return this.env;
    }

    public String getNbPlatform() {
        return this.nbPlatform;
    }

    public String getNbSource() {
        return this.nbSource;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a delegate returning "" for the color
     * yields "FF3B0A" just as null does.
     */
    private String defaultIfEmpty(String value, String defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        } else {
            return value;
        }
    }

    public CashierRequestParams(String payUrl, String tradeno, String payToken,
            String requestId, MTBizPayConfigDelegate configDelegate) {
        // If a NullPointerException escapes, it is printed, and every field assigned after the
        // throwing step stays null, leaving a partly filled object.
        try {
            // payUrl must be set before initFromDelegate, because that method parses the query of
            // this field.
            this.payUrl = payUrl;
            initFromDelegate(configDelegate);

            this.tradeno = tradeno;
            this.payToken = payToken;
            this.redrUrl = "http://bizpay.example/__payresult.failure__";
            this.paySuccessUrl = "http://bizpay.example/__payresult.success__";
            this.requestId = requestId;
            // Wall-clock time of construction, in milliseconds.
            this.startTimeMs = System.currentTimeMillis();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void initFromDelegate(MTBizPayConfigDelegate configDelegate) {
        if (configDelegate == null) {
            return;
        }
        // Each value comes from the delegate unless it is null or empty; in that case the fixed
        // default on the right is used.
        env = defaultIfEmpty(configDelegate.getEnvironment(), "prod");
        nbPlatform = defaultIfEmpty(configDelegate.getNBPlatform(), "touch");
        nbSource = defaultIfEmpty(configDelegate.getNBSource(), "i_biz_cashier");
        // bizToken has no delegate source; it starts as "" and is looked up only in the payUrl
        // query.
        bizToken = "";
        loginType = defaultIfEmpty(configDelegate.getLoginType(), "1");
        clientId = defaultIfEmpty(configDelegate.getClientId(), "");
        nbApp = defaultIfEmpty(configDelegate.getNBApp(), "kuailv");
        nbUuid = defaultIfEmpty(configDelegate.getNBUUID(), "");
        nbCustomParams = defaultIfEmpty(configDelegate.getNBCustomParams(), "");
        nbShowNav = defaultIfEmpty(configDelegate.getNBShowNav(), "0");
        nbColor = defaultIfEmpty(configDelegate.getNBColor(), "FF3B0A");
        webSite = defaultIfEmpty(configDelegate.getWebSite(), "");
        nbOpenType = defaultIfEmpty(configDelegate.getNBOpenType(), "");
        nbAppVersion = defaultIfEmpty(configDelegate.getNBAppVersion(), "");
        // Each lookup in the parsed query passes the value set above as its fallback argument,
        // e.g. the delegate's login type or "1".
        Map<String, Object> urlQuery = MTBizPayDataUtils.INSTANCE.getRequestParams(payUrl);
        if (urlQuery != null) {
            bizToken = MTBizPayCommonUtils.getMapValue(urlQuery, "biz_token", bizToken);
            loginType = MTBizPayCommonUtils.getMapValue(urlQuery, "login_type", loginType);
            clientId = MTBizPayCommonUtils.getMapValue(urlQuery, "client_id", clientId);
            nbShowNav = MTBizPayCommonUtils.getMapValue(urlQuery, "nb_show_nav", nbShowNav);
        }
    }

    /**
     * Builds a new HashMap on each call. clientId, nbUuid, webSite, payUrl, requestId and
     * startTimeMs are left out, and null fields become null values.
     */
    public Map<String, String> toParamMap() {
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("env", getEnv());
        paramMap.put("tradeno", getTradeno());
        paramMap.put("pay_token", getPayToken());
        paramMap.put("pay_success_url", paySuccessUrl);
        paramMap.put("redr_url", redrUrl);
        paramMap.put("nb_platform", nbPlatform);
        paramMap.put("nb_source", nbSource);
        paramMap.put("biz_token", bizToken);
        paramMap.put("login_type", loginType);
        paramMap.put("nb_app", nbApp);
        paramMap.put("nb_show_nav", nbShowNav);
        paramMap.put("nb_color", nbColor);
        paramMap.put("nb_custparam", nbCustomParams);
        paramMap.put("nb_open_type", nbOpenType);
        paramMap.put("nb_appversion", nbAppVersion);

        return paramMap;
    }

    @Override
    public String toString() {
        try {
            // Gson reads the instance fields by reflection, payToken included; any exception is
            // logged and yields "" instead of propagating.
            Gson gson = new Gson();
            return gson.toJson(this);
        } catch(Exception ex) {
            BizPayLogger.error("CashierRequestParams, toString exception:{0}", ex);
            return "";
        }
    }
}
