/*
 * Runnable that calls releaseItems on its Tracker when run; instances are made only through
 * create.
 */
package unnamed;

final class ItemReleaseTask implements Runnable {
    private final Tracker owner;

    private ItemReleaseTask(Tracker owner) {
        this.owner = owner;
    }

    public static Runnable create(Tracker tracker) {
        return new ItemReleaseTask(tracker);
    }

    @Override
    public void run() {
        this.owner.releaseItems();
    }
}
