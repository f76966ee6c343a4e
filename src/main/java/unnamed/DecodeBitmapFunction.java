/*
 * Stateless singleton Rx mapping function that turns an HTTP Response into a BitmapResult through
 * YodaNetworkVerifier.decodeBitmapResult; fetchBitmap uses it, and it yields null for a failed or
 * undecodable response.
 */
package unnamed;

import com.dianping.nvnetwork.Response;

import rx.functions.Func1;

final class DecodeBitmapFunction implements Func1<Response, NetworkService.BitmapResult> {

    private static final DecodeBitmapFunction INSTANCE = new DecodeBitmapFunction();

    private DecodeBitmapFunction() {
    }

    public static Func1<Response, NetworkService.BitmapResult> getInstance() {
        return INSTANCE;
    }

    @Override
    public NetworkService.BitmapResult call(final Response response) {
        return YodaNetworkVerifier.decodeBitmapResult(response);
    }
}
