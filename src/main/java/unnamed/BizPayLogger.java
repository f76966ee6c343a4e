package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.statistics.Statistics;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static logging facade for the SDK: INFO and ACTION go to the network log, ERROR goes to code
 * logging, and debug mode also echoes non-DEBUG levels to logcat.
 */
public final class BizPayLogger {
  private static final AtomicBoolean initialized = new AtomicBoolean(false);
  private static final String[] tags = new String[] {"BizPaySDK"};

  private enum Level {
    DEBUG, INFO, ERROR, ACTION
  }

  private static boolean debugEnabled;

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public static void init(final Application application) {
    // compareAndSet lets only the first caller initialise network logging, even when several
    // threads call init at once.
    if (initialized.compareAndSet(false, true)) {
      com.dianping.networklog.c.a(application);
    }
  }

  public static void setDebugEnabled(boolean debugEnabled) {
    BizPayLogger.debugEnabled = debugEnabled;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public static void debug(final String message, final Object... params) {
    log(Level.DEBUG, message, params);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public static void warn(final String message, final Object... params) {
    log(Level.INFO, message, params);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public static void info(final String message, final Object... params) {
    log(Level.INFO, message, params);
  }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void error(final String message, final Object... params) {
        log(Level.ERROR, message, params);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void action(final String message, final Object... params) {
        log(Level.ACTION, message, params);
    }

  private static void log(final Level level, final String message, final Object... params) {
      // Commas in the message are swapped for full-width commas before formatting, so a null or
      // empty message passes through unchanged.
      String mm = !TextUtils.isEmpty(message) ? message.replace(",", "，") : message; // 过滤下逗号
      String msg = format3(mm, params);
    // DEBUG is skipped here because the switch below already writes it to logcat, so it would
    // otherwise print twice.
    if (debugEnabled) {
      if (level != Level.DEBUG) {
        Log.d("MTBizPayLogger", msg);
      }
    }
    switch (level) {
      case DEBUG:
        Log.d("MTBizPayLogger", msg);
        break;
      case INFO:
        com.dianping.networklog.LogConfig.log(msg, 3);
        break;
      case ACTION:
          com.dianping.networklog.LogConfig.log(msg, 2);
          break;
      case ERROR:
        // Code logging receives both the raw pattern mm and the formatted text msg.
        com.dianping.codelog.CodeLog.e(Error.class, mm, msg);
        break;
      default:
        //ignore
    }
  }

  /**
   * Throwable arguments are replaced in the caller's params array with their stack trace text, so
   * MessageFormat prints the full trace. An empty message or no params returns the message
   * unformatted.
   */
  private static String format3(final String message, final Object... params) {
    String msg = message;
    if (!TextUtils.isEmpty(msg)) {
      if (params != null && params.length != 0) {
        for (int i = 0, len = params.length; i < len; i++) {
          if (params[i] instanceof Throwable) {
            Throwable exception = (Throwable) params[i];
            params[i] = stackTraceToString(exception);
          }
        }
        try {
          msg = MessageFormat.format(message, params);
        } catch (Throwable ex) {
          // In debug mode a bad pattern is rethrown so it shows up at once; otherwise the raw,
          // unformatted pattern is logged.
          if (debugEnabled) {
            //format exception ,debug mode will be crush
            throw ex;
          }
        }
      }
    }
    return msg;
  }
  private static String stackTraceToString(final Throwable exception) {
    try (StringWriter stringWriter = new StringWriter();
         PrintWriter writer = new PrintWriter(stringWriter)) {
      exception.printStackTrace(writer);
      writer.flush();
      return stringWriter.toString();
    } catch (Throwable throwable) {
      // If writing the trace fails, this falls back to the localized message, or to "" for a null
      // throwable.
      return exception == null ? "" : exception.getLocalizedMessage();

    }
  }

    @SuppressLint("SimpleDateFormat")
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void sendLogToLogan2() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            String[] uploadDate = new String[]{str};
            com.dianping.networklog.d netLogExtras = new com.dianping.networklog.d();
            String unionId = Statistics.getUnionId();
            netLogExtras.a(unionId);
            com.dianping.networklog.c.a(uploadDate, unionId, netLogExtras);
        } catch (Throwable e) {
            BizPayLogger.error("sendLogToLogan() error, {0}", e);
        }
    }
}
