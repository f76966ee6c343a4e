/*
 * Sends a JSONObject through a Parcel as its JSON text and parses that text back on read.
 */
package unnamed;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTransfer implements Transfer {

  @Override public boolean accepts(Object arg) {
    if (arg instanceof JSONObject) {
      return true;
    }
    return false;
  }

  /**
   * 写Json对象{@link JSONObject#toString()}
   *
   * @param arg 需要写的JSON对象
   * @param out 被写入的{@link Parcel}
   */
  @Override public void write(Object arg, Parcel out) {
    out.writeString(arg.toString());
  }

  /**
   * Returns null instead of throwing when the text does not parse.
   */
  @Override public Object read(Parcel in) {
    String json = in.readString();
    try {
      return new JSONObject(json);
    } catch (JSONException e) {
      return null;
    }
  }
}
