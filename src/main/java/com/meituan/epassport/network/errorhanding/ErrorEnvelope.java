/*
 * Mutable record of an error that holds its class, a consumed flag, an SDK version string, a code
 * and a message, with a multi-line toString for logging.
 */
package com.meituan.epassport.network.errorhanding;

public class ErrorEnvelope {

    private Class<?> errorClass;

    private boolean comsumed;

    private String sdkVersion;

    private int errorCode;

    /**
     * 发生异常
     */
    private String errorMessage = "";

    @Override
    public String toString() {
        return "{\n"
                + " errorClass=" + errorClass + "\n"
                + " comsumed=" + comsumed + "\n"
                + " sdkVersion='" + sdkVersion + "'\n"
                + " errorCode=" + errorCode + "\n"
                + " errorMessage='" + errorMessage + "'\n"
                + "}";
    }

    public Class<?> getErrorClass() {
        return errorClass;
    }

    public void setErrorClass(Class<?> errorClass) {
        this.errorClass = errorClass;
    }

    public boolean isComsumed() {
        return comsumed;
    }

    public void setComsumed(boolean comsumed) {
        this.comsumed = comsumed;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Appends instead of replacing once a message exists: with "a" stored, setErrorMessage("b")
     * leaves "a_b". The field starts empty, so the first call stores its argument. A stored null
     * also counts as empty, so the next call replaces it.
     */
    public void setErrorMessage(String errorMsg) {
        if (!isEmpty(this.errorMessage)) {
            this.errorMessage = this.errorMessage + "_" + errorMsg;
        } else {
            errorMessage = errorMsg;
        }
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Local null-or-empty check with the same rule as TextUtils.isEmpty, so this class needs no
     * Android classes.
     */
    private boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
