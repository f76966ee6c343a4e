/*
 * Logs each received data payload and raw message at debug level and does nothing else.
 */
package unnamed;

public class CommonMessageHandler implements MsgHandler {
    @Override
    public void handle(String data, String msg) {
        Logger2.debug("CommonMsgHandler",new Object[]{"data : "+data+",rawMsg : "+msg});
    }
}
