/*
 * Unchecked exception carrying a short error code from the constants below, an optional message
 * and cause, and optionally a resource name. Every constructor funnels into the three-argument
 * one, which builds the message.
 */
package com.meituan.met.mercury.load.core;

public class DDLoaderException extends RuntimeException {
    public static final short ERROR_CODE_UNKNOWN = -1;
    public static final short ERROR_CODE_ILLEGAL_ARGUMENT = 1;
    public static final short ERROR_CODE_SERVER = 2;
    public static final short ERROR_CODE_NOT_INIT = 3;
    public static final short ERROR_CODE_NOT_VALID = 4;
    public static final short ERROR_CODE_REQUEST_FAIL = 5;
    public static final short ERROR_CODE_REQUEST_TIMEOUT = 6;
    public static final short ERROR_CODE_DOWNLOAD_FAIL = 7;
    public static final short ERROR_CODE_DOWNLOAD_TIMEOUT = 8;
    public static final short ERROR_CODE_NOT_MATCH_LOCAL_RESOURCE = 9;
    public static final short ERROR_CODE_NOT_MATCH_SERVER_RESOURCE = 10;

    private final int errCode;
    /**
     * Set only by the resourceName constructor and null otherwise.
     */
    private String resourceName;

    public DDLoaderException(short errCode) {
        this(errCode, (String) null);
    }

    public DDLoaderException(short errCode, String errMsg) {
        this(errCode, errMsg, (Throwable) null);
    }

    public DDLoaderException(short errCode, String errMsg, String resourceName) {
        this(errCode, errMsg, (Throwable) null);
        this.resourceName = resourceName;
    }

    public DDLoaderException(short errCode, Throwable cause) {
        this(errCode, (String) null, cause);
    }

    public DDLoaderException(short errCode, String errMsg, Throwable cause) {
        // The message always embeds the code, so new DDLoaderException(ERROR_CODE_SERVER, (String)
        // null) reads "errCode:2,errMsg: null".
        super("errCode:" + errCode + ",errMsg: " + errMsg, cause);
        this.errCode = errCode;

    }

    /**
     * Returns an int although codes are passed in as short, so ERROR_CODE_UNKNOWN comes back as -1
     * unchanged.
     */
    public int getErrCode() {
        return this.errCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

}
