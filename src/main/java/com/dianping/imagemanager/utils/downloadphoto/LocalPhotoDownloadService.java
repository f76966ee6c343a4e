/*
 * Loads images from local files for LocalImageRequest tasks, on a thread pool sized from the
 * processor count. A session is queued as a DownloadTask. Its run makes one loadBitmap call and
 * hands that result to every waiting sub-request, applying each sub-request's processor to its own
 * copy of a static bitmap. loadBitmap checks the path and detects the type when it is -1. For
 * static images it may decode the media store thumbnail instead of the file and rotate it by the
 * degree read from the original. GIF and animated WebP come back as raw bytes.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dianping.imagemanager.utils.ImageProcessor;
import com.dianping.imagemanager.utils.ImageTypeHelper;
import com.dianping.imagemanager.utils.Logger;

import java.io.File;
import java.util.Iterator;

import unnamed.ImageEnvironment;

/**
 * 本地照片加载
 */
public class LocalPhotoDownloadService extends BaseImageDownloadService {

	private ContentResolver contentResolver;
	/**
	 * Read once at class load; with 4 processors the pool gets 5 core threads and at most 9.
	 */
	private static final int CORE_COUNT = Runtime.getRuntime()
			.availableProcessors();
	public static final int CORE_POOL_SIZE = CORE_COUNT + 1;
	public static final int MAXIMUM_POOL_SIZE = CORE_COUNT * 2 + 1;
	
	/**
	 * The holder class is initialized on the first call, so the instance is built lazily under the
	 * JVM's class-initialization lock.
	 */
	public static LocalPhotoDownloadService getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	@Override
	protected boolean acceptsTask(BaseImageRequest task) {
		// Only LocalImageRequest tasks are accepted, which lets decodeTask and DownloadTask cast
		// the request without a check.
		return task instanceof LocalImageRequest;
	}

	private LocalPhotoDownloadService() {
		super(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE);
		// If the environment has no application context, the exception is caught and
		// contentResolver stays null; loadBitmap then skips the thumbnail query and decodes the
		// file path.
		try {
			contentResolver = ImageEnvironment.getInstance().applicationContext.getContentResolver();
		} catch (NullPointerException e) {
			boolean flag = ImageEnvironment.getInstance().isInited;
			Logger.warn(LocalPhotoDownloadService.class,
					"DPImageEnvironment.applicationContext == null, isInited="
							+ flag);
		}
	}

	@Override
	protected void enqueueTask(Session request) {
		execute(new DownloadTask(request));
	}

	@Override
	protected void onTaskDone(Session request) {

	}

	@Override
	protected ImageResult decodeTask(BaseImageRequest task) {
		// Synchronous decode with the same loadBitmap arguments that DownloadTask.run uses.
		return loadBitmap(task.getImageType(), task.getPath(), 
				((LocalImageRequest) task).getImageId(), task.getDesiredWidth(),
				task.getDesiredHeight(), task.isPixelPrecise());
	}

	private static class SingletonHolder {
		static final LocalPhotoDownloadService INSTANCE = new LocalPhotoDownloadService();
	}

	/**
	 * Runnable queued on the pool for one session; its single decode serves every sub-request
	 * attached to that session.
	 */
	class DownloadTask extends SessionTask {

		public DownloadTask(Session request) {
			super(request);
		}

		@Override
		public void run() {
            // A session that is already finished is skipped, so its sub-requests are not delivered
            // a second time.
            if (session.getState() == SessionState.FINISHED) {
                return;
            }
            ImageResult result;
			int imageId = ((LocalImageRequest) session.request).getImageId();
			result = loadBitmap(session.getImageType(), session.getPath(), imageId, session.getDesiredWidth(), session.getDesiredHeight(), session.isPixelPrecise());

            if (result != null && result.isSuccess()) {
                result.setSource(1);
                Iterator<SubRequest> iterator = session.subRequestIterator();
                while (iterator.hasNext()) {
                    SubRequest subRequest = iterator.next();
                    ImageResult subResult = result;
                    ImageProcessor preprocessor = subRequest.request.getProcessor();
                    // Processors run only on static results (type 0 or -1); GIF and animated WebP
                    // byte results pass through unprocessed.
                    if (preprocessor != null
							&& (result.getImageType() == 0 || result.getImageType() == -1)) {

                        // Each processor gets its own immutable ARGB_8888 copy, so one
                        // sub-request's processing never alters the bitmap shared by the others.
                        Bitmap resultBitmap = preprocessor.process(subResult.getBitmap().copy(Bitmap.Config.ARGB_8888, false));

                        subResult = new ImageResult(true, 0).setBitmap(resultBitmap).setPath(session.getPath()).setSource(1);
                    }
                    subRequest.result = subResult;
                    deliver(3, subRequest);

                    // Removing through the iterator detaches each sub-request as soon as it is
                    // delivered, leaving the session empty after the loop.
                    session.removeSubRequest(iterator);
                }

            } else {
                // On a null or failed result, every sub-request gets its own error result 10001
                // carrying the session path.
                Iterator<SubRequest> iterator = session.subRequestIterator();
                while (iterator.hasNext()) {
                    SubRequest subRequest = iterator.next();
                    subRequest.result = new ImageResult(10001);
                    subRequest.result.setPath(session.getPath());
                    deliver(4, subRequest);

                    session.removeSubRequest(iterator);
                }
            }
		}

	}

