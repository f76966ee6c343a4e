/*
 * Holds one error message that subclasses set when a check fails. The base validate accepts any
 * form and never touches the message.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.content.Context;

/**
 * 对表单进行校验类的基类
 */
public class BaseValidator {

    public String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void clearErrorMessage() {
        this.errorMessage = null;
    }

    public boolean validate(Context context) {
        return true;
    }
}
