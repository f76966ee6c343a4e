/*
 * Sends tagged event records through the Babel logging library on the "fe_knb_report" channel.
 * Call init first: it starts Babel and reads the token from KnbConfig's environment config, and
 * only a non-empty token sets the enabled flag that the normal and real-time paths check. Each
 * entry point without a time argument stamps the current time and passes to a WithTime variant,
 * which builds a Log with the tag, token, optional data map and a fixed env map. Failures are
 * swallowed unless KnbConfig.isPerfEnabled() is true, in which case they are rethrown.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.meituan.android.knb.KnbConfig;

import java.util.Collections;
import java.util.Map;

public final class BabelLogger {

    /**
     * Set only by init and false until then, so log and logRT calls made before a successful init,
     * or with an empty token, are dropped.
     */
    private static boolean enabled;
    /**
     * Local events read this without checking enabled, so they can carry a token that was never
     * set.
     */
    private static String token;

    public static void init(Context context) {
        try {
            Babel.init(context);
            token = KnbConfig.getEnvConfig().getBabelToken();
            enabled = !TextUtils.isEmpty(token);
        } catch (Throwable e) {
            // If Babel.init throws, token and enabled are not updated, so on a first init the
            // logger stays disabled.
            if (KnbConfig.isPerfEnabled()) {
                throw e;
            }
        }
    }

    /**
     * Attached to every record; a new immutable single-entry map is built on each call.
     */
    private static Map<String, Object> getEnv() {
        return Collections.<String, Object>singletonMap("titansx", "11.6.12");
    }

    public static void logEvent(final String tag, final Map<String, Object> data, final Long value) {
        logEventWithTime(System.currentTimeMillis(), tag, data, value);
    }

    public static void logEventWithTime(final long ts,
                                        final String tag,
                                        final Map<String, Object> data,
                                        final Long value) {
        try {
            // Checked inside the try so that even the gate follows the same perf-mode error
            // policy.
            if (!enabled) {
                return;
            }
            Log.Builder builder = new Log.Builder("")
                    .reportChannel("fe_knb_report")
                    .ts(ts)
                    .tag(tag)
                    .token(token)
                    .optional(data)
                    .env(getEnv());
            // A null value leaves the builder's value unset rather than writing zero.
            if (value != null) {
                builder.value(value);
            }
            // Normal path; logRtEventWithTime builds the same record but hands it to Babel.logRT
            // instead.
            Babel.log(builder.build());
        } catch (Throwable e) {
            if (KnbConfig.isPerfEnabled()) {
                throw e;
            }
        }
    }

    /**
     * This two-argument overload goes to the real-time path with no value, unlike the
     * three-argument logEvent, which uses Babel.log.
     */
    public static void logEvent(final String tag, final Map<String, Object> data) {
        logRtEvent(tag, data, null);
    }

    public static void logRtEvent(final String tag, final Map<String, Object> data, final Long value) {
        logRtEventWithTime(System.currentTimeMillis(), tag, data, value);
    }

    public static void logRtEventWithTime(final long ts,
                                          final String tag,
                                          final Map<String, Object> data,
                                          final Long value) {
        try {
            if (!enabled) {
                return;
            }
            Log.Builder builder = new Log.Builder("")
                    .reportChannel("fe_knb_report")
                    .ts(ts)
                    .tag(tag)
                    .token(token)
                    .optional(data)
                    .env(getEnv());
            if (value != null) {
                // Unboxed here; the null check above is what stops an unboxing
                // NullPointerException.
                builder.value(value.longValue());
            }
            Babel.logRT(builder.build());
        } catch (Throwable e) {
            if (KnbConfig.isPerfEnabled()) {
                throw e;
            }
        }
    }

    /**
     * Unlike the other paths, local events are not gated by enabled, and the name becomes the
     * Builder argument where the others pass "".
     */
    public static void logLocalEvent(final String tag,
                                     final String name,
                                     final Map<String, Object> data) {
        logLocalEventWithTime(tag, name, data, System.currentTimeMillis());
    }

    /**
     * The timestamp is the last parameter here, unlike the other WithTime methods, which take it
     * first.
     */
    public static void logLocalEventWithTime(final String tag,
                                             final String name,
                                             final Map<String, Object> data,
                                             final long ts) {
        try {
            Babel.logLocal(new Log.Builder(name)
                    .reportChannel("fe_knb_report")
                    .ts(ts)
                    .tag(tag)
                    .token(token)
                    .optional(data)
                    .env(getEnv())
                    .build());
        } catch (Throwable e) {
            if (KnbConfig.isPerfEnabled()) {
                throw e;
            }
        }
    }

    /**
     * Forwards to Babel.flush under the same rule of rethrowing only in perf mode.
     */
    public static void flush() {
        try {
            Babel.flush();
        } catch (Throwable e) {
            if (KnbConfig.isPerfEnabled()) {
                throw e;
            }
        }
    }
}
