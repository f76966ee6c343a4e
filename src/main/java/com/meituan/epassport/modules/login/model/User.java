/*
 * A Gson-filled, Serializable account model: SerializedName ties snake_case keys to fields, two
 * constructors build it in code, and setters let login, name, contact, refresh token, lifetimes
 * and the sensitive flags change after login.
 */
package com.meituan.epassport.modules.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in account as the passport server returns it: its ids, tokens with their lifetimes in
 * seconds, and the flags that ask the user to change a weak password or sensitive account data.
 */
public class User implements Serializable {

    /**
     * Fields without SerializedName, such as login and password, use their own names as JSON keys.
     */
    @SerializedName("biz_acct_id")
    private int bizAcctId;
    @SerializedName("part_type")
    private int partType;
    @SerializedName("part_key")
    private String partKey;
    private String login;
    private String password;
    private String name;
    private String contact;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expire_in")
    private int expireIn;
    @SerializedName("refresh_in")
    private int refreshIn;
    @SerializedName("is_weak_password")
    private int isWeakPassword;
    @SerializedName("login_sensitive")
    private int loginSensitive;
    @SerializedName("name_sensitive")
    private int nameSensitive;
    @SerializedName("contact_sensitive")
    private int contactSensitive;

    /**
     * Used when Gson or other code fills the fields later; all ints start at 0 and all strings at
     * null.
     */
    public User() {
    }

    /**
     * Builds a user without a refresh token: refreshToken stays null, and both lifetimes and the
     * sensitive flags stay 0. Here accessToken comes before login in the argument order.
     */
    public User(int bizAcctId, int partType, String partKey, String accessToken, String login, int isWeakPassword) {
        this.bizAcctId = bizAcctId;
        this.partType = partType;
        this.partKey = partKey;
        this.accessToken = accessToken;
        this.login = login;
        this.isWeakPassword = isWeakPassword;
    }

    /**
     * Takes login before isWeakPassword and accessToken, unlike the shorter constructor, and
     * reorders them when it delegates. Swapping two string arguments still compiles but stores the
     * wrong values.
     */
    public User(int bizAcctId, int partType, String partKey, String login, int isWeakPassword, String accessToken,
                String refreshToken, int expireIn, int refreshIn) {
        this(bizAcctId, partType, partKey, accessToken, login, isWeakPassword);
        this.refreshToken = refreshToken;
        this.expireIn = expireIn;
        this.refreshIn = refreshIn;
    }

    /**
     * Set only where the server made the account for the user and tells its first password.
     */
    public String getPassword() {
        return password;
    }

    public int getBizAcctId() {
        return bizAcctId;
    }

    public int getPartType() {
        return partType;
    }

    public String getPartKey() {
        return partKey;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public int getRefreshIn() {
        return refreshIn;
    }

    public void setRefreshIn(int refreshIn) {
        this.refreshIn = refreshIn;
    }

    /**
     * The raw flag as received, including values other than 0 and 1.
     */
    public int getIsWeakPassword() {
        return isWeakPassword;
    }

    /**
     * Only exactly 1 counts as weak; 0 or 2 give false.
     */
    public boolean isWeakPassword() {
        return isWeakPassword == 1;
    }

    /**
     * The sensitive flags come back as raw ints with no boolean helper; they stay 0 unless the
     * answer or a setter sets them.
     */
    public int getLoginSensitive() {
        return loginSensitive;
    }

    public void setLoginSensitive(int loginSensitive) {
        this.loginSensitive = loginSensitive;
    }

    public int getNameSensitive() {
        return nameSensitive;
    }

    public void setNameSensitive(int nameSensitive) {
        this.nameSensitive = nameSensitive;
    }

    public int getContactSensitive() {
        return contactSensitive;
    }

    public void setContactSensitive(int contactSensitive) {
        this.contactSensitive = contactSensitive;
    }
}
