package unnamed;

import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.JsHandlerCallback;
import com.dianping.titansmodel.TTShare;

import org.json.JSONObject;

/**
 * No-op defaults so subclasses override only what they need. isSupported reports false until a
 * subclass overrides it.
 */
public abstract class BaseJsHandler implements JsHandler {

    @Override
    public void shareImage(JSONObject params, JsHandlerCallback<TTShare> callback) {

    }

    @Override
    public void handle(JSONObject jsonObject, JsHandlerCallback<JsBridgeResult> callback) {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean isSupported(int type) {
        return false;
    }

    @Override
    public void onResult(int requestCode, JSONObject jsonObject, JsHandlerCallback<JsBridgeResult> callback) {

    }
}
