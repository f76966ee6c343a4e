/*
 * Each override answers one bridge call from a page by calling either successCallback or
 * failCallback on the given callback, and failures always go through fail. Calls that finish at
 * once answer on the calling thread. Location, share, pay, download and upload answer later from
 * their SDK's callback, and uploadPhoto's answer is moved to the main thread. The share calls
 * build a PageShareTracker that supplies the content and turns the channel's status into the
 * page's answer. uploadPhoto expects the data-URL localIds that chooseImage produces.
 */
package com.meituan.sankuai.erpboss.titans;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.JsHandlerCallback;
import com.dianping.titansmodel.TTBind;
import com.dianping.titansmodel.TTChooseImage;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTDownloadImage;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTPhotoInfo;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;
import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.sankuai.erpboss.epassport.AccountNavigator;
import com.meituan.sankuai.erpboss.network.upload.ImageUploader;
import com.meituan.sankuai.erpboss.share.ShareChannels;
import com.meituan.sankuai.erpboss.share.ShareContent;
import com.meituan.sankuai.erpboss.share.ShareImageSaver;
import com.meituan.sankuai.erpboss.share.ShareManager;
import com.meituan.sankuai.erpboss.share.ShareTracker;
import com.meituan.sankuai.erpboss.share.WeChatHelper;
import com.meituan.sankuai.erpboss.titans.JsHandler.ChooseImageHelper;
import com.meituan.sankuai.erpboss.titans.bean.ShareImage;
import com.meituan.sankuai.erpboss.utils.AppUtils2;
import com.meituan.sankuai.erpboss.utils.DeviceFingerprintUtils;
import com.sankuai.android.share.interfaces.OnShareListener;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AuthParams;
import unnamed.BaseJsHandler;
import unnamed.ChooseImageParams;
import unnamed.DownloadImageParams;
import unnamed.FingerprintParams;
import unnamed.IoScheduler2;
import unnamed.LocalDataManager;
import unnamed.LocationService;
import unnamed.MainThreadScheduler2;
import unnamed.PayParams;
import unnamed.PreviewImageParams;
import unnamed.ShareParams;
import unnamed.TokenEncoder;
import unnamed.UploadPhotoParams;
import unnamed.VoiceParams;

/**
 * The app's side of the web pages' bridge calls: the signed-in account, sign-in and sign-out, the
 * located city, a fresh location, the device fingerprint, sharing a page or a picture through the
 * app's share channels, choosing, uploading and downloading pictures and paying through the pay
 * SDK. A call the app can't serve answers with a failure.
 */
public class ShareImageJsHandler2 extends BaseJsHandler {

    @Override
    public void getUserInfo(JsHandlerCallback<TTUserInfo> callback) {
        TTUserInfo info = new TTUserInfo();
        AccountManager account = AccountManager.getInstance();
        // When signed out, the page gets a TTUserInfo with only errorMsg set. userId and token are
        // filled only for a signed-in account.
        if (!account.isLoggedIn()) {
            fail(callback, info, "not signed in");
            return;
        }
        info.userId = account.getUserId();
        info.token = account.getToken();
        callback.successCallback(info);
    }

    @Override
    public void getCityInfo(JsHandlerCallback<TTCityInfo> callback) {
        TTCityInfo city = new TTCityInfo();
        LocalDataManager data = LocalDataManager.getInstance();
        // The city name alone decides success. With a name, the located and the current city
        // fields both get the same name and id, so a stored id of 1 is sent as "1".
        if (TextUtils.isEmpty(data.getCityName())) {
            fail(callback, city, "no located city");
            return;
        }
        city.locCityName = city.cityName = data.getCityName();
        city.locCityId = city.cityId = String.valueOf(data.getCityId());
        callback.successCallback(city);
    }

