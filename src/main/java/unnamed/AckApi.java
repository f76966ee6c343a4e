/*
 * Declares the acknowledgement call: a DELETE to the pushes ack path, with an AckRequest as its
 * body.
 */
package unnamed;

import com.sankuai.ng.common.network.ApiResponse2;
import com.sankuai.ng.common.network.ServiceKey;

/**
 * 发送 ack 消息
 */
@ServiceKey(uniqueKey = "rmsAPI")
public interface AckApi {

    @Request(method = "DELETE", path = "/api/v1/pushes/ack", hasBody = true)
    io.reactivex.Observable<ApiResponse2<Object>> ack(@ParamMarker AckRequest body);

}
