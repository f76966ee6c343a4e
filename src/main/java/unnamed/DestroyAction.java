/*
 * Adapts DefaultNetworkService to Destroyable, so a registered teardown callback runs the
 * service's destroy.
 */
package unnamed;

final class DestroyAction implements Destroyable {

    private final DefaultNetworkService owner;

    private DestroyAction(DefaultNetworkService owner) {
        this.owner = owner;
    }

    public static Destroyable create(DefaultNetworkService helper) {
        return new DestroyAction(helper);
    }

    @Override
    public void destroy() {
        owner.destroy();
    }

}
