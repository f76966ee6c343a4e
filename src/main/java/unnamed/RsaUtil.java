/*
 * Encrypts a UTF-8 string with an RSA public key given as a string and returns the ciphertext
 * bytes, or null if an exception occurs.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    /**
     * 公钥加密
     * @param reqData
     * @param publicKeyStr
     */
    public static byte[] rsaEncrypt(String reqData, String publicKeyStr){
        try {
            PublicKey publicKey;
            //公钥字符串转钥匙
            publicKey=generatePublicKey("RSA", publicKeyStr);
            //创建密码器
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            //初始化密码器，指明密钥
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            //若加密内容过大，则按密码器的块大小分段加密
            byte[] bytes = reqData.getBytes("UTF-8");
            // Input longer than one block is split. With a block size of 100 and 250 input bytes,
            // the loop encrypts 100, 100 and 50 bytes and concatenates the outputs, one ciphertext
            // block per chunk.
            int MAX_ENCRYPT_BLOCK = cipher.getBlockSize();
            ByteArrayOutputStream bos = null;
            byte[] encrypted = null;
            try {
                bos = new ByteArrayOutputStream();
                int inputLen = bytes.length, offSet=0, bufferLen;
                while (inputLen-offSet>0){
                    bufferLen = inputLen - offSet < MAX_ENCRYPT_BLOCK ? inputLen - offSet : MAX_ENCRYPT_BLOCK;
                    bos.write(cipher.doFinal(bytes, offSet, bufferLen));
                    // offSet advances by a full block even after the short final chunk, which is
                    // enough to end the loop.
                    offSet+=MAX_ENCRYPT_BLOCK;
                }
                // Empty input skips the loop and yields an empty array. A failure inside the loop
                // leaves encrypted as null.
                encrypted = bos.toByteArray();
            } catch (Exception e) {
                com.alipay.sdk.util.g.a(e);
            }finally {
                if(bos!=null){
                    try {
                        bos.close();
                    } catch (IOException e) {
                        com.alipay.sdk.util.g.a(e);
                    }
                }
            }
            return encrypted;
        } catch (Exception e) {
            com.alipay.sdk.util.g.a(e);
        }
        return null;
    }

    /**
     * Decodes the string with CodecUtil.decode, reads the bytes as an X.509 SubjectPublicKeyInfo
     * encoding and builds the key for the named algorithm. Bad bytes or an unknown algorithm
     * throw.
     */
    public static PublicKey generatePublicKey(String algorithm, String publicKey) throws NoSuchAlgorithmException, Exception {
        byte[] decoded=CodecUtil.decode(publicKey);
        X509EncodedKeySpec encodedKeySpec=new X509EncodedKeySpec(decoded);
        return KeyFactory.getInstance(algorithm).generatePublic(encodedKeySpec);
    }

}