    /**
     * getLocation: the location SDK's fix, with the city it lies in.
     */
    @Override
    public void handle(JSONObject params, final JsHandlerCallback<JsBridgeResult> callback) {
        // The location service is set up with the application context rather than the page's, so
        // it does not keep the page's Activity alive.
        LocationService.getInstance().init(callback.getContext().getApplicationContext(), "YOUR_LOCATION_SDK_KEY");
        LocationService.getInstance().getLocationAnyWay2(10 * 1000L, true, location -> {
            JsBridgeResult result = new JsBridgeResult();
            // A null location fails with "no location", and nothing is put in data.
            if (location == null) {
                fail(callback, result, "no location");
                return;
            }
            // data always has lat and lng, and it has city only when the fix's extras carry a city
            // string.
            result.data = new JSONObject();
            try {
                result.data.put("lat", location.getLatitude());
                result.data.put("lng", location.getLongitude());
                Bundle extras = location.getExtras();
                if (extras != null && extras.getString("city") != null) {
                    result.data.put("city", extras.getString("city"));
                }
            } catch (Exception ignored) {
            }
            callback.successCallback(result);
        });
    }

    @Override
    public void getFingerprint(FingerprintParams params, JsHandlerCallback<TTFingerprint> callback) {
        TTFingerprint result = new TTFingerprint();
        result.fingerprint = DeviceFingerprintUtils.getFingerprint(callback.getContext());
        // A null or empty fingerprint counts as a failure, so the page never receives an empty
        // fingerprint.
        if (TextUtils.isEmpty(result.fingerprint)) {
            fail(callback, result, "no fingerprint");
        } else {
            callback.successCallback(result);
        }
    }

    /**
     * The app's share panel with the channels the page asks for; the page hears the chosen
     * channel's outcome.
     */
    @Override
    public void share(final ShareParams model, final JsHandlerCallback<TTShare> callback) {
        Activity activity = callback.getJsHost().getActivity();
        // The share panel needs an Activity, so a page hosted without one gets "no screen".
        if (activity == null) {
            fail(callback, new TTShare(), "no screen");
            return;
        }
        // desc wins when it is set: desc "A" with content "B" shares "A", and content is used only
        // when desc is empty.
        final String content = TextUtils.isEmpty(model.desc) ? model.content : model.desc;
        // Every channel gets the same title, text, url and image, whatever type getContent is
        // asked for. The page's url is also the tracker's url.
        ShareManager.create(activity, new PageShareTracker(model.url, callback) {
            @Override
            public ShareContent getContent(int type) {
                return new ShareContent(model.title, content, model.url, model.image);
            }
        }).showShare(model.shareType);
    }

    /**
     * A picture (its address or base64 data) to WeChat friends or moments.
     */
    @Override
    public void shareImage(JSONObject params, final JsHandlerCallback<TTShare> callback) {
        // Params are parsed into ShareImage by round-tripping through their JSON text. A null
        // params or an empty image field fails at once.
        final ShareImage image = params == null ? null : new Gson().fromJson(params.toString(), ShareImage.class);
        if (image == null || TextUtils.isEmpty(image.image)) {
            fail(callback, new TTShare(), "no image");
            return;
        }
        Context context = callback.getContext();
        // This check runs before anything is shared, because both target channels are WeChat's.
        if (!WeChatHelper.isWeChatInstalled(context)) {
            fail(callback, new TTShare(), "WeChat is not installed");
            return;
        }
        // The tracker's url is the image itself, as an address or as base64 text. WECHAT_TIMELINE
        // maps to share option 1, and every other channel value maps to 0.
        ShareManager.create(context, new PageShareTracker(image.image, callback) {
            @Override
            public ShareContent getContent(int type) {
                ShareContent content = new ShareContent(null, null, null, image.image);
                content.isBase64Image = image.isBase64;
                // A picQuality of 0 or less leaves ShareContent's own quality in place, while a
                // value such as 80 sets 80.
                if (image.picQuality > 0) {
                    content.quality = image.picQuality;
                }
                return content;
            }
        }).share2(new ShareChannels.ShareOption(image.channel == ShareImage.WECHAT_TIMELINE ? 1 : 0));
    }