	/**
	 * Returns error 10004 for an empty path and 10009 for a missing file; every other outcome is
	 * marked with source 1. Example: originalType -1 with a GIF file becomes type 1, and the whole
	 * file comes back as bytes.
	 */
	ImageResult loadBitmap(int originalType, String path, int imageId, int desireWidth,
			int desireHeight, boolean pixelPrecise) {

		if (TextUtils.isEmpty(path)) {
			return new ImageResult(10004);
		}

		if (!new File(path).exists()) {
			return new ImageResult(10009);
		}
        // only a detected non-JPEG file skips the EXIF rotation lookup
        boolean possiblyJpeg;
        // Only -1 triggers detection from the file contents; a detected type outside the listed
        // cases leaves originalType at -1, which is then decoded like a static image.
        if (originalType == -1) {
            ImageTypeHelper.ImageType type = ImageTypeHelper.getImageType(path);

            switch (type) {
                case PNG_A:
                case PNG:
                case JPEG:
                case BMP:
                case LOSSLESS_WEBP:
                case SIMPLE_WEBP:
                case EXTENDED_WEBP_WITH_ALPHA: {
                    originalType = 0;
                    break;
                }
                case GIF: {
                    originalType = 1;
                    break;
                }
                case ANIMATED_WEBP: {
                    originalType = 2;
                    break;
                }
                default:
                    break;
            }
            possiblyJpeg = type == ImageTypeHelper.ImageType.JPEG;
        } else {
            // A caller-supplied type says nothing about the format, so the EXIF lookup is still
            // tried.
            possiblyJpeg = true;
        }

        ImageResult result;
		boolean rotate = false;
		int degree = 0;

        if (originalType == 0 || originalType == -1) {
			if (possiblyJpeg) {
				// The degree is read from the original file before any thumbnail lookup, so it
				// describes the original rather than the thumbnail.
				degree = getRotationDegree(path);
			}
			String realPath = path;
			// The thumbnail lookup needs a positive media store image id and a resolver; otherwise
			// the original path is decoded without rotation.
			if (imageId > 0 && contentResolver != null) {
				Cursor cursor = null;
				try {
					/**
					 * 根据原始图ID查询对应的缩略图
					 */
					String[] projection = { MediaStore.Images.Thumbnails.DATA,MediaStore.Images.Thumbnails.IMAGE_ID};
					// The image id is concatenated into the selection, and only the first matching
					// row is used.
					cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, "image_id="+ imageId, null, null);
					/**
					 * 查询到对应的缩略图，从返回结果中取出缩略图路径，
					 * 如果不存在，则使用原始图像路径。
					 */
					if (cursor != null && cursor.moveToFirst()) {
						realPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
						File thumbnailFile = new File(realPath);
						/**
						 * 如果缩略图文件不存在，则期望图像不变
						 */
						if (thumbnailFile.exists() && thumbnailFile.isFile()) {
							// Rotation is applied only when an existing thumbnail file is decoded;
							// a decode of the original path is never rotated here.
							rotate = true;
						} else {
							realPath = path;
						}
					} else {
						realPath = path;
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any failure during the query falls back to the original path, with rotate
					// left false.
					realPath = path;
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				realPath = path;
				rotate = false;
			}

            result = decodeBitmap(realPath, possiblyJpeg, path, desireWidth, desireHeight, pixelPrecise);
            if (rotate && degree!=0 && result != null && result.isSuccess()) {
                Matrix matrix = new Matrix();
                Bitmap rawBitmap = result.getBitmap();
                // Rotates around the centre; for 90 degrees, createBitmap sizes the output to the
                // rotated bounds, so a 320x240 bitmap becomes 240x320.
                matrix.setRotate(degree, rawBitmap.getWidth() / 2f, rawBitmap.getHeight() / 2f);
                Bitmap rotatedBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, false);
                // createBitmap can return its source unchanged, and recycling it then would
                // destroy the result, so only a distinct source bitmap is recycled.
                if (rotatedBitmap != rawBitmap) {
                    rawBitmap.recycle();
                }
                result.setBitmap(rotatedBitmap);
            }
        } else if (originalType == 1 || originalType == 2) {
            // GIF and animated WebP are not decoded here; the raw file bytes go into the result
            // instead.
            byte imageBytes[] = readFile(path);
            result = new ImageResult(true,originalType).setBytes(imageBytes).setPath(path);
        } else if (originalType == 3) {
			// Type 3 and any other type get a success result carrying only the path, with no
			// bitmap or bytes.
			result = new ImageResult(true,originalType).setPath(path);
		} else {
			result = new ImageResult(true,originalType).setPath(path);
		}
        result.setSource(1);
		return result;
	}
}
