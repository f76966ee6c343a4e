/*
 * Reads the trade number and pay token from JSON under the lowercase keys "tradeno" and
 * "paytoken"; absent keys give empty strings.
 */
package unnamed;

import org.json.JSONObject;

public final class PayParams implements JsParams {

    public String tradeNo;
    /**
     * 支付令牌
     */
    public String payToken;

    @Override
    public void fromJson(JSONObject json) {
        if (json == null) return;
        this.tradeNo = json.optString("tradeno");
        this.payToken = json.optString("paytoken");
    }
}
