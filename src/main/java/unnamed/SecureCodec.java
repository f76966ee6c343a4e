/*
 * Packs a Letter into a FoldedLetter by joining length-prefixed byte blocks, and unpacks one back
 * into a Letter. Without encryption, encode writes the envelope block and then the body block.
 * With encryption, it writes the envelope, then key encrypted through RsaUtil, then the body
 * encrypted through DesUtil. decode reads two blocks: the first as the envelope and the second as
 * the body. It decrypts the body with this instance's key when encrypted is set, and gunzips it
 * when the FoldedLetter is flagged.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

/*
* 对FoldedLetter进行编解码
*
* 数据由多个块拼接而成，每块都是字符串的byte数组
*
* 每块都有5位长度前缀，格式为00011aInfoString
* b有可能经过gzip压缩和加密
*
* */
public final class SecureCodec {

    /**
     * Set in the constructor. It is the key passed to encryptBytes and decryptBytes, and also the
     * text encrypted into the second block by encode.
     */
    public String key;

    /**
     * Decides whether encode writes two blocks or three, and whether decode decrypts the second
     * block.
     */
    public boolean encrypted;

    public SecureCodec(boolean encrypted) {
        this.encrypted = encrypted;
        this.key = com.alipay.sdk.util.m.a(24);
    }

    public FoldedLetter encode(Letter letter, boolean gzip, String encode) {
        if (letter == null) {
            return null;
        }
        byte[] a = letter.getEnvelope().getBytes();
        byte[] b = letter.getBody().getBytes();
        // Records whether compression really happened. If compress throws, the body goes out
        // uncompressed and the flag says false, so decode will not try to decompress it.
        boolean finalGzip = gzip;
        if (gzip) {
            try {
                b = GzipUtils.compress(b);
            } catch (Exception e) {
                finalGzip = false;
            }
        }

        // Example with encryption off, envelope "abc" and a 2-byte body: the data is "00003abc"
        // followed by "00002" and the two body bytes.
        byte[] data = encrypted ? packBlocks(a, encryptString(key, CodecConstants.rsaPublicKey), encryptBytes(key, b, encode)) : packBlocks(a, b);
        return new FoldedLetter(finalGzip, data);
    }

    public Letter decode(FoldedLetter foldletter, String enc) {
        ByteArrayInputStream in = null ;
        String a = null, b = null;
        try {
            in = new ByteArrayInputStream(foldletter.getData());
            int leng;
            byte[] bytes;

            // The five ASCII digits are parsed as the block length; "00011" gives 11.
            byte[] lengBytes = new byte[5];
            in.read(lengBytes);
            leng = parseLength(new String(lengBytes));
            bytes = new byte[leng];
            in.read(bytes);
            a = new String(bytes);

            lengBytes = new byte[5];
            in.read(lengBytes);
            leng = parseLength(new String(lengBytes));
            // If the second block has length zero, the body stays null.
            if (leng > 0) {
                bytes = new byte[leng];
                in.read(bytes);
                if (encrypted) {
                    bytes = decryptBytes(key, bytes, enc);
                }
                // Decrypting comes before decompressing, which is the reverse of encode's
                // compress-then-encrypt order.
                if (foldletter.isGzipped()){
                    bytes = GzipUtils.decompress(bytes);
                }
                b = new String(bytes);
            }

        } catch (Exception e) {
            // Any exception ends the parse, and whatever parts were read before it are kept.
            com.alipay.sdk.util.g.a(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        // A Letter is returned if at least one part was read, so either part may be null.
        if (a == null && b == null){
            return null;
        }
        return new Letter(a, b);
    }

    public static byte[] encryptString(String key, String args) {
        return RsaUtil.rsaEncrypt(key, args);
    }

    public static byte[] encryptBytes(String key, byte[] bytes, String enc) {
        return DesUtil.encrypt(key, bytes, enc);
    }

    public static byte[] decryptBytes(String key, byte[] bytes, String enc) {
        return DesUtil.decrypt(key, bytes, enc);
    }

    /**
     * Returns null for an empty or null array. A null block inside the array throws inside the try
     * block, so the result is also null.
     */
    public static byte[] packBlocks(byte[]... blocks) {
        if (blocks == null || blocks.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = null;
        DataOutputStream dos = null;
        byte[] data = null;
        try {
            out = new ByteArrayOutputStream();
            dos = new DataOutputStream(out);
            for (byte[] block : blocks) {
                dos.write(formatLength(block.length).getBytes());
                dos.write(block);
            }
            dos.flush();
            data = out.toByteArray();
        } catch (Exception e) {
            com.alipay.sdk.util.g.a(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                }
            }
        }
        return data;
    }

//每块的长度前缀为5位数字，不足5位左侧补0。
    public static String formatLength(int leng) {
        return String.format(Locale.US, "%05d", leng);
    }

    /**
     * Throws NumberFormatException on text that is not a number; decode catches this in its
     * general handler.
     */
    public static int parseLength(String str) {
        return Integer.parseInt(str);
    }
}
