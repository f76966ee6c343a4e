/*
 * Enum singleton that caches the protocols the server reports as needing a signature and opens the
 * re-sign web page for them. getNeedSignProtocolList fills mSignProtocolResultBeans and at once
 * checks the software and privacy protocols. The WaiMai check, the flag reset and signProtocol use
 * the same cache, so they do nothing until a fetch succeeds. Other methods send sign or entry
 * requests or map type strings to display names.
 */
package com.meituan.sankuai.erpboss.modules.main.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.modules.main.home.bean.SignProtocolResultBean;
import com.meituan.sankuai.erpboss.modules.main.home.view.NativeWebActivity;
import com.meituan.sankuai.erpboss.modules.main.home.view.RepairSignActivity;
import com.meituan.sankuai.erpboss.modules.main.home.view.RepairSignFragment;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.util.List;

import com.sankuai.common.utils.ListUtils;
import unnamed.MainThreadScheduler;

/**
 * 协议签署管理类
 *
 */
public enum RepairSignManager {

    INSTANCE;

    /**
     * Created once with the enum instance and shared by every caller.
     */
    private ApiServiceNew mApiService;

    /**
     * Null until getNeedSignProtocolList succeeds, and replaced as a whole on each later success.
     * The launch and reset methods change the needSign flags inside it in place.
     */
    private List<SignProtocolResultBean> mSignProtocolResultBeans;

    RepairSignManager() {
        mApiService = ApiFactory.getNewApiServce();
    }

    public void shouldLaunchResignPage(Context context) {
        if (ListUtils.isEmpty(mSignProtocolResultBeans)) {
            return;
        }
        // Every software or privacy entry is appended whether or not it needs signing. The page
        // therefore gets a comma-joined type list that ends with a trailing comma.
        StringBuilder needProtocolToSign = new StringBuilder();
        boolean haveNeedSignProtocol = false;
        for (SignProtocolResultBean bean : mSignProtocolResultBeans) {
            if (!bean.isSoftWareProtocol() && !bean.isPrivacyProtocol()) {
                continue;
            }
            // The page opens if at least one of these entries needed signing.
            haveNeedSignProtocol |= bean.needSign;
            // With needSign cleared, a second call on the same cache finds nothing to sign and
            // does not open the page again.
            bean.needSign = false; //只出现一次
            needProtocolToSign.append(bean.protocolType).append(",");
        }
        if (!haveNeedSignProtocol) {
            return;
        }
        launchResignPage(context, "/common/agreement/protocol_extra", needProtocolToSign.toString());
    }

    public void shouldLaunchWaiMaiResignPage(Context context) {
        if (ListUtils.isEmpty(mSignProtocolResultBeans)) {
            return;
        }

        SignProtocolResultBean bean = null;
        // Only the first WaiMai entry is considered. Unlike the method above, this one leaves its
        // needSign flag set, so resetWaiMaiSignFlag decides whether it is offered again.
        for (SignProtocolResultBean item : mSignProtocolResultBeans) {
            if (item.isWaiMaiProtocol()) {
                bean = item;
                break;
            }
        }

        if (bean != null && bean.needSign) {
            launchResignPage(context, "/mobile/protocol/waimai", bean.protocolType);
        }
    }

    public void resetWaiMaiSignFlag(boolean needSign) {
        if (ListUtils.isEmpty(mSignProtocolResultBeans)) {
            return;
        }
        for (SignProtocolResultBean item : mSignProtocolResultBeans) {
            if (item.isWaiMaiProtocol()) {
                item.needSign = needSign;
                break;
            }
        }
    }

    public void signProtocol(String protocolType) {
        if (TextUtils.isEmpty(protocolType)) {
            return;
        }
        if (ListUtils.isEmpty(mSignProtocolResultBeans)) {
            return;
        }
        StringBuilder protocolNoBuilder = new StringBuilder();
        for (SignProtocolResultBean item : mSignProtocolResultBeans) {
            // Matching is by substring. For example, an input of "5,6," selects entries whose type
            // is "5" or "6", and their protocol numbers go out joined with a trailing comma.
            if (protocolType.contains(item.protocolType)) {
                protocolNoBuilder.append(item.protocolNo).append(",");
            }
        }
        // The result is subscribed without handlers, so neither success nor failure is observed
        // here.
        mApiService.signProtocol(protocolNoBuilder.toString())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe();
    }

    /**
     * 根据已签署的协议类型返回协议名称
     */
    public String getSignedProtocolName(String signedProtocolTypes) {
        if (TextUtils.isEmpty(signedProtocolTypes)) {
            return "";
        }
        // The checks run in order, so a string containing "5" or "6" yields the names of 5 and 6
        // joined with 及, even when "4" is present. "4" alone gives its own name, and anything else
        // gives an empty string.
        if (signedProtocolTypes.contains("5")
                || signedProtocolTypes.contains("6")) {
            return SignProtocolResultBean.getName("5")
                    + "及"
                    + SignProtocolResultBean.getName("6");
        }

        if (signedProtocolTypes.contains("4")) {
            return SignProtocolResultBean.getName("4");
        }

        return "";
    }

    public void getNeedSignProtocolList(Context context, BaseView2 baseView) {
        // Types 4, 5 and 6 are requested, and the context is kept for the launch check that runs
        // after the response.
        mApiService.getNeedSignProtocolList("4,5,6")
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<List<SignProtocolResultBean>>>(baseView) {
                    @Override
                    public void succeed(ApiResponse<List<SignProtocolResultBean>> response) {
                        // A response that is not a success leaves the previous cache untouched.
                        if (response.isSuccess()) {
                            mSignProtocolResultBeans = response.getData();
                            shouldLaunchResignPage(context);
                        }
                    }
                });
    }

    /**
     * 注册时调用，签署隐私协议及软件服务协议
     */
    public void batchSignProtocolWhileRegister() {

        // Nothing is sent without a poi id from PoiSession.
        if (TextUtils.isEmpty(PoiSession.getInstance().loadPoiId())) {
            //没有poiId不需要继续
            return;
        }

        JsonArray protocolTypes = new JsonArray();
        protocolTypes.add("5");
        protocolTypes.add("6");
        // The request body is {"protocolTypes":["5","6"]}, sent with a second argument of 1 and
        // subscribed without handlers.
        JsonObject param = new JsonObject();
        param.add("protocolTypes", protocolTypes);
        ApiFactory.getErpService().signNewProtocol(param, 1)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe();
    }

    /**
     * 判断是否展示协议入口
     */
    public void isShowProtocolEntry(MvpDisposableObserver<ApiResponse<Boolean>> observer) {
        // Without a poi id the observer is never subscribed and gets no callback at all.
        if (TextUtils.isEmpty(PoiSession.getInstance().loadPoiId())) {
            return;
        }
        mApiService.needShowProtocolEntry()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(observer);

    }

    private void launchResignPage(Context context, String url, String protocolType) {
        // Opens RepairSignActivity hosting RepairSignFragment with no title. The protocol types go
        // in as sub data, and the path is resolved through AppConfig2.buildServerUrl.
        new NativeWebActivity.Builder(context)
                .fragment(RepairSignFragment.class.getName())
                .hasTitle(false)
                .subData(protocolType)
                .launch(RepairSignActivity.class, AppConfig2.buildServerUrl(url));
    }
}
