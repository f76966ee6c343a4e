/*
 * Acknowledges a batch of received message ids to the push server with one asynchronous AckApi
 * call, and reports a success to the given callback.
 */
package unnamed;

import com.sankuai.ng.common.network.exception.ApiException;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.List;

/**
 * 确认收到消息
 */
public class DefaultPullMsgHandler implements PullMsgHandler {

    /**
     * 异步做这件事
     */
    @Override
    public void ackMessages(final List<String> uniqueIds, final AckCallback callback) {
        AckRequest request = new AckRequest(uniqueIds, PushManager.getInstance().getConfig().getAppConfig().getAppId());
        RmsServices.getAckApi().ack(request)
                .compose(RxSchedulers.applySchedulers())
                .observeOn(Schedulers.io())
                .subscribe(new ApiObserver<Object>() {

                    @Override
                    public void onNext(Object response) {
                        // The callback runs before the success log, so an exception thrown in
                        // onAck means the log line is never written.
                        callback.onAck(uniqueIds, true);
                        PushLogger.warn("DefaultPullMsgHandler", MessageFormat.format("ack messages success :{0}", uniqueIds));
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed ack is only logged; the callback is never called with false
                        // from this class.
                        PushLogger.warn("DefaultPullMsgHandler", MessageFormat.format("ack messages failed:{0}", e));
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // ignore intended
                    }
                });
    }
}
