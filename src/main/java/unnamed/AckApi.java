package unnamed;

/**
 * 发送 ack 消息
 */
@com.sankuai.ng.common.network.g(a = "rmsAPI")
public interface AckApi {

    /**
     * DELETE with a JSON body listing the acknowledged ids.
     */
    @Request(method = "DELETE", path = "/api/v1/pushes/ack", hasBody = true)
    io.reactivex.Observable<com.sankuai.ng.common.network.a<Object>> ack(@ParamMarker AckRequest body);

}
