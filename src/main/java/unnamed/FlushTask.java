/*
 * Runnable that calls flush on its Tracker when run; only create can build it.
 */
package unnamed;

final class FlushTask implements Runnable {
    private final Tracker owner;

    private FlushTask(Tracker owner) {
        this.owner = owner;
    }

    public static Runnable create(Tracker tracker) {
        return new FlushTask(tracker);
    }

    @Override
    public void run() {
        this.owner.flush();
    }
}
