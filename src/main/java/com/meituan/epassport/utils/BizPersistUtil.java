/*
 * Keeps the signed-in account, its tokens, tenant ids and login history in one private
 * SharedPreferences file, so every method here reads and writes the same key space.
 * saveAccountInfo and refreshToken write the session, and getUser and the single-value getters
 * read it back. clearUser removes the session keys but leaves the JSON snapshot, the tenant ids
 * and the histories. Access tokens are stored AES-encrypted, and a plain token found under
 * KEY_TOKEN is re-encrypted when it is read. Account history is a JSON list of at most five names,
 * and the password history is a JSON map pruned against that list, so saveAccountToHistory must
 * run before the password save for an entry to be kept.
 */
package com.meituan.epassport.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.AccountSavingInfo;
import com.meituan.epassport.modules.login.model.RefreshToken;
import com.meituan.epassport.modules.login.model.User;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BizPersistUtil {

    /**
     * A stored version code below this value means the password history holds one encrypted string
     * per account, the format getPasswordOfUserV1 reads, rather than AccountSavingInfo objects.
     */
    private static final int OLD_VERSION_NUMBER = 2120;
    private static final String FILE_NAME = "account_manager_sp";
    /**
     * Holds the whole User serialized as JSON; getUser copies the login, contact and name fields,
     * plain and sensitive, back from it.
     */
    private static final String KEY_SENSETIVE_INFO = "key_sensetive_info";
    private static final String KEY_ACCT_ID = "account_id";
    private static final String KEY_LOGIN = "account_login";
    /**
     * Plain access token; getTokenEncrypt moves any value found here into KEY_TOKEN_ENCRYPT and
     * removes it, and the writers remove it after storing the encrypted form.
     */
    private static final String KEY_TOKEN = "account_token";
    private static final String KEY_TOKEN_ENCRYPT = "account_token_encrypt";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    /**
     * KEY_EXPIRE_IN and KEY_REFRESH_IN hold absolute times in epoch seconds, not the relative
     * durations that User and RefreshToken carry.
     */
    private static final String KEY_EXPIRE_IN = "expire_in";
    private static final String KEY_REFRESH_IN = "refresh_in";
    private static final String KEY_PART_TYPE = "part_type";
    private static final String KEY_PART_KEY = "part_key";
    private static final String KEY_LAST_TENANT_ID = "last_tenant_id";
    private static final String KEY_BINDED_TENANT_ID = "binded_tenant_id";
    private static final String KEY_ISWEAKPASSWORD = "account_isWeakPassword";
    /**
     * JSON list of at most five account names, most recent first.
     */
    private static final String KEY_HOSTORY = "history_list";
    /**
     * JSON map from account name to saved password info, pruned to the accounts in KEY_HOSTORY.
     */
    private static final String KEY_PASSWORD_HOSTORY = "password_history_list";
    private static final String KEY_KEEPPASSWORD_STATUS = "keep_password_status";
    /**
     * Format marker for KEY_PASSWORD_HOSTORY, compared against OLD_VERSION_NUMBER.
     */
    private static final String KEY_VERSION_CODE = "key_version_code";


    /**
     * Writes every session field through one editor and applies it as one asynchronous batch; a
     * null user leaves the stored session unchanged.
     */
    public static void saveAccountInfo(Context context, User user) {
        if (user == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Snapshot that getUser uses to restore fields that have no key of their own;
        // GsonUtil.toJson gives null if serialization fails.
        editor.putString(KEY_SENSETIVE_INFO, GsonUtil.toJson(user));
        editor.putInt(KEY_ACCT_ID, user.getBizAcctId());
        editor.putInt(KEY_PART_TYPE, user.getPartType());
        editor.putString(KEY_PART_KEY, user.getPartKey());
        editor.putString(KEY_LOGIN, user.getLogin());
        // Removing KEY_TOKEN in the same batch keeps getTokenEncrypt from later replacing this
        // token with an older plain one.
        editor.putString(KEY_TOKEN_ENCRYPT, encrypt(user.getAccessToken()))
                .remove(KEY_TOKEN);
        editor.putInt(KEY_ISWEAKPASSWORD, user.getIsWeakPassword());
        editor.putString(KEY_REFRESH_TOKEN, user.getRefreshToken());
        // A relative duration becomes an absolute deadline: expireIn 7200 with the clock at 1000 s
        // stores 8200. A zero keeps the deadline stored before.
        if (user.getExpireIn() != 0) {
            editor.putInt(KEY_EXPIRE_IN, (int) (user.getExpireIn() + (System.currentTimeMillis() / 1000)));
        }
        if (user.getRefreshIn() != 0) {
            editor.putInt(KEY_REFRESH_IN, (int) (user.getRefreshIn() + (System.currentTimeMillis() / 1000)));
        }

        // In ERP mode the part key also becomes the last tenant id, which bindTenantId later
        // copies.
        if(AccountGlobal.INSTANCE.isERP()){
            editor.putString(KEY_LAST_TENANT_ID, user.getPartKey());
        }

        editor.apply();
    }

    /**
     * Unlike saveAccountInfo, it writes both deadlines even when a duration is zero, which stores
     * the current time; refreshToken must be non-null.
     */
    public static void refreshToken(Context context, RefreshToken refreshToken) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_TOKEN_ENCRYPT, encrypt(refreshToken.getAccessToken()))
                .remove(KEY_TOKEN);
        editor.putString(KEY_REFRESH_TOKEN, refreshToken.getRefreshToken());
        editor.putInt(KEY_EXPIRE_IN, (int) (refreshToken.getExpireIn() + (System.currentTimeMillis() / 1000)));
        editor.putInt(KEY_REFRESH_IN, (int) (refreshToken.getRefreshIn() + (System.currentTimeMillis() / 1000)));
        editor.apply();
    }

    public static void changeAccountName(Context context, String accountName) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_LOGIN, accountName);
        editor.apply();
    }

    public static void changeIsWeakPassword(Context context, int isWeakPassword) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_ISWEAKPASSWORD, isWeakPassword);
        editor.apply();
    }

    public static User getUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Missing keys give 0 or "", and reading the token may also move a plain token into
        // encrypted storage.
        User user = new User(sp.getInt(KEY_ACCT_ID, 0),
                sp.getInt(KEY_PART_TYPE, 0),
                sp.getString(KEY_PART_KEY, ""),
                getTokenEncrypt(sp),
                sp.getString(KEY_LOGIN, ""),
                sp.getInt(KEY_ISWEAKPASSWORD, 0)
        );
        user.setRefreshToken(getRefreshToken(context));
        String userSensetiveInfo = sp.getString(KEY_SENSETIVE_INFO, "");
        // When a snapshot parses, its login replaces the value read from KEY_LOGIN; a snapshot
        // that fails to parse is ignored.
        if (!TextUtils.isEmpty(userSensetiveInfo)) {
            User userSensetive = GsonUtil.fromJson(userSensetiveInfo, User.class);
            if (userSensetive != null) {
                user.setLoginSensitive(userSensetive.getLoginSensitive());
                user.setLogin(userSensetive.getLogin());
                user.setContactSensitive(userSensetive.getContactSensitive());
                user.setContact(userSensetive.getContact());
                user.setName(userSensetive.getName());
                user.setNameSensitive(userSensetive.getNameSensitive());
            }
        }
        return user;
    }

    public static int getAcctId(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(KEY_ACCT_ID, 0);
    }

    public static String getToken(Context context) {
        return getTokenEncrypt(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    public static String getPartKey(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(KEY_PART_KEY, "");
    }

    public static String getLogin(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(KEY_LOGIN, "");
    }

    public static int isWeakPassword(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(KEY_ISWEAKPASSWORD, 0);
    }

    public static String getLastTenantId(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(KEY_LAST_TENANT_ID, "");
    }

    /**
     * Removes only the session keys, so getUser afterwards returns id 0 and an empty token but
     * still fills in names from the snapshot.
     */
    public static void clearUser(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(KEY_ACCT_ID)
                .remove(KEY_PART_TYPE)
                .remove(KEY_PART_KEY)
                .remove(KEY_LOGIN)
                .remove(KEY_TOKEN)
                .remove(KEY_TOKEN_ENCRYPT)
                .remove(KEY_REFRESH_TOKEN)
                .remove(KEY_REFRESH_IN)
                .remove(KEY_EXPIRE_IN)
                .remove(KEY_ISWEAKPASSWORD)
        ;
        editor.apply();
    }

    /**
     * Copies the current last tenant id, possibly "", into the bound slot, which getBoundTenantId
     * reads until unbindTenantId removes it.
     */
    public static void bindTenantId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_BINDED_TENANT_ID, getLastTenantId(context));
        editor.apply();
    }

    public static String getBoundTenantId(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_BINDED_TENANT_ID, "");
    }

    public static int getExpireIn(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_EXPIRE_IN, 0);
    }

    public static int getRefreshIn(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_REFRESH_IN, 0);
    }

    public static String getRefreshToken(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_REFRESH_TOKEN, "");
    }

    public static void unbindTenantId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(KEY_BINDED_TENANT_ID);
        editor.apply();
    }

    /**
     * Puts the account at the front, drops its earlier copy and keeps five: [a,b,c,d,e] plus c
     * gives [c,a,b,d,e], and plus f gives [f,a,b,c,d].
     */
    public static void saveAccountToHistory(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        String historyJson = sp.getString(KEY_HOSTORY, "");
        Gson gson = new Gson();
        Type accountType = new TypeToken<List<String>>() {
        }.getType();
        try {
            // An empty stored string parses to null, which starts a new list.
            List<String> historyList = gson.fromJson(historyJson, accountType);
            if (historyList == null) {
                historyList = new LinkedList<>();
            }
            if (historyList.contains(account)) {
                historyList.remove(account);
            }
            historyList.add(0, account);

            if (historyList.size() > 5) {
                historyList = historyList.subList(0, 5);
            }

            historyJson = gson.toJson(historyList);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY_HOSTORY, historyJson);
            editor.apply();

        } catch (Exception exception) {
            EpassportPrint.e("BizUtil", "JsonSyntaxException", exception);
        }
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON is malformed.
     */
    public static List<String> getHistoryList(Context context) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String historyJson = sp.getString(KEY_HOSTORY, "");
        if (TextUtils.isEmpty(historyJson)) {
            return null;
        }
        Type accountType = new TypeToken<List<String>>() {
        }.getType();
        try {
            return new Gson().fromJson(historyJson, accountType);
        } catch (JsonSyntaxException exception) {
            return null;
        }
    }

    /**
     * A stored version below OLD_VERSION_NUMBER, including the default 1 when none was saved,
     * discards the password map first; the version is then set to 5816, which is above the
     * threshold, so later reads take the V2 path.
     */
    public static void saveAccountAndPwdToHistory(Context context, AccountLoginInfo accountLoginInfo) {
        // 如果当前版本号小于上一个版本号，则清空历史密码列表
        if (getVersionCode(context) < BizPersistUtil.OLD_VERSION_NUMBER) {
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(KEY_PASSWORD_HOSTORY).apply();
        }
        saveAccountAndPwdToHistoryV2(context, accountLoginInfo);
        saveVersionCode(context, 5816);
    }

    public static void saveAccountAndPwdToHistoryV2(Context context, AccountLoginInfo accountLoginInfo) {

        if (accountLoginInfo == null) {
            return;
        }

        // 0 means the password is not remembered, and then only the flag is kept, with an empty
        // password.
        int isRememberPassword = accountLoginInfo.getRememberPwd();

        String account = accountLoginInfo.getLogin().toString();
        String password = accountLoginInfo.getPassword().toString();

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        String savingPassword = isRememberPassword == 0 ? "" : AESUtil.encrypt(AESUtil.key, password);

        AccountSavingInfo accountPasswordInfo = new AccountSavingInfo(savingPassword, isRememberPassword);
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        String historyJson = sp.getString(KEY_PASSWORD_HOSTORY, "");
        Gson gson = new Gson();
        Type accountType = new TypeToken<Map<String, AccountSavingInfo>>() {
        }.getType();
        try {
            Map<String, AccountSavingInfo> historyMap = gson.fromJson(historyJson, accountType);

            if (historyMap == null) {
                historyMap = new HashMap<>();
            }

            if (historyMap.containsKey(account)) {
                historyMap.remove(account);
            }

            // 将新的账户密码放入Map
            historyMap.put(account, accountPasswordInfo);

            // 在account列表里去掉已经不存在的account：password键值对
            List<String> historyList = getHistoryList(context);
            // With no account history nothing is written, so the new entry is lost unless
            // saveAccountToHistory ran for this account first.
            if (historyList == null) {
                return;
            }
            // Keeps only accounts still in the history list: with history [a,b] and map {a,b,c}, c
            // is dropped.
            Map<String, AccountSavingInfo> cleanHistoryMap = new HashMap<>();
            for (String historyAccount : historyList) {
                if (historyMap.containsKey(historyAccount)) {
                    cleanHistoryMap.put(historyAccount, historyMap.get(historyAccount));
                }
            }

            // An empty result writes nothing and leaves the previous map in place.
            if (!cleanHistoryMap.isEmpty()) {
                historyJson = gson.toJson(cleanHistoryMap);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY_PASSWORD_HOSTORY, historyJson);
                editor.apply();
            }
        } catch (Exception exception) {
            EpassportPrint.e("BizUtil", "JsonSyntaxException", exception);
        }
    }

    /**
     * Chooses the reader by the stored format; the old format has no per-account remember flag, so
     * the global keep-password status supplies it.
     */
    public static AccountSavingInfo getPasswordOfUser(Context context, String user) {
        if (getVersionCode(context) < BizPersistUtil.OLD_VERSION_NUMBER) {
            // 低版本走老逻辑，兼容老数据
            String savingPwd = getPasswordOfUserV1(context, user);
            int isRemberPwd = getKeepPasswordStatus(context) ? 1 : 0;
            return new AccountSavingInfo(savingPwd, isRemberPwd);
        } else {
            return getPasswordOfUserV2(context, user);
        }
    }

    /**
     * Returns the decrypted password, or "" when the user is empty, nothing is stored, the user is
     * absent, decryption gives an empty result or the JSON is malformed.
     */
    public static String getPasswordOfUserV1(Context context, String user) {
        if (TextUtils.isEmpty(user)) {
            return "";
        }

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String historyJson = sp.getString(KEY_PASSWORD_HOSTORY, "");
        if (TextUtils.isEmpty(historyJson)) {
            return "";
        }

        Type accountType = new TypeToken<Map<String, String>>() {
        }.getType();
        try {
            Gson gson = new Gson();
            Map<String, String> historyMap = gson.fromJson(historyJson, accountType);
            if (historyMap.containsKey(user)) {
                String encryptedPwd = historyMap.get(user);
                String pwd = AESUtil.decrypt(AESUtil.key, encryptedPwd);
                if (TextUtils.isEmpty(pwd)) {
                    return "";
                }
                return pwd;
            } else {
                return "";
            }
        } catch (JsonSyntaxException exception) {
            return "";
        }
    }

    /**
     * Returns null when the user is empty, nothing is stored, the user is absent or the JSON is
     * malformed; otherwise a new AccountSavingInfo whose password is decrypted only when it is
     * remembered.
     */
    public static AccountSavingInfo getPasswordOfUserV2(Context context, String user) {
        if (TextUtils.isEmpty(user)) {
            return null;
        }

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String historyJson = sp.getString(KEY_PASSWORD_HOSTORY, "");

        if (TextUtils.isEmpty(historyJson)) {
            return null;
        }

        Type accountType = new TypeToken<Map<String, AccountSavingInfo>>() {
        }.getType();
        try {
            Gson gson = new Gson();
            Map<String, AccountSavingInfo> historyMap = gson.fromJson(historyJson, accountType);
            if (historyMap.containsKey(user)) {
                AccountSavingInfo encryptedPasswordInfo = historyMap.get(user);
                String password = encryptedPasswordInfo.getRememberPwd() == 0 ? "" : AESUtil.decrypt(AESUtil.key, encryptedPasswordInfo.getPassword());
                return new AccountSavingInfo(password, encryptedPasswordInfo.getRememberPwd());
            } else {
                return null;
            }
        } catch (JsonSyntaxException exception) {
            return null;
        }
    }

    /**
     * Global remember-password switch; getPasswordOfUser reads it only for the old format.
     */
    public static void saveKeepPasswordStatus(Context context, Boolean status) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_KEEPPASSWORD_STATUS, status);
        editor.apply();
    }

    public static Boolean getKeepPasswordStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_KEEPPASSWORD_STATUS, false);
    }

    private static void saveVersionCode(Context context, int versionCode) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_VERSION_CODE, versionCode);
        editor.apply();
    }

    private static int getVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_VERSION_CODE, 1); // 如果没有之前的版本则默认为1
    }

    /**
     * Always drops the password map, and drops the account list only when deleteAccounts is true.
     */
    public static void clearUserAndPwdList(Context context, boolean deleteAccounts) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (deleteAccounts) {
            editor.remove(KEY_HOSTORY);
        }
        editor.remove(KEY_PASSWORD_HOSTORY).apply();
    }

    /**
     * True whenever any password-map text is stored, even one that holds no remembered password.
     */
    public static boolean isPwdExist(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return !TextUtils.isEmpty(sp.getString(KEY_PASSWORD_HOSTORY, ""));
    }

    /**
     * Turns a null or empty AESUtil result into "", so this and decrypt never return null.
     */
    private static String encrypt(String source) {
        String encryptedSource = AESUtil.encrypt(AESUtil.key, source);
        return TextUtils.isEmpty(encryptedSource) ? "" : encryptedSource;
    }

    private static String decrypt(String encryptedSource) {
        String decryptedSource = AESUtil.decrypt(AESUtil.key, encryptedSource);
        return TextUtils.isEmpty(decryptedSource) ? "" : decryptedSource;
    }

    /**
     * When a plain KEY_TOKEN value exists, it is encrypted into KEY_TOKEN_ENCRYPT and returned as
     * is, so callers get the same token before and after the move.
     */
    private static String getTokenEncrypt(SharedPreferences sp) {
        String accessToken = sp.getString(KEY_TOKEN, "");
        if (!TextUtils.isEmpty(accessToken)) {
            sp.edit().putString(KEY_TOKEN_ENCRYPT, encrypt(accessToken)).remove(KEY_TOKEN).apply();
        } else {
            accessToken = decrypt(sp.getString(KEY_TOKEN_ENCRYPT, ""));
        }

        return accessToken;
    }
}
