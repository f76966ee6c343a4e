/*
 * Hashes a file's bytes with MD5 into a 32-digit lowercase hex string. verifyFileMd5 builds on
 * computeMd5 and treats a null result as a mismatch.
 */
package com.meituan.mars.android.libmain.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Utils {
    private static boolean sEnabled;

    /**
     * Returns false for an empty expected value or a null file; the match itself ignores case.
     */
    public static boolean verifyFileMd5(String expectedMD5, File file) {
        if (TextUtils.isEmpty(expectedMD5) || file == null) {
            return false;
        }

        final String foundMD5 = computeMd5(file);
        if (foundMD5 == null) {
            return false;
        }

        return foundMD5.equalsIgnoreCase(expectedMD5);
    }

    public static String computeMd5(File file) {
        final MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.log(e);
            return null;
        }

        final InputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.log(e);
            return null;
        }

        try {
            final byte[] buffer = new byte[8192];
            int numRead;
            while (true) {
                numRead = fis.read(buffer);
                // Stops on -1 at end of stream, and also on any zero-length read.
                if (numRead <= 0) {
                    break;
                }
                digester.update(buffer, 0, numRead);
            }
            final byte[] digest = digester.digest();
            // toString(16) drops leading zeros, so a digest starting with 0x0a gives 31 digits;
            // padding to width 32 and turning the spaces into zeros restores them.
            return String.format("%32s", new BigInteger(1, digest).toString(16)).replace(' ', '0');

        } catch (IOException e) {
            // Setup failures return null, but read errors surface unchecked, so verifyFileMd5
            // throws rather than returning false.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                LogUtils.log(e);
            }
        }
    }

}
