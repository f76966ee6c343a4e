/*
 * Settings for the login screen's look and behaviour: colour and drawable resource ids, visibility
 * flags, a find-password text and two click listeners, a login type and a theme id. Builder starts
 * from defaults, each of its setters overwrites one field and returns the builder for chaining,
 * and build() hands the builder to the public constructor, which copies its fields into the new
 * theme. After construction, only the waimai sign-up, keep-password and tenant flags can still be
 * changed, through their setters.
 */
package com.meituan.epassport.theme;

import android.graphics.Color;
import android.view.View;

import com.meituan.epassport.R;

public class EPassportTheme {
    /**
     * Holds whatever the builder's themeColor held. Its default is a colour resource id rather
     * than a colour value.
     */
    private int     mThemeColor;
    private int     mBtnDrawable;
    private int     mLogoResId;
    /**
     * Comes from the builder, whose default is ACCOUNT_MOBILE. It is null only if loginType(null)
     * was called.
     */
    private LoginType loginType;
    private boolean showRegionCode;
    private boolean showTenant;
    private boolean showLoginWarningTxt;

    private int     loginRightTopTxt;
    private int     backButtonDrawable;
    private int     popupMenuSelectedIcon;
    private View.OnClickListener toolbarRightClickListener;
    private int themeId;
    private String  findPwdText;
    private View.OnClickListener findPwdTvClickListener;
    /**
     * The Builder has no field for this, so it starts false and changes only through
     * setShowKeepPwd.
     */
    private boolean isShowKeepPwd;
    /**
     * Unlike the resource-id colour fields, this is a plain ARGB colour value. Its initializer is
     * overwritten by the constructor with the builder's value.
     */
    private int backgroundColor = Color.WHITE;
    private int mCheckedDrawableResId;
    private int mUncheckedDrawableResId;
    private int keepPwdHintColor;
    private int mToolbarBackgroundColor;
    private int mToolbarTitleColor;
    private boolean showWaimaiSignUpTxt;
    /**
     * Set only through Builder.databaseOpened. It has no setter on the built theme.
     */
    private boolean mDatabaseOpened;
    /**
     * This initializer is always overwritten by the constructor, so the effective default is the
     * builder's true.
     */
    private boolean showRegisterText = true;

    public boolean isDatabaseOpened() {
        return mDatabaseOpened;
    }

    public boolean isShowWaimaiSignUpTxt() {
        return showWaimaiSignUpTxt;
    }

    public void setShowWaimaiSignUpTxt(boolean showWaimaiSignUpTxt) {
        this.showWaimaiSignUpTxt = showWaimaiSignUpTxt;
    }

    public int getToolbarTitleColor() {
        return mToolbarTitleColor;
    }

    public int getToolbarBackgroundColor() {
        return mToolbarBackgroundColor;
    }

    public int getKeepPwdHintColor() {
        return keepPwdHintColor;
    }

    public int getCheckedDrawableResId() {
        return mCheckedDrawableResId;
    }

    public int getUncheckedDrawableResId() {
        return mUncheckedDrawableResId;
    }

    public boolean isShowKeepPwd() {
        return isShowKeepPwd;
    }

    public void setShowKeepPwd(boolean showKeepPwd) {
        isShowKeepPwd = showKeepPwd;
    }

    /**
     * Returns an ARGB colour value, not a resource id, unlike getThemeColor or
     * getToolbarBackgroundColor.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isShowTenant() {
        return showTenant;
    }

    public void setShowTenant(boolean showTenant) {
        this.showTenant = showTenant;
    }

    public boolean isShowLoginWarningTxt() {
        return showLoginWarningTxt;
    }

    public boolean isShowRegionCode() {
        return showRegionCode;
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    public int getPopupMenuSelectedIcon() {
        return popupMenuSelectedIcon;
    }

    public int getBtnDrawable() {
        return mBtnDrawable;
    }

    /**
     * Returns -1 when Builder.logoResId was never called.
     */
    public int getLogoResId() {
        return mLogoResId;
    }

    public LoginType getLoginType() {
        return loginType;
    }


