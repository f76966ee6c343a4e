/*
 * Persists a logged-in user's details and adds that user's login name to the stored account
 * history.
 */
package com.meituan.epassport.core.extra;

import android.content.Context;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.BizPersistUtil;

public class StoreDelegate {
    public static void saveUserInfo(Context context, User data) {
        BizPersistUtil.saveAccountInfo(context, data);
        // Here data must be non-null, because getLogin() is called on it.
        BizPersistUtil.saveAccountToHistory(context, data.getLogin());
    }
}
