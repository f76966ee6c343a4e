/*
 * Submits a captcha answer for a request and turns the server reply into exactly one call on the
 * listener given to the constructor. That call is onFailure when the reply names a parsable next
 * verify method, otherwise onYodaResponse with the reply's response_code or an empty string, and
 * onError when the request itself fails.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.retrofit.Error;

import java.util.HashMap;

public final class CaptchaHandler extends BaseVerifyHandler {

    private static final String TAG = "aaw";
    private String captcha;
    private String token;

    public CaptchaHandler(FragmentActivity activity, YodaVerifyListener callback, String captcha, String token) {
        super(activity);
        this.callback = callback;
        this.captcha = captcha;
        this.token = token;
    }

    public void verify(final String requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("captchacode", captcha);
        // The token field goes into the request; the callbacks below report the token argument
        // they receive, not this field.
        NetworkService.getInstance().submitVerify(TAG, 1, token, requestCode, "0", params, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(final String token, YodaResult result) {
                // A parsable nextVerifyMethodId takes precedence: when it and response_code are
                // both present, only onFailure fires and response_code is ignored.
                if (result.data != null) {
                    Object type = result.data.get("nextVerifyMethodId");
                    if (type != null) {
                        // Integer.MIN_VALUE + 1 marks an unparsable id
                        int locate = YodaUtils.parseVerifyMethods(type.toString());
                        if (locate != Integer.MIN_VALUE + 1) {
                            CaptchaHandler.this.callback.onFailure(token, locate, null);
                            return;
                        }
                    }
                    Object responseCode = result.data.get("response_code");
                    if (responseCode != null) {
                        CaptchaHandler.this.callback.onYodaResponse(token, responseCode.toString());
                        return;
                    }
                }
                // Reached when data is null or carries neither usable key, so the listener still
                // gets a result, an empty string.
                CaptchaHandler.this.callback.onYodaResponse(token, "");
            }

            @Override
            public void onError(String token, Error error) {
                CaptchaHandler.this.callback.onError(token, error);
            }
        });
    }
}
