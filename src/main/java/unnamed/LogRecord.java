/*
 * Formats log records as tag-delimited text lines and wraps content in timestamped JSON entries.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.mars.android.libmain.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public
class LogRecord {
    String tag;
    String body;
    String extra;
    public LogRecord(String tag, String body, String extra) {
        this.tag = tag;
        this.body = body;
        this.extra = extra;
    }

    public String format2(){
        StringBuilder sb = new StringBuilder();
        sb.append("#" + tag + "#");
        sb.append(body);
        sb.append("#" + tag + "#");
        // With tag "A", body "x" and an empty or null extra, the result is "#A#x#A#\n". A null tag
        // or body is written as the text "null".
        if(!TextUtils.isEmpty(extra)){
            sb.append(extra);
        }
        sb.append('\n');
        return sb.toString();
    }

    public static class JsonEntry {
        String time;
        String content;

        public JsonEntry(String content) {
            try {
                // The time is fixed when the entry is built, not when toJson runs. If formatting
                // fails, it is left null.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                time = simpleDateFormat.format(new Date());
            } catch (Throwable e) {
                time = null;
            }
            this.content = content;
        }

        public String toJson(){
            JSONObject json  = new JSONObject();
            // putOpt skips null values, so a null time or content leaves that key out, e.g.
            // {"Content":"x"}.
            try {
                json.putOpt("Time",time);
                json.putOpt("Content",content);
            } catch (JSONException e) {
                LogUtils.log(e);
            }
            return json.toString();
        }
    }
}
