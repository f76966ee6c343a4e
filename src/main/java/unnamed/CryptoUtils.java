/*
 * Builds a random initialization vector whose length matches a cipher's block size.
 */
package unnamed;

import java.security.SecureRandom;

import javax.crypto.Cipher;

public class CryptoUtils {

    /**
     * 生成iv数据，长度为cipher的blockSize
     */
    public static byte[] generateIv(Cipher cipher, String secret) {
        SecureRandom random = new SecureRandom();
        int blockSize = cipher.getBlockSize();

        // One byte per block position, e.g. 16 bytes for a 16-byte block cipher; a cipher
        // reporting block size 0 yields an empty array.
        byte[] iv = new byte[blockSize];
        random.nextBytes(iv);
        return iv;
    }
    
}
