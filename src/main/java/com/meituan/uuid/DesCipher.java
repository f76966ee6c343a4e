/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. The public encrypt and decrypt methods each build a DES key from the key
 * string's bytes, then pass the payload, key and key spec to a private helper that sets up the
 * Cipher. Every failure is reported to the error handler reached through UuidHelper instead of
 * being thrown, so callers get an empty string rather than an exception.
 */
package com.meituan.uuid;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

class DesCipher {

    public static String encrypt(String paramString, String keyString) {
        DESKeySpec keyspec = null;
        javax.crypto.SecretKey key = null;
        try {
            // DESKeySpec takes the first 8 bytes of the key string in the platform charset and
            // throws if there are fewer. On any failure here, key and keyspec stay null, the
            // helper then fails and returns null, and result stays empty.
            keyspec = new DESKeySpec(keyString.getBytes());
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DES");
            key = keyfactory.generateSecret(keyspec);
        } catch (Throwable e) {
            UuidHelper.getHandlerProvider().getErrorHandler().handle(e);
        }

        String result = "";
        try {
            byte[] encrypted = encryptBytes(paramString.getBytes("UTF8"), key, keyspec);
            // Base64.DEFAULT wraps the output with newlines, including a trailing one; decrypt
            // decodes with the same flag.
            result = Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Throwable e) {
            UuidHelper.getHandlerProvider().getErrorHandler().handle(e);
        }
        return result;
    }

    /**
     * Returns null instead of throwing when the cipher cannot be set up or run, for example when
     * key or keyspec is null.
     */
    private static byte[] encryptBytes(byte[] paramArray, Key key, DESKeySpec keyspec) {
        byte [] encrypted = null;
        try {
            // The key bytes double as the IV
            Cipher ecipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            ecipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(keyspec.getKey()));
            encrypted = ecipher.doFinal(paramArray);
        } catch (Throwable e) {
            UuidHelper.getHandlerProvider().getErrorHandler().handle(e);
        }
        return encrypted;
    }

    public static String decrypt(String paramString, String keyString) {
        DESKeySpec keyspec = null;
        SecretKey key = null;
        try {
            keyspec = new DESKeySpec(keyString.getBytes());

            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DES");
            key = keyfactory.generateSecret(keyspec);
        } catch (Throwable e) {
            UuidHelper.getHandlerProvider().getErrorHandler().handle(e);
        }

        String res = "";
        try {
            // A wrong key or corrupted input makes doFinal fail, so decryptBytes returns null; new
            // String then throws, and res stays the empty string.
            byte [] b = decryptBytes(Base64.decode(paramString.getBytes("UTF8"), Base64.DEFAULT), key, keyspec);
            res = new String(b);
        } catch (Throwable e) {
            UuidHelper.getHandlerProvider().getErrorHandler().handle(e);
        }
        return res;
    }

    /**
     * Mirror of encryptBytes in DECRYPT_MODE; it returns null on any failure.
     */
    private static byte[] decryptBytes(byte[] paramArray, Key key, DESKeySpec keyspec) {
        byte [] desDecrypt = null;
        try {
            // The key bytes double as the IV
            Cipher ecipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            ecipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(keyspec.getKey()));
            desDecrypt = ecipher.doFinal(paramArray);
        } catch (Throwable e) {
            UuidHelper.getHandlerProvider().getErrorHandler().handle(e);
        }
        return desDecrypt;
    }
}
