/*
 * Builds a CursorLoader from the same Bundle that MediaLoaderCallbacks reads, setting the whole
 * query once in the constructor. Video mode queries the video table with an extra duration column
 * and ignores SHOW_GIF. Image mode queries the image table and adds a selection excluding
 * image/gif unless SHOW_GIF is true.
 */
package com.sankuai.titans.widget.media.utils;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;
import android.support.v4.content.CursorLoader;

/**
 * Loads images, or only videos, from the media store, newest first.
 */
public class PhotoDirectoryLoader extends CursorLoader {
    final String[] imageProjection = {
            Media._ID,
            MediaColumns.DATA,
            "bucket_id",
            "bucket_display_name",
            MediaColumns.DATE_ADDED,
            MediaColumns.SIZE,
            MediaColumns.MIME_TYPE};
    /**
     * Adds the duration column, which buildDirectories reads only for rows whose mime type starts
     * with video.
     */
    final String[] videoProjection = {
            Media._ID,
            MediaColumns.DATA,
            "bucket_id",
            "bucket_display_name",
            MediaColumns.DATE_ADDED,
            "duration",
            MediaColumns.SIZE,
            MediaColumns.MIME_TYPE};

    public PhotoDirectoryLoader(Context context, Bundle args) {
        super(context);
        boolean showGif = args.getBoolean("SHOW_GIF", false);
        boolean showVideoOnly = args.getBoolean("SHOW_VIDEO_ONLY", false);
        // DISPLAY_NAME and then _ID, both descending, order items that share a modification time.
        String sortOrder = Media.DATE_MODIFIED + " DESC," +
                Media.DISPLAY_NAME + " DESC," +
                Media._ID + " DESC";
        if (showVideoOnly) {
            setProjection(videoProjection);
            setUri(Video.Media.EXTERNAL_CONTENT_URI);
            setSortOrder(sortOrder);
        } else {
            setProjection(imageProjection);
            setUri(Images.Media.EXTERNAL_CONTENT_URI);
            setSortOrder(sortOrder);
            StringBuffer selectionBuffer = new StringBuffer();
            if (!showGif) {
                selectionBuffer.append(MediaColumns.MIME_TYPE).append("!=").append("'image/gif'");
            }
            setSelection(selectionBuffer.toString());
        }
    }
}
