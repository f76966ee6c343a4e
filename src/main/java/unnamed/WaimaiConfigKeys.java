/*
 * The config name is the user id, or "waimaiConfig" when there is none; it is computed once, when
 * the interface is initialized.
 */
package unnamed;

import android.text.TextUtils;

public interface WaimaiConfigKeys {

    String waimaiConfigName = !TextUtils.isEmpty(AccountManager.getInstance().getUserId()) ? AccountManager.getInstance().getUserId() : "waimaiConfig";

}
