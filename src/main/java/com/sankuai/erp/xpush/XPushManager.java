/*
 * One process-wide config, tunnel list and Retrofit client, replaced together by init. init must
 * run before create, getTunnel or pull can do anything. Those members share the manager's monitor,
 * while pull takes its own lock so that at most one pull runs at a time. The pull position is a
 * time stored under "last_time" in the "xpush_pull" preferences: read before each request,
 * replaced after each successful one and removed on sign-out.
 */
package com.sankuai.erp.xpush;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.erp.xpush.device.DefaultXPushDevice;
import com.sankuai.erp.xpush.device.XPushDevice;
import com.sankuai.erp.xpush.handler.PushMessageHandler;
import com.sankuai.erp.xpush.pull.PullApiService;
import com.sankuai.erp.xpush.pull.bean.PullMessagesResult;
import com.sankuai.erp.xpush.token.DefaultTokenStore;
import com.sankuai.erp.xpush.token.TokenStore;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.util.ContextUtils;
import com.sankuai.erp.xpush.util.LogUtil;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * Push for the shop: the channels that deliver instructions (tunnels), token and device binding
 * on sign-in and sign-out, and the pull of instructions from the push platform. Every instruction,
 * pushed or pulled, goes to the app's receiver through {@link PushMessageHandler}.
 */
public class XPushManager {

    private static final XPushManager INSTANCE = new XPushManager();

    /**
     * Volatile because getConfig reads it without taking the monitor.
     */
    private volatile XPushConfig config;
    /**
     * Guarded by this and changed only by init.
     */
    private final List<IPushTunnel> tunnels = new ArrayList<>();
    /**
     * Kept separate from the manager's monitor, so a pull waiting on the network does not block
     * getTunnel or init.
     */
    private final Object pullLock = new Object();
    /**
     * Null until init runs; a create call before then throws NullPointerException.
     */
    private Retrofit retrofit;

    public static XPushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, XPushConfig config, List<IPushTunnel> tunnels) {
        // This comes first, because prefs() reads the context back through ContextUtils.
        ContextUtils.setContext(context);
        this.config = config;
        this.tunnels.clear();
        // The entries are copied, so later changes to the caller's list do not reach the manager;
        // clearing first lets init be called again. A null list throws NullPointerException here.
        this.tunnels.addAll(tunnels);
        retrofit = new Retrofit.Builder()
                .baseUrl(config.getHost())
                .callFactory(UrlConnectionCallFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Tunnels connect only after the config and Retrofit are in place. Because init still
        // holds the monitor, a create call from another thread waits until init returns.
        for (IPushTunnel tunnel : tunnels) {
            tunnel.connect();
        }
    }

    public XPushConfig getConfig() {
        return config;
    }

    public TokenStore getTokenStore() {
        // A new store is made on each call; nothing is cached.
        return new DefaultTokenStore();
    }

    public XPushDevice getDevice() {
        return new DefaultXPushDevice();
    }

    public synchronized <T> T create(Class<T> service) {
        // Synchronized so that it never sees a half-finished init.
        return retrofit.create(service);
    }

    public synchronized IPushTunnel getTunnel(IPushTunnel.TunnelType type) {
        // The first tunnel of the type wins; null is returned when none has it.
        for (IPushTunnel tunnel : tunnels) {
            if (tunnel.getTunnelType() == type) {
                return tunnel;
            }
        }
        return null;
    }

    public synchronized List<IPushTunnel> getTunnels() {
        // A snapshot that neither the caller nor a later init can change.
        return Collections.unmodifiableList(new ArrayList<>(tunnels));
    }

    /**
     * A channel has a new token, so instructions missed before it may be waiting: pull them.
     */
    void onTokenReceived() {
        // Each token starts its own thread, so the caller never waits on the network; pullLock
        // makes these pulls run one after another, and their results are dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                pull();
            }
        }, "xpush-pull").start();
    }

    /**
     * The user is signing out: the next user's pull starts afresh.
     */
    void onPreLogout() {
        // With the key gone, the next pull reads the default 0.
        prefs().edit().remove("last_time").apply();
    }

    /**
     * Fetches the instructions sent since the last pull, hands each to the receiver, acknowledges
     * them and remembers the new time. Returns how many came; -1 when the platform could not be
     * reached.
     */
    public int pull() {
        synchronized (pullLock) {
            try {
                // The first pull, or the first after sign-out, sends 0; after a reply with
                // lastTime 500, the next request sends 500.
                Response<PullMessagesResult> response = create(PullApiService.class)
                        .getPushesMessages(prefs().getLong("last_time", 0)).execute();
                PullMessagesResult result = response.body();
                // An HTTP failure or an empty body returns -1 without touching last_time, so the
                // same window is requested again next time.
                if (!response.isSuccessful() || result == null) {
                    return -1;
                }
                List<String> ids = new ArrayList<>();
                // A null message list counts as zero messages, and last_time still moves forward.
                if (result.messages != null) {
                    for (PullMessagesResult.PushMessage message : result.messages) {
                        // Messages are handled in the order returned. If handle throws, the catch
                        // returns -1 before last_time is saved, so the whole batch, including
                        // messages already handled, comes back on the next pull.
                        PushMessageHandler.handle(message.content);
                        ids.add(message.id);
                    }
                }
                // The time is saved before the acknowledgement is sent, and a failed
                // acknowledgement only logs; it neither rolls the time back nor changes the return
                // value.
                prefs().edit().putLong("last_time", result.lastTime).apply();
                if (!ids.isEmpty()) {
                    // The acknowledgement is asynchronous; pull returns without waiting for it.
                    create(PullApiService.class).ackMessages(ids).subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.info("XPushManager", "ack failed: " + e);
                        }

                        @Override
                        public void onNext(Boolean ok) {
                        }
                    });
                }
                // This counts the messages handled, so three messages return 3 and an empty list
                // returns 0.
                return ids.size();
            } catch (Exception e) {
                // Any Exception ends here, including the NullPointerException from create when
                // init has not run, and the pull returns -1.
                LogUtil.info("XPushManager", "pull failed: " + e);
                return -1;
            }
        }
    }

    private SharedPreferences prefs() {
        return ContextUtils.getContext().getSharedPreferences("xpush_pull", Context.MODE_PRIVATE);
    }
}
