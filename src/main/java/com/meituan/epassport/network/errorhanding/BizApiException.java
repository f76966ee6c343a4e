/*
 * Wraps a cause with a fixed code and a changeable message to show; the message is null until
 * setShowMessage runs.
 */
package com.meituan.epassport.network.errorhanding;

import android.text.TextUtils;

/**
 * A failed call as the SDK shows it: the cause, an error code (server code or an {@link ErrorCode})
 * and the message to show the user.
 */
public class BizApiException extends Exception {

    private final int code;

    private String showMessage;

    public BizApiException(Throwable throwable, int code) {
        // The cause's toString becomes getMessage, separate from the shown message.
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getShowMessage() {
        return showMessage;
    }

    /**
     * The message to show, or defaultMessage when there is none.
     */
    public String getShowMessage(String defaultMessage) {
        // Treats both null and "" as none, so a message of "" gives defaultMessage.
        return TextUtils.isEmpty(showMessage) ? defaultMessage : showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }
}
