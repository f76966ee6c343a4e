/*
 * Captures a Tracker plus a key and value and, when run, passes them to handleError, so the call
 * can be queued or posted as a Runnable; instances come only from create.
 */
package unnamed;

final class ErrorTask implements Runnable {
    private final Tracker owner;
    private final String key;
    private final String value;

    private ErrorTask(Tracker owner, String key, String value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    public static Runnable create(Tracker tracker, String key, String value) {
        return new ErrorTask(tracker, key, value);
    }

    @Override
    public void run() {
        this.owner.handleError(this.key, this.value);
    }
}
