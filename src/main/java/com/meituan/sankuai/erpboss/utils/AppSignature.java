/*
 * Produces a lowercase hex SHA-1 fingerprint of the app's first signing certificate:
 * getAppSignature reads the package signatures, sha1 digests the certificate bytes and toHexString
 * renders them two characters per byte.
 */
package com.meituan.sankuai.erpboss.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

import unnamed.Logger2;

public class AppSignature {
    public static String getAppSignature(Context context) {
        try {
            // Returns null only when the package lookup fails; if hashing fails, sha1 yields null
            // and the result becomes an empty string instead.
            return toHexString(sha1(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray()));
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.e(e);
            return null;
        }

    }

    public static byte[] sha1(byte[] str) {
        byte[] result = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-1");
            instance.update(str);
            result = instance.digest();
        } catch (Exception e) {
            Logger2.e("generateSHA1", e);
        }
        return result;
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte such as -1 into 255, and values below 16 get
            // a leading zero so 10 prints as "0a".
            int value = b & 0xff;
            if (value < 16) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(value));
        }
        return builder.toString();
    }

}
