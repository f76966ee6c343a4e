/*
 * Runs a request by giving it, with the HTTP tunnel and the secondary tunnel, to a
 * RequestObservable and wrapping that with rx.d.a.
 */
package unnamed;

public class CipTunnel implements Tunnel {
    private HttpTunnel httpTunnel;
    private Tunnel secondaryTunnel;

    public CipTunnel(HttpTunnel httpTunnel, Tunnel fallbackTunnel) {
        this.httpTunnel = httpTunnel;
        this.secondaryTunnel = fallbackTunnel;
    }

    @Override
    public rx.d<com.dianping.nvnetwork.k> execute(com.dianping.nvnetwork.h request) {
        return rx.d.a(new RequestObservable(request, httpTunnel, secondaryTunnel));
    }
}
