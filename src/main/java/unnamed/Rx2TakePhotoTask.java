/*
 * Opens the photo page for its tag, with an optional URI list as the source, and tells the page
 * when the task has a parent. Results go through deliverResult, which rotates and scales when no
 * cropping is requested, then encodes or filters by result type. It then emits through
 * AbstractRx2Task, which completes the observable.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;
import com.meituan.sankuai.imagepicker.views.TakePhotoActivity;

import java.util.ArrayList;

/**
 * 拍照的任务
 */
public class Rx2TakePhotoTask extends AbstractRx2Task {

	private ArrayList<Uri> photoUris;

	@Override
	public void setResult(Object result) {
		this.deliverResult((SelectImageResult) result);
	}

	@Override
	public void setSource(Object willTakeImages) {
		// A null URI list is accepted and stored as is.
		this.setPhotoUris((ArrayList<Uri>) willTakeImages);
	}

	@Override
	public Object getSource() {
		return this.getPhotoUris();
	}

	public  Rx2TakePhotoTask(ImageParams params) {
		this.setParams(params);
	}


	@Override
	protected void startActivity() {

		Context context = ImagePickerImpl.getInstance().getConfig().getContext();

		// No page opens when the shared config has no context.
		if(context != null) {

			Intent intent = new Intent(context, TakePhotoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("TAG", this.getTag());

			if(this.getParent() != null) { // 如果有父任务，则说明本拍照任务是从别的任务里执行过来的
				// For tasks without a parent the extra is absent rather than false.
				intent.putExtra("from_pick", true);
			}

			context.startActivity(intent);

		}

	}

	public void setPhotoUris(ArrayList<Uri> photoUris) {
		this.photoUris = photoUris;
	}

	public ArrayList<Uri> getPhotoUris() {
		return photoUris;
	}

	public synchronized void deliverResult(final SelectImageResult result) {
		// IoScheduler decides the thread; the bare subscribe starts the work and nothing watches
		// completion.
		io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<SelectImageResult>() {

			@Override
			public void subscribe(io.reactivex.ObservableEmitter<SelectImageResult> e)
				throws Exception {

				try {
				// Null params throw inside the try and the result then goes on unprocessed; null
				// or empty image lists skip processing.
				if(!getParams().isNeedClip() && result != null && !CollectionUtils.isEmpty(result.getSelectImageList())) {
					config.rotateAllImages(result.getSelectImageList());
					config.scaleAllImages(result.getSelectImageList());

					// Type 2 adds base64 encoding, 3 applies the filter, and other values keep the
					// rotated and scaled images.
					if(getParams().getResultType() == 2) {
						config.encodeBase64All(result.getSelectImageList());
					} else if(getParams().getResultType() == 3) {
						config.applyResultTypeFilter(result.getSelectImageList());
					}

				}
				} catch (Exception ex) {
					// Processing failed; the images are delivered as they are.
				}

				// Runs after processing, skipping or a caught failure, so each call emits once.
				Rx2TakePhotoTask.super.setResult(result);
				e.onComplete();
			}
		}).observeOn(IoScheduler.get()).subscribeOn(IoScheduler.get()).subscribe();
	}
}
