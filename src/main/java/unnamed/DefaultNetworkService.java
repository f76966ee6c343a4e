/*
 * Provides one shared NetworkService that turns each public request into a Runnable and queues it
 * on a static AsyncExecutor. When the Runnable runs, it calls back into a package-private method
 * here, which forwards the call to the helper NetworkService chosen in initWith. initWith must run
 * before any request, because until it does the executor is null and post discards the work. The
 * first initWith also registers a DestroyAction, so environment teardown reaches destroy and from
 * there the helper.
 */
package unnamed;

import android.content.Context;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.network.retrofit.RetrofitNetworkService;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultNetworkService extends NetworkService {
    private static final String TAG = "add";
    /**
     * Set by the first initWith and never cleared, so the helper choice and executor creation
     * happen once per instance.
     */
    private AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Stays null until initWith; while it is null, each forwarding method below does nothing and
     * its callback is never invoked.
     */
    private NetworkService networkHelper;
    /**
     * Static but assigned from an instance method; it stays null until the first initWith.
     */
    private static AsyncExecutor asyncExecutor;

    @Override
    public NetworkService attachContext(Context context) {
        return this.initWith(context);
    }

    static DefaultNetworkService getShared() {
        // Holder's static initializer runs on first access, and class initialization creates the
        // instance exactly once even under concurrent first calls.
        return Holder.instance;
    }

    public synchronized DefaultNetworkService initWith(Context context) {
        // Only the first call gets past compareAndSet; later calls skip straight to the log line
        // and return the same configured instance.
        if (this.initStarted.compareAndSet(false, true)) {
            // The inherited initialized flag and NVGlobal's init state pick the helper:
            // YodaNetworkVerifier when the flag is false and NVGlobal is ready, otherwise the
            // shared RetrofitNetworkService. Both receive the application context, so no Activity
            // is retained.
            if (!this.initialized.get() && NVGlobal.isInit()) {
                this.networkHelper = YodaNetworkVerifier.create2().withContext(context.getApplicationContext());
            } else {
                this.networkHelper = RetrofitNetworkService.getShared().initWith(context.getApplicationContext());
            }
            // Environment teardown then calls destroy on this instance through the Destroyable
            // adapter.
            YodaEnvironment.getInstance().register(DestroyAction.create(this));
            DefaultNetworkService.asyncExecutor = AsyncExecutor.create();
        }
        // Runs on every call, including repeat calls that change nothing.
        YodaLog.info(TAG, new StringBuilder().append("init,mNetworkHelper:").append(this.networkHelper).toString());
        return this;
    }

    @Override
    protected synchronized NetworkService destroy() {
        // Tolerates destroy before initWith; it does not clear networkHelper or the executor.
        if (this.networkHelper != null) {
            this.networkHelper.destroy();
        }
        return this;
    }

    @Override
    public void fetchPageData(String signal, VerifyCallback<YodaResult> callback) {
        // Returns at once; the VerifyAction later calls verifyAsync on the executor thread, and
        // the result arrives only through the callback.
        this.post(VerifyAction.create(this, signal, callback));
    }

    /**
     * Package-private so the Runnable classes can reach it; it runs on the executor, not on the
     * caller's thread.
     */
    final void verifyAsync(String signal, VerifyCallback<YodaResult> callback) {
        if (this.networkHelper != null) {
            this.networkHelper.fetchPageData(signal, callback);
        }
    }

    @Override
    public void fetchCaptchaBitmap(String signal, String input, VerifyCallback<BitmapResult> callback) {
        this.post(VerifyInputAction.create(this, signal, input, callback));
    }

    final void verifyWithInput(String signal, String input, VerifyCallback<BitmapResult> callback) {
        if (this.networkHelper != null) {
            this.networkHelper.fetchCaptchaBitmap(signal, input, callback);
        }
    }

    @Override
    public void fetchBitmap(String signal, VerifyCallback<BitmapResult> callback) {
        // Same deferral pattern: FetchCodeAction later calls fetchCode.
        this.post(FetchCodeAction.create(this, signal, callback));
    }

    final void fetchCode(String signal, VerifyCallback<BitmapResult> callback) {
        if (this.networkHelper != null) {
            this.networkHelper.fetchBitmap(signal, callback);
        }
    }

    @Override
    public void fetchInfo(String signal, int code, String name, String extra, String info, HashMap<String, String> params, VerifyCallback<YodaResult> callback) {
        // Deferred through DeferredCallD, which is expected to call fetchInfoDirect with the same
        // arguments.
        this.post(DeferredCallD.create(this, signal, code, name, extra, info, params, callback));
    }

    final void fetchInfoDirect(String signal, int code, String name, String extra, String info, HashMap<String, String> params, VerifyCallback<YodaResult> callback) {
        if (this.networkHelper != null) {
            this.networkHelper.fetchInfo(signal, code, name, extra, info, params, callback);
        }
    }

    @Override
    public void submitVerify(String signal, int arg1, String arg2, String arg3, String arg4, HashMap<String, String> arg5, VerifyCallback<YodaResult> arg6) {
    	// Deferred through DeferredCallC, which is expected to call submitVerifyDirect.
    	this.post(DeferredCallC.create(this, signal, arg1, arg2, arg3, arg4, arg5, arg6));
    }

    final void submitVerifyDirect(String signal, int arg1, String arg2, String arg3, String arg4, HashMap<String, String> arg5, VerifyCallback<YodaResult> arg6) {
    	if(this.networkHelper != null) {
    		this.networkHelper.submitVerify(signal, arg1, arg2, arg3, arg4, arg5, arg6);
    	}
    }

    @Override
    public void submitVerifyLegacy(String signal, int arg1, String arg2, String arg3, String arg4, HashMap<String, String> arg5, YodaVerifyListener arg6) {
    	// The legacy form takes a listener instead of a VerifyCallback; DeferredCallAccess reaches
    	// the private forwarder through the static bridge below.
    	this.post(DeferredCallAccess.create(this, signal, arg1, arg2, arg3, arg4, arg5, arg6));
    }

    private void submitVerifyLegacyDirect(String signal, int arg1, String arg2, String arg3, String arg4, HashMap<String, String> arg5, YodaVerifyListener arg6) {
    	if(this.networkHelper != null) {
    		this.networkHelper.submitVerifyLegacy(signal, arg1, arg2, arg3, arg4, arg5, arg6);
    	}
    }

    // Lets the deferred legacy submit reach the private method above.
    static void callSubmitVerifyLegacyDirect(DefaultNetworkService service, String signal, int arg1, String arg2, String arg3, String arg4, HashMap arg5, YodaVerifyListener arg6) {
    	service.submitVerifyLegacyDirect(signal, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    private static class Holder {
        static DefaultNetworkService instance;

        static {
            Holder.instance = new DefaultNetworkService();
        }
    }

    /**
     * Synchronized on the instance, like initWith, so a post on the shared instance sees the
     * executor that initWith assigned; runnables posted before that are dropped, not queued.
     */
    private synchronized void post(Runnable runnable) {
        if (DefaultNetworkService.asyncExecutor != null) {
            DefaultNetworkService.asyncExecutor.execute(runnable);
        }
    }

}
