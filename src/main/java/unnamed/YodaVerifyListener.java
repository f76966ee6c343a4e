/*
 * Adds success and failure callbacks, each given a request code, an int status and a result
 * Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface YodaVerifyListener extends com.meituan.android.yoda.YodaResponseListener {
    void onSuccess(String requestCode, int status, Bundle result);
    void onFailure(String requestCode, int status, Bundle result);
}
