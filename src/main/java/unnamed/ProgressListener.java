/*
 * Callback through which Downloader reports download progress as a float.
 */
package unnamed;

public interface ProgressListener{
	public void onProgress(float val);
}
