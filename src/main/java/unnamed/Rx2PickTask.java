/*
 * Opens the image picking page for its tag and emits the returned result through AbstractRx2Task.
 * That emission completes the observable and removes the task by tag. A direct setResult goes
 * through deliverResult, and so does a child's result in single-select mode. deliverResult
 * rotates, scales and encodes on IoScheduler before emitting.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;
import com.meituan.sankuai.imagepicker.views.ImagePickActivity;

import java.util.List;

/**
 * 选择图片时的任务
 */
public class Rx2PickTask extends AbstractRx2Task {

	private List<ImageItem> selectedImages;

	@Override
	public void setResult(Object result) {
		// Every result is post-processed before it reaches the emitter.
		this.deliverResult((SelectImageResult) result);
	}

	@Override
	public void setSource(Object selectedImages) {
		this.setSelectedImages((List<ImageItem>) selectedImages);
	}

	@Override
	public Object getSource() {
		return this.getSelectedImages();
	}

	Rx2PickTask(ImageParams params) {
		this.setParams(params);
	}


	@Override
	protected void startActivity() {

		Context context = ImagePickerImpl.getInstance().getConfig().getContext();

		// No page opens when the shared config has no context.
		if(context != null) {

			Intent intent = new Intent(context, ImagePickActivity.class);
			// Android requires this flag when an Activity is started from a context that is not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("TAG", this.getTag());
			context.startActivity(intent);

		}

	}

	public void setSelectedImages(List<ImageItem> selectedImages) {
		this.selectedImages = selectedImages;
	}

	@Override
	public void setChildResult(Object result) {

		// The result goes up the parent chain first, whatever its type.
		super.setChildResult(result);

		if(result == null) return;

		if(result instanceof SelectImageResult) {
			if(this.getParams() != null) {
				// A single-select picker takes the child's photo result as its own; with any other
				// maxNum it is only logged.
				if(this.getParams().getMaxNum() == 1) {
					this.deliverResult(((SelectImageResult) result));
				} else {
					Log.w(className, "多选图片时，拍照结果当成一个已选项进行处理");
				}
			}
		} else {
			Log.w(className, "未处理子项结果 -> setChildResult : " + result);
		}

	}

	public List<ImageItem> getSelectedImages() {
		return selectedImages;
	}

	/**
	 * 处理已选择的图片，然后设置结果
	 */
	public synchronized void deliverResult(final SelectImageResult result) {

		// IoScheduler decides the thread; the bare subscribe starts the work and nothing watches
		// its outcome.
		io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<SelectImageResult>() {

			@Override
			public void subscribe(io.reactivex.ObservableEmitter<SelectImageResult> e)
				throws Exception {

				try {
				// Skipped when cropping is requested or there are no images; null params throw
				// here, are caught, and the result is emitted unprocessed.
				if(!getParams().isNeedClip() && result != null && !CollectionUtils.isEmpty(result.getSelectImageList())) {

					config.rotateAllImages(result.getSelectImageList());

					config.scaleAllImages(result.getSelectImageList());

					// Type 2 adds base64, 3 applies the filter, and other values keep the rotated
					// and scaled images.
					if(getParams().getResultType() == 2) {
						config.encodeBase64All(result.getSelectImageList());
					} else if(getParams().getResultType() == 3) {
						config.applyResultTypeFilter(result.getSelectImageList());
					}

				}
				} catch (Exception ex) {
					// Processing failed; the images are delivered as they are.
				}

				// Emits and completes through AbstractRx2Task, even after a caught processing
				// failure.
				Rx2PickTask.super.setResult(result);
				e.onComplete();
			}
		}).observeOn(IoScheduler.get()).subscribeOn(IoScheduler.get()).subscribe();

	}


}
