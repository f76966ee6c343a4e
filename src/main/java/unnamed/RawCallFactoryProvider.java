/*
 * Maps string keys to RawCall.Factory instances, each held in its own LazyValue, so a factory is
 * built on first request and then reused.
 */
package unnamed;

import com.sankuai.meituan.retrofit2.raw.RawCall;

public class RawCallFactoryProvider {
    private static LazyValue<RawCall.Factory> okhttpFactory;
    private static LazyValue<RawCall.Factory> nvnetworkFactory;
    private static LazyValue<RawCall.Factory> oknvFactory;
    private static LazyValue<RawCall.Factory> mapiFactory;


    public static RawCall.Factory getDefaultFactory() {
        return oknvFactory.getValue();
    }

    /**
     * Keys are matched case-sensitively against four names; null selects the "oknv" default, and
     * any other key throws IllegalArgumentException.
     */
    public static RawCall.Factory getFactory(String key)  {
        if (key == null) {
            return getDefaultFactory();
        }
        if(key.equals("okhttp")){
            return okhttpFactory.getValue();
        }
        if(key.equals("nvnetwork")){
            return nvnetworkFactory.getValue();
        }
        if(key.equals("oknv")){
            return oknvFactory.getValue();
        }
        if(key.equals("mapi")){
            return mapiFactory.getValue();
        }
        throw new IllegalArgumentException("key:" + key + "not supported");
    }
}
