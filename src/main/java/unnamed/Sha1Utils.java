/*
 * Hashes the UTF-8 bytes of a string with SHA-1 into 40 lowercase hex characters; it returns null
 * for null or empty input and on any exception.
 */
package unnamed;

import org.apache.commons.lang3.StringUtils;

import java.security.MessageDigest;

/**
 * SHA1 摘要工具
 *
 */
public final class Sha1Utils {


    /**
     * 计算字符串 UTF-8 字节的 SHA1 摘要，返回十六进制串；出错时返回 null
     */
    public static String sha1(String text) {
	try {
	    if(StringUtils.isEmpty(text)) return null;
	    MessageDigest md = MessageDigest.getInstance("SHA-1");
	    md.update(text.getBytes("UTF-8"));
	    byte[] sha1hash = md.digest();
	    StringBuilder sb = new StringBuilder();
	    for(int i = 0; i < sha1hash.length; i++) {
		// %02x keeps leading zeros and prints negative bytes unsigned: byte 10 gives 0a, byte -1
		// gives ff.
		sb.append(String.format("%02x", sha1hash[i]));
	    }
	    return sb.toString();
	}catch(Exception e) {
	    return null;
	}
    }

}
