/*
 * Reads and writes encrypted string values in a named preferences store, using a key obtained from
 * CipherUtils. Both methods lock on the class and return quietly when an argument is missing.
 * Every Throwable is swallowed, so a failed read returns null and a failed write is silent.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全存储加密数据
 *
 **/
public class SecureStore {

    public static String readSecure(Context context, String storeName, String key) {
        synchronized (SecureStore.class) {
            if (context == null || StringUtils2.isEmpty(storeName) || StringUtils2.isEmpty(key)) {
                return null;
            }
            try {
                // An absent or empty stored value returns null without any decryption.
                String encrypted = PrefsStore.getString(context, storeName, key, "");
                if (!StringUtils2.isEmpty(encrypted)) {
                    String secretKey = CipherUtils.getKey();
                    return CipherUtils.decrypt(secretKey, encrypted);
                }
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    public static void writeSecure(Context context, String storeName, String key,
                                   String originStr) {
        synchronized (SecureStore.class) {
            if (StringUtils2.isEmpty(storeName) || StringUtils2.isEmpty(key) || context == null) {
                return;
            }
            try {
                String secretKey = CipherUtils.getKey();
                String encrypted = CipherUtils.encrypt(secretKey, originStr);

                Map<String, String> params = new HashMap<>();
                params.put(key, encrypted);
                // Only this one key is written into the store.
                PrefsStore.putStrings(context, storeName, params);
            } catch (Throwable e) {
            }
        }
    }
}
