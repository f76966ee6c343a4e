/*
 * Singleton front for the saved account list that hands every call to one SqlEpassportHelper built
 * from EPassportSDK's context when the class loads. addAccount turns the user's expire and refresh
 * values into absolute epoch seconds before saving. getAllUsers first writes the user kept by
 * BizPersistUtil into the table when that user has both a login and an access token, so the
 * returned list includes them.
 */
package com.meituan.epassport.plugins.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.BizPersistUtil;

import java.util.ArrayList;
import java.util.List;

public class DataSourcePlugins {
    /**
     * Created eagerly at class load, so the constructor reads EPassportSDK's context at that
     * moment and keeps it for every later call.
     */
    private static final DataSourcePlugins INSTANCE = new DataSourcePlugins();
    private Context         mContext;
    private SqlEpassportHelper mHelper;

    private DataSourcePlugins() {
        mContext = EPassportSDK.getInstance().getContext();
        mHelper = new SqlEpassportHelper(mContext);
    }

    public static DataSourcePlugins getInstance() {
        return INSTANCE;
    }

    public boolean addAccount(User user) {
        if (TextUtils.isEmpty(user.getLogin())) return false;
        // Adds the current time in seconds to the stored value. For example, an expireIn of 7200
        // at a clock of 1,700,000,000 becomes 1,700,007,200. The sum is cast to int and written
        // back into the caller's User object.
        user.setExpireIn((int) (user.getExpireIn() + System.currentTimeMillis() / 1000));
        user.setRefreshIn((int) (user.getRefreshIn() + System.currentTimeMillis() / 1000));
        return mHelper.saveUser(user);
    }

    public boolean changeAddAccountData(User user) {
        // Goes to BizPersistUtil storage rather than the SQLite table, and reports true whatever
        // happens.
        BizPersistUtil.saveAccountInfo(mContext, user);
        return true;
    }

    public List<User> getAllUsers() {
        List<User> users = new ArrayList<>();
        User currentUser = BizPersistUtil.getUser(mContext);
        // Both the login and the access token must be non-empty before the persisted user is
        // merged into the table.
        boolean authorized = !TextUtils.isEmpty(currentUser.getLogin()) && !TextUtils.isEmpty(currentUser.getAccessToken());
        if (authorized)
            mHelper.saveUser(currentUser);

        users.addAll(mHelper.getAllUsers());
        return users;
    }

    public boolean clearAddAccount(Context context) {
        // The result comes straight from deleteAll, which also returns true when the table was
        // already empty.
        return mHelper.deleteAll();
    }
}
