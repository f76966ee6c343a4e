/*
 * Lets MTHttpAuthHandler calls drive a platform HttpAuthHandler, with each method forwarding
 * unchanged, so the authentication request is answered by whichever of proceed or cancel the
 * caller invokes.
 */
package unnamed;

import android.webkit.HttpAuthHandler;

import com.meituan.mtwebkit.MTHttpAuthHandler;

class HttpAuthHandlerAdapter extends MTHttpAuthHandler {
    private HttpAuthHandler authHandler;

    public HttpAuthHandlerAdapter(HttpAuthHandler authHandler) {
        this.authHandler = authHandler;
    }

    @Override
    public boolean useHttpAuthUsernamePassword() {
        return authHandler.useHttpAuthUsernamePassword();
    }

    @Override
    public void cancel() {
        authHandler.cancel();
    }

    @Override
    public void proceed(String username, String password) {
        authHandler.proceed(username,password);
    }
}
