/*
 * Routes each request to the HTTP tunnel or, when it exists, the CIP tunnel. A lazily built
 * singleton creates the tunnels once in static fields; the WNS tunnel, used as CIP's secondary,
 * and the CIP tunnel are created only when the log check or com.dianping.nvnetwork.d.h() holds.
 * execute adds a missing Content-Type to requests with a body, then selectTunnel applies ordered
 * rules and falls back to the configured type; executeOnTunnel skips the rules. Each dispatch
 * bumps a debug counter for either CIP or HTTP.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.debug.NVDebugEventCode;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RequestRouter implements Tunnel {
    /**
     * Volatile, so the unlocked first check in getInstance does not see a half-built router.
     */
    public static volatile RequestRouter instance;
    /**
     * Static and shared by every router; the constructor's null checks keep later constructions
     * from replacing them.
     */
    private static HttpTunnel httpTunnel;
    private static WnsTunnel wnsTunnel;
    private static CipTunnel cipTunnel;

    public static RequestRouter getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestRouter.class) {
                if (instance == null) {
                    instance = new RequestRouter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private RequestRouter(Context context) {
        context = context.getApplicationContext();
        if (httpTunnel == null) {
            httpTunnel = new HttpTunnel();
        }
        boolean logEnabled = com.dianping.networklog.k.a(context);
        if ((wnsTunnel == null) && ((logEnabled) || (com.dianping.nvnetwork.d.h()))) {
            wnsTunnel = new WnsTunnel(context);
        }
        // When cipTunnel is null, every path that returns it is guarded.
        if ((cipTunnel == null) && ((logEnabled) || (com.dianping.nvnetwork.d.h()))) {
            cipTunnel = new CipTunnel(httpTunnel, wnsTunnel);
        }
    }

    @Override
    public rx.d<com.dianping.nvnetwork.k> execute(com.dianping.nvnetwork.h request) {
        try {
            // A body without a Content-Type header, matched case-insensitively, gets
            // form-urlencoded. When d.m() is true it logs and throws AssertionError instead, which
            // the catch below does not catch because it is an Error.
            if ((request.i() != null) && ((request.g() == null) || (!hasHeaderIgnoreCase(request.g(), "Content-Type")))) {
                if (com.dianping.nvnetwork.d.m()) {
                    NetLog.error("request body is not empty and must be set http header Content-Type");
                    throw new AssertionError("request body is not empty and must be set http header Content-Type");
                }
                request.a("Content-Type", "application/x-www-form-urlencoded");
            }
            Tunnel tunnel = selectTunnel(request);
            if ((tunnel instanceof CipTunnel)) {
                com.dianping.nvnetwork.debug.a.a(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD);
            } else {
                com.dianping.nvnetwork.debug.a.a(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD);
            }
            return tunnel.execute(request);
        } catch (Exception exception) {
            exception.printStackTrace();
            return rx.d.a(exception);
        }
    }

    private boolean hasHeaderIgnoreCase(Map<String, String> headers, String targetKey) {
        if (headers == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(targetKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips the routing rules and the Content-Type check; the type maps through tunnelForType.
     */
    public rx.d<com.dianping.nvnetwork.k> executeOnTunnel(com.dianping.nvnetwork.h request, int type) {
        Tunnel tunnel = tunnelForType(type);
        if ((tunnel instanceof CipTunnel)) {
            com.dianping.nvnetwork.debug.a.a(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD);
        } else {
            com.dianping.nvnetwork.debug.a.a(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD);
        }
        return tunnel.execute(request);
    }

    /**
     * The strategy is g(), replaced by d.i() when d.m() holds and d.i() is not -1. CIP also needs
     * strategy 2, t() false, b() true, d() false and an existing CIP tunnel. Example: list
     * ["a.com"], strategy 2, host a.com gives CIP, while host b.com gives HTTP.
     */
    private Tunnel selectTunnelByHost(String host) {
        com.dianping.nvnetwork.e config = com.dianping.nvnetwork.e.R();
        List hostList = config.o();
        int stretegy = config.g();
        if ((com.dianping.nvnetwork.d.m()) && (com.dianping.nvnetwork.d.i() != -1)) {
            stretegy = com.dianping.nvnetwork.d.i();
        }
        if ((hostList == null) || (hostList.isEmpty()) || (stretegy == 4)) {
            return httpTunnel;
        }
        // A single "*" entry matches every host. Otherwise a host only matches an exact entry.
        if ((!config.t()) && ((hostList.contains(host)) || ((hostList.size() == 1) && (hostList.contains("*"))))) {
            if ((cipTunnel != null) && (stretegy == 2) && (config.b()) && (!config.d())) {
                return cipTunnel;
            }
        }
        return httpTunnel;
    }

    /**
     * The same host, b() and d() test as selectTunnelByHost, but without the strategy, t() or the
     * check that the CIP tunnel exists; a null list gives false.
     */
    private boolean isCipHost(String host) {
        com.dianping.nvnetwork.e config = com.dianping.nvnetwork.e.R();
        List hostList = config.o();
        if ((hostList != null) && ((hostList.contains(host)) || ((hostList.size() == 1) && (hostList.contains("*")))) && (config.b()) && (!config.d())) {
            return true;
        }
        return false;
    }

    /**
     * Rules run in order and the first one that returns decides the tunnel.
     */
    protected Tunnel selectTunnel(com.dianping.nvnetwork.h request) throws Exception {
        // Bodies above the configured size always go over plain HTTP
        InputStream body = request.i();
        if ((body != null) && (body.available() > com.dianping.nvnetwork.e.R().B())) {
            return httpTunnel;
        }
        String url = request.d();
        // A malformed URL throws here and reaches execute's catch.
        URL parsedUrl = new URL(request.d());
        String host = parsedUrl.getHost();
        String path = parsedUrl.getPath();
        com.dianping.nvnetwork.e localeStrategy = com.dianping.nvnetwork.e.R();
        String hostAndPath = host + path;

        List<String> staticFilters = localeStrategy.h();
        if (staticFilters != null) {
            Iterator filterSet_iterator = staticFilters.iterator();
            while (true) {
                if (!filterSet_iterator.hasNext()) {
                    break;
                }
                String filter = (String) filterSet_iterator.next();
                // The suffix match is case-sensitive, unlike the prefix lists below: a filter
                // ".jpg" sends /a/b.jpg to HTTP but not /a/b.JPG.
                if ((path != null) &&
                        (path.endsWith(filter))) {
                    return httpTunnel;
                }
            }
        }

        // Unless c() is true, only hosts listed in i() go on; a null i() sends every request to
        // HTTP.
        if ((!localeStrategy.c()) && (
                (staticFilters = localeStrategy.i()) == null ||
                        !staticFilters.contains(host))) {
            return httpTunnel;
        }

        // With a forced type, URLs the matcher accepts still use the host rules and the rest use
        // the forced type; a forced 4 is logged as "wns" but maps to HTTP.
        if ((com.dianping.nvnetwork.d.m()) && (com.dianping.nvnetwork.d.i() != -1)) {
            NetLog.info("force select nioTunnel :" + tunnelName(com.dianping.nvnetwork.d.i()));
            if (UrlMatcher.matches(url)) {
                return selectTunnelByHost(host);
            }
            return tunnelForType(com.dianping.nvnetwork.d.i());
        }

        staticFilters = localeStrategy.j();
        // The HTTP prefix list j() applies unless the strategy is 3. Prefixes are tested against
        // host plus path with case ignored, so "A.com/v1" matches host a.com with path /v1/items.
        if (isListActive(staticFilters, localeStrategy.g(), 3)) {
            Iterator filterSet_iterator = staticFilters.iterator();
            while (filterSet_iterator.hasNext()) {
                String filter = (String) filterSet_iterator.next();
                if (startsWithIgnoreCase(hostAndPath, filter)) {
                    return httpTunnel;
                }
            }
        }

        // The CIP prefix list k() applies when the strategy is not 2. A prefix hit returns CIP
        // unless the matcher accepts the URL and the host fails isCipHost, which gives HTTP.
        staticFilters = localeStrategy.k();
        if ((cipTunnel != null) &&
                (!com.dianping.nvnetwork.e.R().t()) &&
                (isListActive(staticFilters, localeStrategy.g(), 2))) {
            Iterator filterSet_iterator = staticFilters.iterator();
            while (filterSet_iterator.hasNext()) {
                String filter = (String) filterSet_iterator.next();
                if (startsWithIgnoreCase(hostAndPath, filter)) {
                    if ((!UrlMatcher.matches(url)) || (isCipHost(host))) {
                        return cipTunnel;
                    }
                    return httpTunnel;
                }
            }
        }

        // No list matched: URLs the matcher accepts use the host rules, and the rest use the
        // configured type.
        if (UrlMatcher.matches(url)) {
            return selectTunnelByHost(host);
        }
        return tunnelForType(localeStrategy.g());
    }

    private boolean startsWithIgnoreCase(String str, String prefix) {
        return (!TextUtils.isEmpty(str)) && (!TextUtils.isEmpty(prefix)) && (str.toLowerCase().startsWith(prefix.toLowerCase()));
    }

    /**
     * Only 2 can give CIP, and only when that tunnel exists and t() is false; 1, 3, 4 and any
     * other value give HTTP.
     */
    private Tunnel tunnelForType(int type) {
        switch (type) {
            case 1:
            default:
                return httpTunnel;
            case 3:
                return httpTunnel;
            case 2:
                if ((cipTunnel != null) && (!com.dianping.nvnetwork.e.R().t())) {
                    return cipTunnel;
                }
                return httpTunnel;
        }
    }

    /**
     * The list counts as disabled only when the flag equals baseValue or the list is null; an
     * empty list still counts as active and just matches nothing.
     */
    private boolean isListActive(List<String> list, int activeForFlag, int baseValue) {
        return (list != null) && (activeForFlag != baseValue);
    }

    /**
     * Names 4 even though tunnelForType has no case for it; any unlisted value gives "?".
     */
    public String tunnelName(int type) {

        switch (type) {
            case 2:
                return "cip";
            case 3:
                return "http";
            case 4:
                return "wns";
        }
        return "?";
    }
}
