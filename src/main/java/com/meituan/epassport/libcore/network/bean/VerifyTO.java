/*
 * A read-only pair filled from JSON; being Serializable, it can be put in a Bundle or Intent
 * extra.
 */
package com.meituan.epassport.libcore.network.bean;

import java.io.Serializable;

/**
 * The verification an error asks for: the request code of the verification and the masked phone
 * it goes to.
 */
public class VerifyTO implements Serializable {
    private String maskMobile;
    private String verifyRequestCode;

    public String getMaskMobile() {
        return maskMobile;
    }

    public String getVerifyRequestCode() {
        return verifyRequestCode;
    }
}
