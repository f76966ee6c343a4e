/*
 * Decides whether an installed package has an accepted signing certificate. It takes the first
 * non-null signature bytes from PackageManager, hashes them with TomDigest.getStringMd5 and looks
 * the result up in a fixed list of four digests. A missing package or any exception leads to
 * false.
 */
package com.meituan.android.common.unionid.oneid.appid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.common.unionid.TomDigest;

import java.util.Arrays;
import java.util.List;

public class PackageSignatureChecker {

    /**
     * Entries are matched by exact string equality, so they must use the same case and format as
     * the getStringMd5 output.
     */
    private static final List<String> SIGN_MD5S = Arrays.asList("69898dff4a7be36cf36a49cf9970d19a", "e5c418104f3e3e404b254ebcd484bc8a", "70e6aa01811e50d4f114125e9a0e09d9", "c5004af5f0b10acbcb031e9e61df2fd8");  // 包名 和 签名之间的对应关系需要看一下

    PackageSignatureChecker() { }

    @SuppressLint("PackageManagerGetSignatures")
    static byte[] getSign(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first non-null certificate is used, so a package signed with several
            // certificates is judged by that one alone.
            for (int i = 0, count = pi.signatures.length; i < count; ++i) {
                byte[] bytes = pi.signatures[i].toByteArray();
                if (bytes != null) {
                    return bytes;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;
    }

    static boolean checkSign(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }

        boolean result = false;
        try {
            byte[] sign = getSign(context, pkg);
            if (sign != null) {
                String md5 = TomDigest.getStringMd5(new String(sign));
                result = SIGN_MD5S.contains(md5);
            }
        } catch (Exception e) {
        }

        return result;
    }
}
