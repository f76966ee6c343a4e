/*
 * Opens HTTP connections through a ConnectionFactory whose DNS is one static client built over a
 * shared static host list. setHttpDnsHosts replaces that list's contents in place instead of
 * swapping the list object the client was built with.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpDnsConnector {

    private static List<String> httpDnsHosts = new CopyOnWriteArrayList<String>();

    private static com.meituan.android.httpdns.b httpDnsClient = new com.meituan.android.httpdns.b(httpDnsHosts);

    public static HttpURLConnection openConnection(String url) throws IOException {
        return (HttpURLConnection) new ConnectionFactory.Builder().dns(httpDnsClient).environment(com.dianping.nvnetwork.d.b())
                .open(url, com.dianping.nvnetwork.e.R().P());
    }

    /**
     * A null argument is ignored and keeps the current hosts, but an empty list clears them all.
     */
    public static void setHttpDnsHosts(List<String> hostList) {
        if (hostList == null) {
            return;
        }
        httpDnsHosts.clear();
        httpDnsHosts.addAll(hostList);
    }

    /**
     * Returns the live shared list, so edits through it reach the DNS client's list as well.
     */
    public static List<String> getHttpDnsHosts() {
        return httpDnsHosts;
    }

}
