/*
 * Fetches the page data for a request code. When the reply's type parses to 1 or 71 and the
 * activity is still live, it stores the result in VerifyStore and shows that dialog directly.
 * Every other outcome ends in the listener's onError, with the reply's own error when present, or
 * with the default error after logging.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.retrofit.Error;

public final class SmsHandler extends BaseVerifyHandler {

    private static final String TAG = "aax";

    public SmsHandler(FragmentActivity activity, YodaResponseListener listener) {
        super(activity);
        this.callback = wrapCallback(listener);
    }

    public void verify(final String requestCode) {
        NetworkService.getInstance().fetchPageData(requestCode, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(final String token, YodaResult result) {
                if (result.data != null) {
                    Object type = result.data.get("type");
                    String locate = type == null ? null : type.toString();
                    if (!TextUtils.isEmpty(locate)) {
                        try {
                            int verifyType = ViewUtils2.parseInt(locate);
                            // 1 and 71 are the DialogFragmentHandler keys in FragmentFactory. For
                            // example, type "71" opens SliderDialogFragment, added by tag because
                            // locate 0 is not 2, while "4" falls through to the error paths.
                            if ((verifyType == 1
                                    || verifyType == 71)
                                    && getActivity() != null) {
                                VerifyContext holder = new VerifyContext();
                                holder.result = result;
                                holder.callback = callback;
                                VerifyStore.put(token, holder);
                                FragmentFactory
                                        .createHandler(verifyType)
                                        .launch(0, token, getActivity(), -1, callback, null);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (result.error != null) {
                    // callback is null when the constructor got a null listener, so each call on
                    // it here is guarded.
                    if (callback != null) {
                        callback.onError(token, result.error);
                    }
                    return;
                }

                EventLogger.Holder.getInstance().log("短信唤起了不支持的验证类型", SmsHandler.this, null);

                if (callback != null) {
                    callback.onError(token, ViewUtils2.getDefaultError());
                }
            }

            @Override
            public void onError(String token, Error error) {
                if (callback != null) {
                    callback.onError(token, error);
                }
            }
        });
    }

}
