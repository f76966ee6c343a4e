/*
 * A checked exception that carries two texts: a print message, either given directly or derived
 * from a cause by PassportErrorHandler.convertException, and an optional message for display. The
 * show flag is true only when the two-argument constructor supplies that display message.
 * Throwable's own message and cause are never set.
 */
package com.meituan.epassport;

import com.meituan.epassport.core.error.PassportErrorHandler;

public class EpassportException extends Exception {

    private String printMessage;
    private String showMessage;
    /**
     * 是否需要显示
     */
    private boolean show;

    public EpassportException(Throwable cause) {
        super();
        printMessage = PassportErrorHandler.convertException(cause);
        show = false;
    }

    public EpassportException(Throwable cause, String showMessage) {
        super();
        printMessage = PassportErrorHandler.convertException(cause);
        this.showMessage = showMessage;
        show = true;
    }

    public EpassportException(String printMessage) {
        this.printMessage = printMessage;
        show = false;
    }

    public String getPrintMessage() {
        return printMessage;
    }

    public boolean isShow() {
        return show;
    }

    public String getShowMessage() {
        return showMessage;
    }
}
