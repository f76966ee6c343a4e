// Stand-in for the support library's background task base that the share requests extend: it
// is Android's AsyncTask.
package android.support.v4.content;

import android.os.AsyncTask;

public abstract class ShareConcurrentTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
