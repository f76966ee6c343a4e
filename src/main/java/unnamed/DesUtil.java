/*
 * Encrypts and decrypts with Triple DES in CBC mode, using the key string's bytes and an IV built
 * by CryptoUtils.generateIv. The String methods wrap the byte methods and convert ciphertext
 * through CodecUtil. Every method returns null instead of throwing when any step fails.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 类说明: 3DES加密和解密
 * 密码长度必须是24+
 */
public class DesUtil {

    /**
     * This field is public and not final, and every call reads it, so reassigning it changes the
     * transformation for all later calls.
     */
    public static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    /**
     * des加密
     */
    public static byte[] encrypt(String secretKey, byte[] source, String str_iv) {
        byte[] cipherData = null;
        try {
            // getBytes uses the platform default charset. If DESede rejects the key's byte length,
            // init throws and the method returns null.
            SecretKeySpec mySecretKey = new SecretKeySpec(secretKey.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mySecretKey, new IvParameterSpec(CryptoUtils.generateIv(cipher, str_iv)));
            cipherData = cipher.doFinal(source);
        } catch (Exception e) {

        }
        return cipherData;
    }

    /**
     * des解密
     */
    public static byte[] decrypt(String secretKey, byte[] secret, String str_iv) {
        byte[] clearData = null;
        try {
            SecretKeySpec mySecretKey = new SecretKeySpec(secretKey.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mySecretKey, new IvParameterSpec(CryptoUtils.generateIv(cipher, str_iv)));
            clearData = cipher.doFinal(secret);
        } catch (Exception e) {

        }
        return clearData;
    }


    /**
     * des加密
     */
    public static String encryptString(String secretKey, String source, String str_iv) {
        String encryptStr = null;
        try {
            byte[] secret = encrypt(secretKey, source.getBytes(), str_iv);
            encryptStr = CodecUtil.encode(secret);
        } catch (Exception e) {
        }
        return encryptStr;
    }

    /**
     * des解密
     */
    public static String decryptString(String secretKey, String secret, String str_iv) {
        String decryptStr = null;
        try {
            byte[] clearData = decrypt(secretKey, CodecUtil.decode(secret), str_iv);
            // If decrypt returned null, new String throws NullPointerException; it is caught, so
            // null is returned.
            decryptStr = new String(clearData);
        } catch (Exception e) {

        }
        return decryptStr;

    }

}
