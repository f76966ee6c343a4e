/*
 * Wraps a shared Gson instance for JSON conversion and swallows every failure: null input or any
 * thrown error yields null after the stack trace is printed. The instance is held through a
 * WeakReference and rebuilt by getGson whenever it has been collected.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class GsonUtils2 {
    private static WeakReference<Gson> gsonRef;

    private static Gson getGson() {
        if (gsonRef == null || gsonRef.get() == null) {
            gsonRef = new WeakReference<>(new Gson());
        }
        return gsonRef.get();
    }

    public static String toJson2(Object object) {
        if (object == null) return null;
        try {
            return getGson().toJson(object);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson2(String jsonString, Type type) {
        if (jsonString == null || type == null) return  null;
        try {
            return getGson().fromJson(jsonString, type);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJsonStream(InputStream jsonInputStream, Class<T> classOfT) {
        if (jsonInputStream == null || classOfT == null) {
            return null;
        }
        try {
            // The reader wraps the caller's stream and is not closed here, so the caller still
            // owns jsonInputStream and must close it.
            return getGson().fromJson(new InputStreamReader(jsonInputStream), classOfT);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
