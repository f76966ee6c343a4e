/*
 * Declares the token bind call (POST) and the unbind call (DELETE with a body); both take a
 * TokenBindRequest and are served by the rmsAPI factory.
 */
package unnamed;

import com.sankuai.ng.common.network.ApiResponse2;
import com.sankuai.ng.common.network.ServiceKey;

import com.google.gson.JsonObject;

@ServiceKey(uniqueKey = "rmsAPI")
public interface TokenApi {

    @Post(path = "/api/v1/pushes/bind-token")
    io.reactivex.Observable<ApiResponse2<JsonObject>> bindToken(@ParamMarker TokenBindRequest body);

    @Request(method = "DELETE", path = "/api/v1/pushes/unbind-token", hasBody = true)
    io.reactivex.Observable<ApiResponse2<JsonObject>> unbindToken(@ParamMarker TokenBindRequest body);
}
