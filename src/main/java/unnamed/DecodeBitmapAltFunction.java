/*
 * Stateless singleton Rx mapping function that turns an HTTP Response into a BitmapResult by
 * delegating to YodaNetworkVerifier.decodeBitmapResultAlt; getBitmap uses it for captcha images,
 * and it yields null when decoding fails.
 */
package unnamed;

import com.dianping.nvnetwork.Response;

import rx.functions.Func1;

final class DecodeBitmapAltFunction implements Func1<Response, NetworkService.BitmapResult> {

    private static final DecodeBitmapAltFunction INSTANCE = new DecodeBitmapAltFunction();

    private DecodeBitmapAltFunction() {
    }

    public static Func1<Response, NetworkService.BitmapResult> getInstance() {
        return INSTANCE;
    }

    @Override
    public NetworkService.BitmapResult call(final Response response) {
        return YodaNetworkVerifier.decodeBitmapResultAlt(response);
    }
}
