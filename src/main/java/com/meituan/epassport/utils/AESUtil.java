/*
 * Encrypts and decrypts strings with the AES cipher, using a 32-byte key derived from a passphrase
 * by InsecureSHA1PRNGKeyDerivator. encrypt turns the text into bytes in the platform default
 * charset, ciphers them and writes uppercase hex. decrypt parses that hex back to bytes, deciphers
 * them and rebuilds a String, so both sides need the same passphrase. Empty text gives an empty
 * string, and any cipher or parse failure gives null after the stack trace is printed.
 */
package com.meituan.epassport.utils;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    public static String TAG = "AESUtil";

    public static String key = "Epassport";

    /**
     * originKey must be non-null: it is read outside the try block, so a null key throws instead
     * of returning null.
     */
    public static String encrypt(String originKey, String originText) {
        if (TextUtils.isEmpty(originText)) {
            return "";
        }

        // Asking for 32 bytes gives a 256-bit AES key.
        byte[] derivedKeys = deriveKeyInsecurely(originKey, 32).getEncoded();
        try {
            byte[] result = encrypt(derivedKeys, originText.getBytes());
            return toHex(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String originKey, String originEncryptText) {
        if (TextUtils.isEmpty(originEncryptText)) {
            return "";
        }
        byte[] derivedKeys = deriveKeyInsecurely(originKey, 32).getEncoded();
        try {
            byte[] decodeResult = decrypt(derivedKeys, toByte(originEncryptText));
            return new String(decodeResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static SecretKey deriveKeyInsecurely(String originKey, int byteSize) {
        return new SecretKeySpec(InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(originKey.getBytes(), byteSize), ALGORITHM);
    }

    private static final String ALGORITHM = "AES";


    private static byte[] encrypt(byte[] key, byte[] raw) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(raw);
    }

    private static byte[] decrypt(byte[] key, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    private static String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    private static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    /**
     * Reads two hex digits per byte; for example "1F" gives 31, and "FF" gives 255, which
     * byteValue wraps to -1. An odd trailing digit is ignored, and a non-hex pair throws
     * NumberFormatException, which decrypt turns into null.
     */
    private static byte[] toByte(String hexString) throws NumberFormatException {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    private static String toHex(byte[] buf) {
        if (buf == null) return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private final static String HEX = "0123456789ABCDEF";

    /**
     * The 0x0f mask drops the sign bits that the shift keeps; for example byte -1 gives
     * (-1>>4)&0x0f = 15 and -1&0x0f = 15, so it writes "FF" instead of using a negative index.
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }


}