    /**
     * Returns -1 when Builder.loginRightTopTxt was never called.
     */
    public int getLoginRightTopTxt() {
        return loginRightTopTxt;
    }


    public int getBackButtonDrawable() {
        return backButtonDrawable;
    }

    /**
     * Returns -1 when Builder.themeId was never called.
     */
    public int getThemeId() {
        return themeId;
    }

    public boolean isShowRegisterText() {
        return showRegisterText;
    }

    /**
     * Null unless Builder.findPwdText was called, because the builder gives this field no default.
     */
    public String getFindPwdText() {
        return findPwdText;
    }

    public View.OnClickListener getFindPwdTvClickListener() {
        return findPwdTvClickListener;
    }

    /**
     * Null unless Builder.toolbarRightClickListener was called.
     */
    public View.OnClickListener getToolbarRightClickListener() {
        return toolbarRightClickListener;
    }

    /**
     * Copies each builder field one by one. The new theme keeps its own copies of the primitive
     * values, so later calls on the builder do not affect this instance.
     */
    public EPassportTheme(Builder builder) {
        mThemeColor = builder.themeColor;
        mBtnDrawable = builder.buttonDrawable;
        mLogoResId = builder.logoResourceId;
        loginType = builder.loginType;
        showRegionCode = builder.showRegionCode;
        loginRightTopTxt = builder.loginRightTopTxt;
        backButtonDrawable = builder.backButtonDrawable;
        popupMenuSelectedIcon = builder.popupMenuSelectedIcon;
        toolbarRightClickListener = builder.toolbarRightClickListener;
        themeId = builder.themeId;
        showLoginWarningTxt = builder.showLoginWarningTxt;
        findPwdText = builder.findPwdText;
        findPwdTvClickListener = builder.findPwdTvClickListener;
        backgroundColor = builder.backgroundColor;
        mUncheckedDrawableResId = builder.uncheckedDrawableResId;
        mCheckedDrawableResId = builder.checkedDrawableResId;
        keepPwdHintColor = builder.keepPwdHintColor;
        mToolbarBackgroundColor = builder.toolbarBackgroundColor;
        mToolbarTitleColor = builder.toolbarTitleColor;
        showWaimaiSignUpTxt = builder.showWaimaiSignUpTxt;
        mDatabaseOpened = builder.mDatabaseOpened;
        showRegisterText = builder.showRegisterText;
        showTenant = builder.showTenant;
    }


    /**
     * The Builder's default is ACCOUNT_MOBILE, and getLoginType returns the chosen value
     * unchanged.
     */
    public enum LoginType {
        ACCOUNT,
        MOBILE,
        ACCOUNT_MOBILE,
        MOBILE_ACCOUNT
    }

    public static class Builder {

        /**
         * Defaults are resource ids from the library's R class, except backgroundColor, which is
         * an ARGB value.
         */
        private int themeColor = R.color.biz_theme_color;
        private int buttonDrawable = R.drawable.biz_default_btn_bg;
        /**
         * Stays -1 unless logoResId is called, and getLogoResId returns that -1 unchanged.
         */
        private int logoResourceId = -1;
        private LoginType loginType = LoginType.ACCOUNT_MOBILE;
        private boolean showRegionCode = false;
        private boolean showTenant = false;
        /**
         * True by default, unlike the other visibility flags here, which default to false.
         */
        private boolean showLoginWarningTxt = true;
        private boolean showWaimaiSignUpTxt = false;
        /**
         * Stays -1 unless loginRightTopTxt is called.
         */
        private int loginRightTopTxt = -1;
        private int backButtonDrawable = R.drawable.biz_back;
        private int popupMenuSelectedIcon = R.drawable.biz_list_item_selected;
        private View.OnClickListener toolbarRightClickListener;
        /**
         * Stays -1 unless themeId is called.
         */
        private int themeId = -1;
        private String findPwdText;
        private View.OnClickListener findPwdTvClickListener;
        /**
         * An ARGB value, while toolbarBackgroundColor below holds a colour resource id.
         */
        private int backgroundColor = Color.WHITE;
        private int checkedDrawableResId = R.color.biz_checked;
        private int uncheckedDrawableResId = R.color.biz_unchecked;
        private int keepPwdHintColor = R.color.biz_login_tab_normal;
        private int toolbarBackgroundColor = R.color.biz_white;
        /**
         * 0 unless toolbarTitleColor is called. It has no resource default, unlike the other
         * colour fields.
         */
        private int toolbarTitleColor = 0;
        /**
         * False unless databaseOpened(true) is called.
         */
        private boolean mDatabaseOpened;
        private boolean showRegisterText = true;

