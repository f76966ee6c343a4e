/*
 * Callback receiving an int progress value through onProgress.
 */
package unnamed;

public interface ProgressListener2 {
    void onProgress(int progress);
}
