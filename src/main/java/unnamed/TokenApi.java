package unnamed;

import com.google.gson.JsonObject;

@com.sankuai.ng.common.network.g(a = "rmsAPI")
public interface TokenApi {

    /**
     * POST that registers the token with the push server.
     */
    @Post(path = "/api/v1/pushes/bind-token")
    io.reactivex.Observable<com.sankuai.ng.common.network.a<JsonObject>> bindToken(@ParamMarker TokenBindRequest body);

    @Request(method = "DELETE", path = "/api/v1/pushes/unbind-token", hasBody = true)
    io.reactivex.Observable<com.sankuai.ng.common.network.a<JsonObject>> unbindToken(@ParamMarker TokenBindRequest body);
}
