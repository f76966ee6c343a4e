/*
 * Declares the app-side operations the JS bridge can request. Each feature method takes its parsed
 * JsParams object where it needs input, plus a callback typed to its result model. handle and
 * onResult instead pass raw JSON for generic calls and returned results. release frees resources,
 * and isSupported reports whether a feature type is available.
 */
package unnamed;

import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.JsHandlerCallback;
import com.dianping.titansmodel.TTBind;
import com.dianping.titansmodel.TTChooseImage;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTDownloadImage;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;

import org.json.JSONObject;

public interface JsHandler {

    void share(ShareParams model, JsHandlerCallback<TTShare> callback);

    /**
     * Unlike share, this receives the raw JSON object rather than a parsed ShareParams.
     */
    void shareImage(JSONObject jsonObject, JsHandlerCallback<TTShare> callback);

    void getUserInfo(JsHandlerCallback<TTUserInfo> callback);

    void sendResult(JsHandlerCallback<TTResult> callback);

    void bind(AuthParams authParams, JsHandlerCallback<TTBind> callback);

    void logout(JsHandlerCallback<TTResult> callback);

    void getFingerprint(FingerprintParams fingerprintParams, JsHandlerCallback<TTFingerprint> callback);

    void getCityInfo(JsHandlerCallback<TTCityInfo> callback);

    void previewImage(PreviewImageParams jsonObject, JsHandlerCallback<TTResult> callback);

    void pay(PayParams payParams, JsHandlerCallback<TTPay> callback);

    /**
     * The JSON arrives unparsed, so implementations read whatever keys their request defines.
     */
    void handle(JSONObject jsParams, JsHandlerCallback<JsBridgeResult> callback);

    void onResult(int resultCode, JSONObject resultData, JsHandlerCallback<JsBridgeResult> callback);

    void chooseImage(ChooseImageParams parameter, JsHandlerCallback<TTChooseImage> callback);

    void downloadImage(DownloadImageParams downloadImageParams, JsHandlerCallback<TTDownloadImage> callback);

    void uploadPhoto(UploadPhotoParams parameter, JsHandlerCallback<TTUploadPhoto> callback);

    void playVoice(VoiceParams voiceParams, JsHandlerCallback<TTResult> callback);

    /**
     * 资源回收
     */
    void release();

    /**
     * 是否支持此功能
     */
    boolean isSupported(int type);

}
