/*
 * Computes a file's MD5 as 32 lowercase hex digits and compares it with an expected digest; each
 * failure is logged and turned into null or false rather than thrown.
 */
package com.meituan.android.common.locate.megrez;

import android.text.TextUtils;

import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * Returns false for an empty expected digest, a null file, or when the digest cannot be
     * computed.
     */
    public static boolean checkMD5(String md5, File updateFile) {
        if (TextUtils.isEmpty(md5) || updateFile == null) {
            return false;
        }

        String calculatedDigest = calculateMD5(updateFile);
        if (calculatedDigest == null) {
            return false;
        }

        // Case-insensitive, so an uppercase expected digest still matches the lowercase computed
        // one.
        return calculatedDigest.equalsIgnoreCase(md5);
    }

    public static String calculateMD5(File updateFile) {

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.log(e);
            return null;
        } catch (Throwable e) {
            LogUtils.log(e);
            digest = null;
        }

        if (digest == null) {
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(updateFile);
        } catch (FileNotFoundException e) {
            LogUtils.log(e);
            is = null;
        } catch (Throwable e) {
            LogUtils.log(e);
            is = null;
        }

        if (is == null) {
            return null;
        }

        // The file is read in 8 KB chunks, so it is never held in memory whole; a read returning 0
        // or -1 ends the loop.
        byte[] buffer = new byte[8192];
        int read;
        String output;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes the 16 bytes a positive number; toString(16) drops leading zeros, so
            // a digest starting with 0x0a yields 31 digits, and %32s pads it with a space that
            // becomes '0'.
            BigInteger bigInt = new BigInteger(1, md5sum);
            output = bigInt.toString(16);
            output = String.format("%32s", output).replace(' ', '0');
        } catch (Throwable e) {
            // The stream is closed on both the failure path and the success path below.
            try {
                is.close();
            } catch (IOException e1) {
                LogUtils.log(e1);
            }
            return null;
        }
        try {
            is.close();
        } catch (IOException e) {
            LogUtils.log(e);
        }
        return output;
    }
}
