/*
 * Common interface: a request goes in, an rx.d of com.dianping.nvnetwork.k comes back.
 */
package unnamed;

public interface Tunnel {
  rx.d<com.dianping.nvnetwork.k> execute(com.dianping.nvnetwork.h request);
}
