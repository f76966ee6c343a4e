/*
 * Reads the asset kitefly_des.key into a byte array; open and read errors propagate.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

import java.io.DataInputStream;
import java.io.InputStream;

class EncryptedKeyReader {

    static byte[] getEncryptKey(Context context) throws Exception {

        InputStream is = context.getAssets().open("kitefly_des.key");
        DataInputStream dis = new DataInputStream(is);
        // The buffer size comes from available(), and readFully fills exactly that many bytes.
        byte[] bytes = new byte[dis.available()];
        dis.readFully(bytes);
        dis.close();
        return bytes;
    }

}
