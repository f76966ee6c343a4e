/*
 * encode hashes the text itself, while fileMd5 hands the file to FileUtils.
 */
package unnamed;

import java.io.File;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex digits: of a text's UTF-8 bytes, or of a file's content.
 */
public class TokenEncoder {

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte becomes two digits, high nibble first. Masking with 0xF keeps negative
                // bytes right: -1 gives "ff" and 10 gives "0a".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as a missing algorithm, gives null, just as a null text does.
            return null;
        }
    }

    /**
     * Null when the file is missing or cannot be read.
     */
    public static String fileMd5(File file) {
        return FileUtils.getFileMd5(file);
    }
}
