/*
 * Decrypts data with an RSA public key given as X.509-encoded bytes; any key or cipher failure is
 * thrown to the caller.
 */
package com.meituan.android.common.kitefly;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

class EncryptUtils {
    /**
     * 用公钥解密
     *
     * @param encryptedData 待解密的数据
     * @param key           X.509 编码的公钥
     */
    static byte[] decryptByPublicKey(byte[] encryptedData, byte[] key)
            throws Exception {

        byte[] keyBytes = key;

        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        // 对数据解密
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        return cipher.doFinal(encryptedData);
    }

    static final String KEY_ALGORITHM = "RSA";
}
