/*
 * Declares release, plus a helper that calls it only on Releasable objects; null and other objects
 * are skipped.
 */
package unnamed;

public interface Releasable {
    public void release();

    public static class ReleaseHelper {
        public static void releaseIfNeeded(Object obj) {
            if (obj instanceof Releasable) {
                ((Releasable) obj).release();
            }
        }
    }

}