    @Override
    public void chooseImage(ChooseImageParams params, JsHandlerCallback<TTChooseImage> callback) {
        // Choosing is handed over entirely, and ChooseImageHelper answers the page through the
        // same callback.
        new ChooseImageHelper(params, callback).selectImages();
    }

    @Override
    public void previewImage(PreviewImageParams params, JsHandlerCallback<TTResult> callback) {
        // previewImage, bind and playVoice always answer with a "not supported" failure.
        fail(callback, new TTResult(), "not supported");
    }

    @Override
    public void bind(AuthParams authParams, JsHandlerCallback<TTBind> callback) {
        fail(callback, new TTBind(), "not supported");
    }

    @Override
    public void playVoice(VoiceParams voiceParams, JsHandlerCallback<TTResult> callback) {
        fail(callback, new TTResult(), "not supported");
    }

    /**
     * login: a signed-in account answers at once; otherwise the app's sign-in screen opens and the
     * page hears that no one is signed in.
     */
    @Override
    public void sendResult(JsHandlerCallback<TTResult> callback) {
        if (AccountManager.getInstance().isLoggedIn()) {
            callback.successCallback(new TTResult());
            return;
        }
        // The sign-in screen starts before the failure is sent, so the page hears "not signed in"
        // while sign-in is still open, and this handler gives no later answer when sign-in
        // finishes.
        AccountNavigator.startLoginActivity(callback.getContext());
        fail(callback, new TTResult(), "not signed in");
    }

    /**
     * The page hears the answer before the account is signed out. This handler leaves the page open;
     * the app's account callback (ErpAccountCallback) opens the sign-in screen in a cleared task.
     */
    @Override
    public void logout(JsHandlerCallback<TTResult> callback) {
        callback.successCallback(new TTResult());
        AccountManager.getInstance().logout();
    }

    /**
     * The pay SDK's cashier for the page's trade; the page hears how the cashier ended.
     */
    @Override
    public void pay(PayParams params, final JsHandlerCallback<TTPay> callback) {
        final TTPay result = new TTPay();
        // order is set before paying, so both success and failure answers carry the trade number.
        result.order = params.tradeNo;
        try {
            MTBizPayManager.INSTANCE.pay(params.tradeNo, params.payToken, "erpboss", "erpboss",
                    AppUtils2.getVersionName(callback.getContext()), AccountManager.getInstance().getToken(), cashier -> {
                        // Only CASHIER_RESULT_VALUE_SUCCESS counts as paid. Any other value fails
                        // with the cashier's resultMsg, and a null result fails with "pay failed".
                        if (cashier != null && cashier.cashierResultValue == CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS) {
                            callback.successCallback(result);
                        } else {
                            fail(callback, result, cashier == null ? "pay failed" : cashier.resultMsg);
                        }
                    });
        } catch (InvalidParameterException e) {
            // An InvalidParameterException thrown by the pay call itself becomes a failure
            // carrying its message, instead of escaping the bridge.
            fail(callback, result, e.getMessage());
        }
    }

    /**
     * The picture at the page's address is downloaded into the album.
     */
    @Override
    public void downloadImage(DownloadImageParams params, final JsHandlerCallback<TTDownloadImage> callback) {
        // An empty address fails before anything is fetched.
        if (TextUtils.isEmpty(params.imageUrl)) {
            fail(callback, new TTDownloadImage(), "no image");
            return;
        }
        ShareImageSaver.saveImageToAlbum(callback.getContext(), params.imageUrl, message -> {
            // what == 1 is treated as saved. Any other value fails with obj's text, or with
            // "download failed" when obj is null.
            if (message.what == 1) {
                callback.successCallback(new TTDownloadImage());
            } else {
                fail(callback, new TTDownloadImage(), message.obj == null ? "download failed" : String.valueOf(message.obj));
            }
            return true;
        });
    }

