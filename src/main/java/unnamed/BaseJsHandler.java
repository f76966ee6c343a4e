/*
 * Gives every JsHandler method an empty body so a subclass overrides only the bridge features it
 * serves. This class never invokes any callback it receives, and isSupported answers false for
 * every type. An unoverridden feature therefore produces no reply at all, neither success nor
 * failure.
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

public abstract class BaseJsHandler implements JsHandler {

    /**
     * The callback is dropped here; an override that handles the request must call it itself to
     * deliver a result.
     */
    @Override
    public void shareImage(JSONObject params, JsHandlerCallback<TTShare> callback) {

    }

    @Override
    public void handle(JSONObject jsonObject, JsHandlerCallback<JsBridgeResult> callback) {

    }

    @Override
    public void release() {

    }

    /**
     * Reports no feature as supported until a subclass overrides this check.
     */
    @Override
    public boolean isSupported(int type) {
        return false;
    }

    /**
     * The request code and the JSON data are both ignored in the base class.
     */
    @Override
    public void onResult(int requestCode, JSONObject jsonObject, JsHandlerCallback<JsBridgeResult> callback) {

    }

    @Override
    public void share(ShareParams model, JsHandlerCallback<TTShare> callback) {

    }

    @Override
    public void getUserInfo(JsHandlerCallback<TTUserInfo> callback) {

    }

    @Override
    public void sendResult(JsHandlerCallback<TTResult> callback) {

    }

    @Override
    public void bind(AuthParams authParams, JsHandlerCallback<TTBind> callback) {

    }

    @Override
    public void logout(JsHandlerCallback<TTResult> callback) {

    }

    @Override
    public void getFingerprint(FingerprintParams fingerprintParams, JsHandlerCallback<TTFingerprint> callback) {

    }

    @Override
    public void getCityInfo(JsHandlerCallback<TTCityInfo> callback) {

    }

    @Override
    public void previewImage(PreviewImageParams params, JsHandlerCallback<TTResult> callback) {

    }

    @Override
    public void pay(PayParams payParams, JsHandlerCallback<TTPay> callback) {

    }

    @Override
    public void chooseImage(ChooseImageParams parameter, JsHandlerCallback<TTChooseImage> callback) {

    }

    @Override
    public void downloadImage(DownloadImageParams downloadImageParams, JsHandlerCallback<TTDownloadImage> callback) {

    }

    @Override
    public void uploadPhoto(UploadPhotoParams parameter, JsHandlerCallback<TTUploadPhoto> callback) {

    }

    @Override
    public void playVoice(VoiceParams voiceParams, JsHandlerCallback<TTResult> callback) {

    }
}
