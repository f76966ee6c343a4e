/*
 * Supplies the cashier request parameters by passing "cashier" and "main" to BaseParams.build.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierParams extends BaseParams {

    @Override
    public JSONObject getParams() throws JSONException {
        return BaseParams.build("cashier", "main");
    }
}
