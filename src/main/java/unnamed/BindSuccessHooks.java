/*
 * Non-instantiable holder for the Listener type. A host implements Listener to label the
 * completion button and to take over sign-in after a takeaway shop is bound.
 */
package unnamed;

import android.app.Activity;

import com.components.erp.lib.waimai.bean.AccountInfo;

/**
 * What the host may do when a takeaway shop has been bound.
 */
public final class BindSuccessHooks {

    private BindSuccessHooks() {
    }

    public interface Listener {
        /**
         * Label of the completion screen's button.
         */
        String getButtonText();

        /**
         * Signs in with the new account instead of the default login broadcast.
         */
        void onLogin(Activity activity, AccountInfo accountInfo);
    }
}
