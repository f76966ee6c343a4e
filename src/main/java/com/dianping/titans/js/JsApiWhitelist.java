/*
 * Holds a fixed list of JS API names, each written as a namespace prefix, a dot and a method name,
 * with entries grouped by prefix under a short comment naming that prefix. The list sits in a
 * package-private static constant, so only classes in this package can read it. Nothing in this
 * class looks names up, so the list has an effect only through code that reads the constant. To
 * allow another API, append its full "prefix.method" string to the matching group, or add a new
 * group; the position of an entry within the list does not change whether it is present.
 */
package com.dianping.titans.js;

import java.util.Arrays;
import java.util.List;

/**
 * Final class with a single static member, so it is never subclassed and is only used through the
 * constant; no constructor is declared, so the implicit package-private one still exists but an
 * instance would carry no state.
 */
final class JsApiWhitelist {

    /**
     * Arrays.asList returns a fixed-size list backed by the array, so add or remove throws
     * UnsupportedOperationException, while set() still works and would change the list for every
     * reader, because final fixes only the reference. contains() on this list scans entries in
     * order and compares with String.equals, so a match must be exact and case-sensitive:
     * "traffic.options" matches, but "Traffic.options" or "traffic.options " does not. A
     * duplicated entry would not change the result of contains(). The last entry takes no trailing
     * comma.
     */
    static final List<String> JS_API_WHITELIST = Arrays.asList(
            "zhangyu.addGoodsToShoppingCart",

            // traffic
            "traffic.options",
            "traffic.timeTable",
            "traffic.selectDate",
            "traffic.selectDateStudent",
            "traffic.selectDateRush",
            "traffic.selectStation",
            "traffic.selectFlightDate",
            "traffic.selectFlightRoundDate",
            "traffic.getLinkman",
            "traffic.getExpress",
            "traffic.modal",
            "traffic.dismiss",
            "traffic.request",
            "traffic.loadHtml",
            "traffic.loadingStart",
            "traffic.loadingStop",
            "traffic.ringtone",
            "traffic.trainBaseInfo",
            "traffic.trainJsApiDecode",
            "traffic.operateStorageInfo",
            "traffic.identityCode",
            "traffic.catReport",

            // tripBiz
            "tripBiz.getAppInfo",
            "tripBiz.getPosInfo",
            "tripBiz.offline",
            "tripBiz.checkPrintStatus",
            "tripBiz.print",
            "tripBiz.tripBizLogin",
            "tripBiz.tripBizLogout",
            "tripBiz.tripBizSetTooBarInfo",
            "tripBiz.tripBizSetTabInfo",

            // tower
            "tower.getUuid",
            "tower.comment",
            "tower.setGData",

            // waimai
            "waimai.waimaiGetPushToken",
            "waimai.waimaiPayForWMVIP",
            "waimai.waimaiSetTitleImageURL",
            "waimai.hertzMetric",
            "waimai.getRiderMessage",
            "waimai.shareCommon",
            "waimai.clearRiderMessage",
            "waimai.clearHistory",
            "waimai.passCrawlerVerification",
            "waimai.waimaieExit",
            "waimai.waimaieGetBdPhone",
            "waimai.waimaieGoSettingGuide",
            "waimai.getPoiMessage",
            "waimai.dailPrivacyTEL",
            "waimai.changeStealCouponStatus",

            // paotuib
            "paotuib.getWebViewStackInfo",
            "paotuib.getQuickOrderDetail",
            "paotuib.getWaimaiFingerprint",
            "paotuib.getAbnormalWaybillInfo",
            "paotuib.uploadInfoToCat",

            // topstar
            "topstar.zzCertificate",
            "topstar.checkFavorite",
            "topstar.setFavorite",

            // pay
            "pay.pickContactPhone",
            "pay.copy2Clipboard",
            "pay.open3rdPartyWallet",
            "pay.openWeixinNoPassword",
            "pay.noticeOpenCreditPayResult",
            "pay.identityAuthenticationUnregister",
            "pay.quickPassHCEManage",
            "pay.setCashierPayResult",
            "pay.startLivenessDetection",
            "pay.quickpassTrafficCard",
            "pay.isInAppProvisioningAvailable",
            "pay.startInAppProvisioning",
            "pay.startLotteryAnimation",
            "pay.syncBarCodeOffline",
            "pay.callMeituanPay",
            "pay.openMailLoginWebview",

            // dpwaimai
            "dpwaimai.highlightedDialog",

            // phx
            "phx.request",
            "phx.data",

            // legwork
            "legwork.getPushToken",
            "legwork.payForWMVIP",

            // dpmerchant
            "dpmerchant.menuTitle",
            "dpmerchant.datePicker",
            "dpmerchant.cacheSave",
            "dpmerchant.cacheLoad",
            "dpmerchant.cacheDelete",
            "dpmerchant.cacheClear",
            "dpmerchant.setSegments",
            "dpmerchant.getWiFiInfo",
            "dpmerchant.getReplyLayout",
            "dpmerchant.stopMusic",
            "dpmerchant.queryCalendersEvent",
            "dpmerchant.deleteCalendersEvent",
            "dpmerchant.setCalendersEvent",
            "dpmerchant.getAppInfo",
            "dpmerchant.showImages",
            "dpmerchant.getPrintDevice",
            "dpmerchant.uploadImage",
            "dpmerchant.print",
            "dpmerchant.editPhoto",
            "dpmerchant.scanQRCode",
            "dpmerchant.selectTab",
            "dpmerchant.cancelUploadImage",
            "dpmerchant.setBadge",
            "dpmerchant.checkDeal",
            "dpmerchant.setTitleRedDot",
            "dpmerchant.getEnv",
            "dpmerchant.ajax",
            "dpmerchant.reuploadImage",
            "dpmerchant.getWebViewCapture",

            // overseas
            "overseas.getViewCity",

            // dx
            "dx.getChatList",
            "dx.deleteChat",
            "dx.queryPeerInfoByChatID",

            // food
            "food.passCrawlerVerification",

            // gc
            "gc.customEduShare",

            // eh
            "eh.show",
            "eh.open",
            "eh.actionsheet",
            "eh.config",
            "eh.event",
            "eh.trans",
            "eh.transComplete",
            "eh.closeTrans",

            // meituan
            "meituan.pushGuideNotification",

            // mhotel
            "mhotel.captureWebView",
            "mhotel.clearCapturedWebView",
            "mhotel.shareCapturedWebView",
            "mhotel.saveCapturedWebView",

            // travel
            "travel.setGData",

            // seagull
            "seagull.getImage"
    );
}
