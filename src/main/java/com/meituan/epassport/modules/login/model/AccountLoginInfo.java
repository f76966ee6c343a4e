/*
 * Holds the fields of an account-and-password login request and turns them into the string map
 * posted to the server. Callers build it either with the constructor, which passes uuid and part
 * type to BaseLoginInfo, or with createAccount, which takes the part type from the global account
 * parameters. createPostMap writes part_key, part_type, login, password and remember_password, and
 * adds an isWaiMaiLogin entry only when that flag is set.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.epassport.constants.AccountGlobal;

import java.util.HashMap;
import java.util.Map;

public class AccountLoginInfo extends BaseLoginInfo {

    /**
     * When true, createPostMap adds an isWaiMaiLogin entry; when false the key is left out rather
     * than sent as false.
     */
    private boolean isWaiMaiLogin;

    /**
     * 用户名
     */
    private String login;

    /**
     * 密码
     */
    private String password;

    /**
     * 用户的手机或邮箱的掩码信息
     */
    private String partKey;

    /**
     * 是否记住密码。
     * 0，不记住；1，记住
     */
    private int rememberPwd;

    public AccountLoginInfo() {
    }

    public AccountLoginInfo(String login, String partKey, String password, String uuid, int partType,
                            int rememberPwd) {
        super(uuid, partType);
        this.login = login;
        this.partKey = partKey;
        this.password = password;
        this.rememberPwd = rememberPwd;
    }

    public int getRememberPwd() {
        return rememberPwd;
    }

    public void setRememberPwd(int rememberPwd) {
        this.rememberPwd = rememberPwd;
    }

    public String getPartKey() {
        return partKey;
    }

    public void setPartKey(String partKey) {
        this.partKey = partKey;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isWaiMaiLogin() {
        return isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean waiMaiLogin) {
        isWaiMaiLogin = waiMaiLogin;
    }

    public Map<String, String> createPostMap() {
        return createPostMap(new HashMap<String, String>());
    }

    /**
     * Fills the given map in place and returns it, so a caller can merge these fields into
     * parameters it already holds; a null map is replaced by a new HashMap. Existing entries under
     * the same keys are overwritten, and null fields are stored as null values.
     */
    public Map<String, String> createPostMap(Map<String, String> stringStringMap) {
        if (stringStringMap == null) {
            stringStringMap = new HashMap<String, String>();
        }
        stringStringMap.put("part_key", getPartKey());
        stringStringMap.put("part_type", String.valueOf(getPartType()));
        stringStringMap.put("login", getLogin());
        stringStringMap.put("password", getPassword());
        stringStringMap.put("remember_password", String.valueOf(getRememberPwd()));
        if (isWaiMaiLogin()) {
            stringStringMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
        return stringStringMap;
    }

    public static AccountLoginInfo createAccount(String partKey, String account,
                                                 String psd, boolean isWaiMaiLogin) {
        // rememberPwd defaults to 0, meaning the password is not remembered.
        return createAccount(partKey, account, psd, 0, isWaiMaiLogin);
    }

    public static AccountLoginInfo createAccount(String partKey, String account,
                                                 String psd, int rememberPwd, boolean isWaiMaiLogin) {
        AccountLoginInfo accountLoginInfo = new AccountLoginInfo();
        accountLoginInfo.setPartKey(partKey);
        accountLoginInfo.setLogin(account);
        accountLoginInfo.setPassword(psd);
        accountLoginInfo.setRememberPwd(rememberPwd);
        accountLoginInfo.setWaiMaiLogin(isWaiMaiLogin);
        // AccountGlobal.INSTANCE.getAccountParams() is dereferenced here, so it must return a
        // non-null object before this factory runs.
        accountLoginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        return accountLoginInfo;
    }
}
