/*
 * Routes MTSslErrorHandler decisions to a platform SslErrorHandler, so proceed continues loading
 * despite the certificate error and cancel aborts it.
 */
package unnamed;

import android.webkit.SslErrorHandler;

import com.meituan.mtwebkit.MTSslErrorHandler;

class SslErrorHandlerAdapter extends MTSslErrorHandler {

    private SslErrorHandler sslHandler;

    public SslErrorHandlerAdapter(SslErrorHandler sslHandler) {
        this.sslHandler = sslHandler;
    }

    @Override
    public void proceed() {
        sslHandler.proceed();
    }

    @Override
    public void cancel() {
        sslHandler.cancel();
    }
}