    /**
     * The pictures chosen on the page (their localIds, as chooseImage gives them) go up through the
     * app's image upload; the page hears each one's address.
     */
    @Override
    public void uploadPhoto(UploadPhotoParams params, final JsHandlerCallback<TTUploadPhoto> callback) {
        // Pictures are gathered as local file Uris, which is the form ImageUploader.upload takes.
        List<Uri> pictures = new ArrayList<>();
        try {
            // A localIds string that is not a JSON array goes straight to the catch with no
            // pictures. An error part-way keeps the pictures already saved.
            JSONArray localIds = new JSONArray(params.localIds);
            for (int i = 0; i < localIds.length(); i++) {
                String localId = localIds.getString(i);
                // chooseImage's localIds are data URLs ("data:image/jpeg;base64,…"): the picture is what follows the comma.
                Bitmap picture = ShareImageSaver.decodeBase64Bitmap(localId.substring(localId.indexOf(',') + 1));
                // A localId that fails to decode or save is skipped, so the page can get fewer
                // addresses than it sent: three localIds with one undecodable give two.
                String file = picture == null ? null : ShareImageSaver.saveBitmapToFile(picture, TokenEncoder.encode(localId), 100);
                if (!TextUtils.isEmpty(file)) {
                    pictures.add(Uri.fromFile(new File(file)));
                }
            }
        } catch (JSONException ignored) {
            // no list of pictures
        }
        // Uploading starts only when there is at least one picture. Having none, from bad JSON or
        // undecodable data, fails with "no photo".
        if (pictures.isEmpty()) {
            fail(callback, new TTUploadPhoto(), "no photo");
            return;
        }
        // single() expects exactly one emitted list. The upload runs on the IO scheduler and the
        // answer comes back on the main thread. Any error, including one from single(), reports
        // only "upload failed".
        ImageUploader.INSTANCE.upload(pictures).single().subscribeOn(IoScheduler2.io()).observeOn(MainThreadScheduler2.mainThread())
                .subscribe(uploaded -> {
                    TTUploadPhoto result = new TTUploadPhoto();
                    result.ret = new TTPhotoInfo[uploaded.size()];
                    // Addresses fill ret in the uploaded list's order, and each TTPhotoInfo gets
                    // only its picKey.
                    for (int i = 0; i < uploaded.size(); i++) {
                        result.ret[i] = new TTPhotoInfo();
                        result.ret[i].picKey = uploaded.get(i).getOriginalLink();
                    }
                    callback.successCallback(result);
                }, error -> fail(callback, new TTUploadPhoto(), "upload failed"));
    }

    @Override
    public boolean isSupported(int type) {
        // This reports every call type as supported, including the ones above that answer "not
        // supported".
        return true;
    }

    /**
     * Sets the errorMsg the page sees, then answers with failCallback, and every failure in this
     * class goes through here.
     */
    private static <T extends TTResult> void fail(JsHandlerCallback<T> callback, T result, String message) {
        result.errorMsg = message;
        callback.failCallback(result);
    }

    /**
     * Answers the page once with the share's outcome on its channel.
     */
    private abstract static class PageShareTracker extends ShareTracker {
        /**
         * This is the address reported for tracking: the page url for page shares, and the image
         * itself for picture shares.
         */
        private final String url;
        private final JsHandlerCallback<TTShare> callback;

        PageShareTracker(String url, JsHandlerCallback<TTShare> callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void onShareStatus(int type, OnShareListener.ShareStatus status) {
            // The base tracker sees every status before the page is answered.
            super.onShareStatus(type, status);
            TTShare result = new TTShare();
            result.channel = type;
            // Only COMPLETE succeeds, with status "success" and the channel type. CANCEL fails as
            // "cancel", and any other status fails as "share failed".
            if (status == OnShareListener.ShareStatus.COMPLETE) {
                result.status = "success";
                callback.successCallback(result);
            } else {
                fail(callback, result, status == OnShareListener.ShareStatus.CANCEL ? "cancel" : "share failed");
            }
        }
    }
}
