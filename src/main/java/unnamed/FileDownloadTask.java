/*
 * Runs a Downloader on an AsyncTask background thread and relays its lifecycle to an optional
 * DownloadListener. onStart comes before the work begins, progress values cross to the UI thread
 * through publishProgress, and a single success flag arrives at the end. Any exception while
 * unpacking parameters or downloading becomes a false result.
 */
package unnamed;

import android.net.Uri;
import android.os.AsyncTask;

public class FileDownloadTask extends AsyncTask<Object, Float, Boolean>{


	private  DownloadStarter.DownloadListener listener;
	
	public FileDownloadTask(DownloadStarter.DownloadListener listener){
		  this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(listener != null){
			listener.onStart();
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return download(params);
	}
	
	/**
	 * Expects five params in the order uri, fileName, startX, startY, size. A missing or wrongly
	 * typed entry throws, which is caught and reported as failure.
	 */
	protected Boolean download(Object... params) {

	    Boolean success = true;
        try {
            Uri uri = (Uri) params[0];
            String fileName = (String) params[1];
            int startX = (Integer) params[2];
            int startY = (Integer) params[3];
            int size = (Integer) params[4];
            success = new Downloader().download(uri, fileName, startX, startY, size, new ProgressListener() {
                @Override
                public void onProgress(float progress) {
                    // This runs on the background thread. publishProgress queues the value so that
                    // onProgressUpdate delivers it on the UI thread.
                    FileDownloadTask.this.publishProgress(progress);
                }
            });
        } catch (Exception e){
	        success = false;
        }
		return success;
	}


	@Override
	protected void onProgressUpdate(Float... values) {
		reportProgress(values);
	}


	@Override
	protected void onPostExecute(Boolean success) {
		reportResult(success);
	}
	
	protected void reportProgress(Float... values){
		super.onProgressUpdate(values);
		if(listener != null){
			// Only the first value of each batch is forwarded.
			listener.onProgress(values[0]);
		}
	}
	
	protected void reportResult(Boolean result){
		super.onPostExecute(result);
		if(listener != null){
			if(result){
				listener.onComplete(true);
			}else{
				listener.onComplete(false);
			}
		}
	}

}