        public Builder() {
        }

        public Builder toolbarBackgroundColor(int toolbarBackgroundColor) {
            this.toolbarBackgroundColor = toolbarBackgroundColor;
            return this;
        }

        public Builder toolbarTitleColor(int toolbarTitleColor) {
            this.toolbarTitleColor = toolbarTitleColor;
            return this;
        }

        /**
         * Expects an ARGB colour, matching the Color.WHITE default, rather than a resource id.
         */
        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder keepPwdHintColor(int keepPwdHintColor) {
            this.keepPwdHintColor = keepPwdHintColor;
            return this;
        }

        public Builder themeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder showLoginWarningTxt(boolean showLoginWarningTxt) {
            this.showLoginWarningTxt = showLoginWarningTxt;
            return this;
        }

        public Builder showWaimaiSignUpTxt(boolean showWaimaiSignUpTxt) {
            this.showWaimaiSignUpTxt = showWaimaiSignUpTxt;
            return this;
        }

        public Builder buttonDrawable(int drawable) {
            this.buttonDrawable = drawable;
            return this;
        }

        /**
         * Overwrites the -1 default that getLogoResId would otherwise return.
         */
        public Builder logoResId(int resourceId) {
            this.logoResourceId = resourceId;
            return this;
        }

        /**
         * Accepts any value, including null, which getLoginType then returns as it is.
         */
        public Builder loginType(LoginType loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder showRegionCode(boolean show) {
            this.showRegionCode = show;
            return this;
        }

        public Builder showTenant(boolean show) {
            this.showTenant = show;
            return this;
        }

        public Builder loginRightTopTxt(int loginRightTopTxt) {
            this.loginRightTopTxt = loginRightTopTxt;
            return this;
        }

        public Builder popupMenuSelectedIcon(int popupMenuSelectedIcon) {
            this.popupMenuSelectedIcon = popupMenuSelectedIcon;
            return this;
        }

        public Builder themeId(int themeId) {
            this.themeId = themeId;
            return this;
        }

        public Builder toolbarRightClickListener(View.OnClickListener toolbarRightClickListener) {
            this.toolbarRightClickListener = toolbarRightClickListener;
            return this;
        }

        public Builder backButtonDrawable(int drawable) {
            this.backButtonDrawable = drawable;
            return this;
        }

        public Builder findPwdText(String findPwdText) {
            this.findPwdText = findPwdText;
            return this;
        }

        public Builder findPwdTvClickListener(View.OnClickListener listener) {
            this.findPwdTvClickListener = listener;
            return this;
        }

        public Builder checkedDrawableResId(int id) {
            this.checkedDrawableResId = id;
            return this;
        }

        public Builder uncheckedDrawableResId(int id) {
            this.uncheckedDrawableResId = id;
            return this;
        }

        /**
         * This is the only way to set the flag that isDatabaseOpened reports.
         */
        public Builder databaseOpened(boolean isDatabaseOpened) {
            this.mDatabaseOpened = isDatabaseOpened;
            return this;
        }

        /**
         * Sets the field that the theme's isShowRegisterText returns, even though the method name
         * differs.
         */
        public Builder showRegisterInLogin(boolean showRegisterText){
            this.showRegisterText = showRegisterText;
            return this;
        }

        /**
         * Each call creates a new theme from the builder's current values, so one builder can
         * produce several themes.
         */
        public EPassportTheme build() {
            return new EPassportTheme(this);
        }
    }


}
