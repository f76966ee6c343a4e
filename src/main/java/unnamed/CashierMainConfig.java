/*
 * Supplies the request parameters that BaseParams.build returns for the keys "cashier" and "main".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierMainConfig extends BaseParams {

    @Override
    public JSONObject buildParams() throws JSONException {
        return BaseParams.build("cashier", "main");
    }
}
