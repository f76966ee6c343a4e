/*
 * Contract that FragmentFactory's launchers implement to open a verify screen on a host.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

public interface FragmentLauncher {

    void launch(int locate, String requestCode, FragmentActivity host, int id, YodaVerifyListener listener, ResultCallback<Integer> callback);
}
