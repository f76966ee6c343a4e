/*
 * Signs a string with HMAC-SHA1 and returns the digest as Base64 without line breaks.
 */
package com.meituan.sankuai.erpboss.utils;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Logger2;

public class SignatureUtils {
    public static String signHmacSha1Base64(String data, String key){
        String result = "";
        try {
             // Both strings are turned into bytes with the platform default charset, so the signer
             // and the verifier must use the same encoding.
             SecretKeySpec signinKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signinKey);
            byte []rawHmac = mac.doFinal(data.getBytes());
             result = Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        }catch(Exception e){
            Logger2.e(e);
        }
        return result;
    }

}
