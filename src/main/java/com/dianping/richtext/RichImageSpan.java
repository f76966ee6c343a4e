/*
 * Inline image span for rich text that draws either a drawable resource looked up by name or an
 * image fetched by URL, always sized to the given width and height. The URL constructor first does
 * a blocking, cache-only lookup; on a miss with a callback set, it starts an asynchronous download
 * whose listener updates loadState and bitmap and then calls the callback so the host can redraw.
 * getDrawable picks the bitmap, the loading placeholder or the error placeholder from that state,
 * and draw positions it against the text baseline, optionally adjusted within a container height.
 */
package com.dianping.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;

import com.dianping.imagemanager.DPImageView;
import com.dianping.imagemanager.utils.downloadphoto.DownloadListener;
import com.dianping.imagemanager.utils.downloadphoto.DownloadRequest;
import com.dianping.imagemanager.utils.downloadphoto.DownloadResult;
import com.dianping.imagemanager.utils.downloadphoto.ImageDownloadRequest;

import unnamed.ImageManagerInitializer;

public class RichImageSpan extends DynamicDrawableSpan {
    private Context context;
    private String resourceName;
    private int width;
    private int height;
    /**
     * Zero disables the alignment shift in draw.
     */
    private int containerHeight;
    /**
     * 1 shifts the image by half the container gap, 2 by the whole gap; any other value keeps the
     * baseline position.
     */
    private int alignment;
    /**
     * 0 means resourceName is used, 1 means url is used; set by whichever constructor ran.
     */
    private int sourceType = 0;
    private String url;
    private Drawable loadingDrawable;
    private Drawable errorDrawable;
    private Bitmap bitmap;
    private final int STATE_LOADING = 0;
    private final int STATE_LOADED = 1;
    private final int STATE_FAILED = 2;
    /**
     * Defaults to 0, which equals STATE_LOADING, so a URL span shows the loading placeholder until
     * a result arrives.
     */
    private int loadState ;
    private Callback2 callback;
    private int baselineOffset;
    private final com.dianping.imagemanager.utils.downloadphoto.PhotoDownloader downloader = com.dianping.imagemanager.utils.downloadphoto.PhotoDownloader.getInstance();


    public RichImageSpan(Context context, String resourceName, int width, int height, int containerHeight, int alignment) {
        this.context = context;
        this.sourceType = 0;
        this.resourceName = resourceName;
        this.width = width;
        this.height = height;
        this.containerHeight = containerHeight;
        this.alignment = alignment;
        // Must come after height is assigned, since the offset is derived from it.
        computeBaseline();

        this.loadingDrawable = this.context.getResources().getDrawable( R.drawable.placeholder_loading );
        this.errorDrawable = this.context.getResources().getDrawable( R.drawable.placeholder_error );

    }

    public RichImageSpan(Context context, String url, int width, int height, int containerHeight, int alignment, Callback2 callback) {
        this.context = context;
        this.sourceType = 1;
        this.url = url;
        this.width = width;
        this.height = height;
        this.containerHeight = containerHeight;
        this.alignment = alignment;
        this.callback = callback;
        computeBaseline();

        this.loadingDrawable = this.context.getResources().getDrawable( R.drawable.placeholder_loading );
        this.errorDrawable = this.context.getResources().getDrawable( R.drawable.placeholder_error );

        //load Bitmap

        ImageManagerInitializer.getInstance().init( context );

        ImageDownloadRequest.Builder builder = new ImageDownloadRequest.Builder( url );
        // Cache-only with a half-month validity, so this synchronous call does not go to the
        // network.
        builder.setValidTime( DPImageView.CacheType.HALF_MONTH.getValidtime() );
        builder.setCacheType( 0 );
        builder.setCacheOnly( true );
        // execSync blocks the constructing thread until the cache lookup returns.
        DownloadResult result = downloader.execSync( builder.build() );

        // Without a callback a cache miss starts no download, so the span stays in the loading
        // state.
        if ( this.callback != null && ( result == null || !( result.getResult() instanceof Bitmap ) ) ) {
            loadImageAsync();
        }else if(result != null && (result.getResult() instanceof Bitmap)) {
            this.loadState = STATE_LOADED;
            this.bitmap = (Bitmap) result.getResult();
        }

    }

