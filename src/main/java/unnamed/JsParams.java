package unnamed;

import org.json.JSONObject;

/**
 * Implementations return without changes when given null json.
 */
public interface JsParams {

    /**
     * 从JsonObject对象中读取参数
     *
     * @param json JSON对象
     */
    void fromJson(JSONObject json);

}
