/*
 * Encrypts bytes with an XXTEA-style word cipher and a 16-byte key, with String and Base64 entry
 * points. Text becomes UTF-8 bytes, which are packed little-endian into 32-bit words, and the byte
 * length is appended as an extra word. The key is cut or zero-filled to 16 bytes and packed the
 * same way. btea then scrambles the words in place, and toByteArray unpacks all of them. The
 * output is therefore the data length rounded up to a multiple of 4, plus 4 bytes.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class XxteaCipher
{

    public XxteaCipher()
    {
    }

    private static int mix(int sum, int y, int z, int p, int e, int[] key)
    {
        // Because & binds tighter than ^, the key index is (p & 3) ^ e and always lies in 0..3.
        // Because + binds tighter than ^, the whole expression is the XOR of two sums.
        return (sum ^ y) + (key[p & 3 ^ e] ^ z) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
    }

    public static byte[] encrypt(byte[] data, byte[] key)
    {
        // Empty input returns the same array, with no length word added.
        if (data.length == 0)
        {
            return data;
        }
        return toByteArray(btea(toIntArray(data, true), toIntArray(padKey(key), false)), false);
    }

    public static byte[] encrypt(String data, String key)
    {
        try
        {
            byte[] encrypted = encrypt(data.getBytes("UTF-8"), key.getBytes("UTF-8"));
            return encrypted;
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            // Every Java platform supports UTF-8, so this null return is not expected in practice.
            return null;
        }
    }

    public static String encryptToBase64(String data, String key)
    {
        byte[] encrypted = encrypt(data, key);
        if (encrypted == null)
        {
            return null;
        } else
        {
            // NO_WRAP keeps the Base64 text on a single line.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }
    }

    private static int[] btea(int[] v, int[] key)
    {
        int n = v.length - 1;
        // With the length word appended, any non-empty data has at least 2 words, so encrypt
        // always passes this check.
        if (n >= 1)
        {
            // Fewer words get more rounds: 2 words give 6 + 52/2 = 32 rounds, and 3 words give 6 +
            // 17 = 23.
            int rounds = 6 + 52 / (n + 1);
            int z = v[n];
            int sum = 0;
            while (rounds > 0) 
            {
                // The sum grows by the constant each round, with int overflow wrapping around; e
                // takes bits 2 and 3 of it to vary which key words are used.
                sum += 0x9e3779b9;
                int e = sum >>> 2 & 3;
                int p = 0;
                while (p < n) 
                {
                    int y = v[p + 1];
                    // Each word is mixed with its right neighbour y and with z, the value just
                    // written to its left.
                    z = v[p] + mix(sum, y, z, p, e, key);
                    v[p] = z;
                    p++;
                }
                int first = v[0];
                // The last word wraps around and uses the already updated v[0] as its neighbour.
                z = v[n] + mix(sum, first, z, p, e, key);
                v[n] = z;
                rounds--;
            }
        }
        return v;
    }

    private static byte[] padKey(byte[] key)
    {
        byte[] padded = new byte[16];
        if (key.length == 16)
        {
            // A key of exactly 16 bytes is used as it is, without copying.
            return key;
        }
        if (key.length < 16)
        {
            System.arraycopy(key, 0, padded, 0, key.length);
            return padded;
        }
        // Longer keys keep only their first 16 bytes.
        System.arraycopy(key, 0, padded, 0, 16);
        return padded;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength)
    {
        // The word count rounds up: 5 bytes need 2 words, and 8 bytes need exactly 2.
        int count = data.length & 3;
        if (count == 0)
        {
            count = data.length >>> 2;
        } else
        {
            count = (data.length >>> 2) + 1;
        }
        int extra;
        int[] result;
        if (includeLength)
        {
            extra = 1;
        } else
        {
            extra = 0;
        }
        result = new int[count + extra];
        if (includeLength)
        {
            // The original byte length goes in the last word, so 5 bytes give [w0, w1, 5].
            result[count] = data.length;
        }
        for (int i = 0, length = data.length; i < length; i++)
        {
            int index = i >>> 2;
            // Byte i lands in word i/4 at bit 8*(i%4); the 0xff mask keeps negative bytes from
            // sign-extending into the neighbouring bytes.
            result[index] = result[index] | (data[i] & 0xff) << ((i & 3) << 3);
        }

        return result;
    }

    private static byte[] toByteArray(int[] data, boolean includeLength)
    {
        int size = data.length << 2;
        byte[] result;
        int count;
        if (includeLength)
        {
            count = data[data.length - 1];
            size -= 4;
            // With a length word, the stored count must fit the words before it: for 3 words the
            // size is 8, so the count must be between 5 and 8, or null is returned.
            if (count < size - 3 || count > size)
            {
                return null;
            }
        } else
        {
            count = size;
        }
        result = new byte[count];
        for (int i = 0; i < count; i++)
        {
            // Unpacks little-endian, mirroring the packing in toIntArray.
            result[i] = (byte)(data[i >>> 2] >>> ((i & 3) << 3));
        }

        return result;
    }
}