    public void computeBaseline(){
        // Scales the TextLineMetrics descent-to-height ratio to this image's height; the int cast
        // truncates the result toward zero.
        baselineOffset = ( int ) ( height / TextLineMetrics.HEIGHT * TextLineMetrics.DESCENT );
    }

    private void loadImageAsync() {

        // Load Image Async
        ImageDownloadRequest request = new ImageDownloadRequest.Builder( url ).build();

        downloader.exec( request, new DownloadListener() {
            @Override
            public void onDownloadStarted( DownloadRequest downloadRequest ) {

            }

            @Override
            public void onDownloadProgress( DownloadRequest downloadRequest, int bytesWritten, int totalSize ) {

            }

            @Override
            public void onDownloadFailed( DownloadRequest downloadRequest, DownloadResult result ) {
                //加载失败
                loadState = STATE_FAILED;
                // The callback fires on failure too, so the host can redraw with the error
                // placeholder.
                notifyCallback( callback );
            }

            @Override
            public void onDownloadFinished( DownloadRequest downloadRequest, DownloadResult result ) {
                //加载 成功
                if ( result != null && ( result.getResult() instanceof Bitmap ) ) {
                    loadState = STATE_LOADED;
                    bitmap = (Bitmap) result.getResult();

                }else {
                    // A finished download whose result is not a Bitmap is treated the same as a
                    // failure.
                    loadState = STATE_FAILED;
                }
                notifyCallback( callback );
            }
        } );

    }

    /**
     * A null callback is ignored.
     */
    private void notifyCallback(Callback2 callback) {
        if ( callback != null )
            callback.execute();
    }


    @Override
    public int getSize( Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm ) {
        // fm can be null when only the width is needed; otherwise the image claims height pixels
        // above the baseline and nothing below it.
        if ( fm != null ) {
            fm.ascent = -height;
            fm.top = fm.ascent;
            fm.bottom = 0;
            fm.descent = 0;
        }
        // The returned width is the horizontal advance the span takes in the line.
        return width;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = null;

        if ( sourceType == 1 ) {
            if ( loadState == STATE_LOADED ) {
                // A new BitmapDrawable is created on every call, so each draw allocates one.
                drawable = new BitmapDrawable( context.getResources(), bitmap );
            }else if ( loadState == STATE_LOADING ) {
                //loading
                drawable = loadingDrawable;
            }else {
                //error
                drawable = errorDrawable;
            }
        }else {
            try {
            // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
            // Resources.NotFoundException, which falls through to the error placeholder.
            drawable = context.getResources().getDrawable( context.getResources().getIdentifier( resourceName, "drawable", context.getPackageName() ) );
            } catch (Exception e) {
                drawable = errorDrawable;
                Log.e( "sms", "Unable to find resource: " + resourceName );
            }
        }

        // Every chosen drawable, including the error placeholder from the catch, is bounded to
        // width by height here.
        if ( drawable != null )
            drawable.setBounds( 0, 0, width, height );
        else {
            drawable = errorDrawable;
        }
        return drawable;
    }

    @Override
    public void draw( Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint ) {
        Drawable drawable = getDrawable();
        // save and restore keep the translate from shifting the text drawn after this span.
        canvas.save();

        // y is the baseline, so, for example, y=100, height=40 and baselineOffset=8 give
        // transY=68, and the image spans 68 to 108, sitting 8 pixels below the baseline.
        int transY = y - drawable.getBounds().bottom + baselineOffset;

        if(containerHeight != 0) {
            if(alignment == 1) {
                // Moves the image up by half the gap, rounded up; for example, containerHeight 60
                // and height 45 give ceil(7.5)=8.
                transY -= Math.ceil((containerHeight - height) / 2F);
            } else if(alignment == 2) {
                // Moves it up by the whole gap, 15 pixels in the same example.
                transY -= containerHeight - height;
            }
        }
        canvas.translate( x, transY );
        drawable.draw( canvas );
        canvas.restore();
    }


}
