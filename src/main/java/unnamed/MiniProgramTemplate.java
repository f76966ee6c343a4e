/*
 * Downloads a share's picture and draws it into a card of fixed size. load starts the download.
 * When it finishes, render scales and centre-crops the picture onto a new white bitmap of the
 * subclass's width and height, and the result goes to Callback.onBitmap. A failed download goes to
 * onFailed instead. Subclasses choose only the size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.dianping.imagemanager.utils.downloadphoto.DownloadListener;
import com.dianping.imagemanager.utils.downloadphoto.DownloadRequest;
import com.dianping.imagemanager.utils.downloadphoto.DownloadResult;
import com.dianping.imagemanager.utils.downloadphoto.ImageDownloadRequest;
import com.dianping.imagemanager.utils.downloadphoto.PhotoDownloader;
import com.sankuai.android.share.bean.MiniProgramBaseBean;

/**
 * Renders the card of a mini-program share: the card's picture, centre-cropped to the template's
 * size on a white card.
 */
public abstract class MiniProgramTemplate {

    public interface Callback {
        void onBitmap(Bitmap bitmap);

        void onFailed();
    }

    protected final Context context;
    private final int width;
    private final int height;

    protected MiniProgramTemplate(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void load(MiniProgramBaseBean info, final Callback callback) {
        // The image manager is set up before the downloader is used, on every load.
        ImageManagerInitializer.getInstance().init(context);
        PhotoDownloader.getInstance().exec(new ImageDownloadRequest.Builder(info.imageUrl).build(), new DownloadListener() {
            @Override
            public void onDownloadStarted(DownloadRequest request) {
            }

            @Override
            public void onDownloadProgress(DownloadRequest request, int bytesWritten, int totalSize) {
            }

            @Override
            public void onDownloadFailed(DownloadRequest request, DownloadResult result) {
                callback.onFailed();
            }

            @Override
            public void onDownloadFinished(DownloadRequest request, DownloadResult result) {
                callback.onBitmap(render((Bitmap) result.getResult()));
            }
        });
    }

    private Bitmap render(Bitmap picture) {
        Bitmap card = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        // Taking the larger of the two ratios makes the picture cover the whole card, so one side
        // fits exactly and the other is cropped. A 1000x500 picture on a 500x400 card gives scale
        // 0.8, a 625x500 crop, left 187 and top 0.
        float scale = Math.max((float) width / picture.getWidth(), (float) height / picture.getHeight());
        int cropWidth = (int) (width / scale);
        int cropHeight = (int) (height / scale);
        int left = (picture.getWidth() - cropWidth) / 2;
        int top = (picture.getHeight() - cropHeight) / 2;
        // The cropped rectangle is stretched over the whole card, so the white fill shows only
        // through transparent pixels of the picture.
        canvas.drawBitmap(picture, new Rect(left, top, left + cropWidth, top + cropHeight), new Rect(0, 0, width, height), null);
        return card;
    }
}
