/*
 * Builds the key that AESUtil uses from a seed. Each call makes its own SHA-1 digest, so calls
 * share no state, and the same seed and size always give the same bytes.
 */
package com.meituan.epassport.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives a fixed-size key from a seed with SHA-1: block i is SHA-1(seed, i), and the blocks are
 * joined until the key is full. The same seed always gives the same key, which is all AESUtil needs
 * to read back the passwords it stored; it is no protection against anyone who knows the seed.
 */
final class InsecureSHA1PRNGKeyDerivator {

    private InsecureSHA1PRNGKeyDerivator() {
    }

    static byte[] deriveInsecureKey(byte[] seed, int keySizeInBytes) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] key = new byte[keySizeInBytes];
            int filled = 0;
            for (int block = 0; filled < keySizeInBytes; block++) {
                sha1.update(seed);
                // The block counter goes in as four big-endian bytes. digest() on the previous
                // pass reset the digest, so each block hashes only the seed and its own counter.
                sha1.update(new byte[]{(byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block});
                byte[] digest = sha1.digest();
                // SHA-1 gives 20 bytes, so a 32-byte key takes all of block 0 and the first 12
                // bytes of block 1. A size of 0 skips the loop and returns an empty array.
                int n = Math.min(digest.length, keySizeInBytes - filled);
                System.arraycopy(digest, 0, key, filled, n);
                filled += n;
            }
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
