/*
 * Opens the crop page for its tag, with one ImageItem as the source. When the page reports the
 * cropped item, setResult scales and encodes it on IoScheduler, then emits it through
 * AbstractRx2Task, which also completes the observable.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.views.CropImageActivity;

public class Rx2CropTask extends AbstractRx2Task {

	private ImageItem cropItem;

	@Override
	public void setResult(Object cropItem) {
		// Incoming results are post-processed before they reach the emitter.
		cropImage((ImageItem) cropItem);
	}

	@Override
	public void setSource(Object cropItem) {
		this.setCropItem((ImageItem) cropItem);
	}

	@Override
	public Object getSource() {
		return getCropItem();
	}


	public ImageItem getCropItem() {
		return cropItem;
	}

	public void setCropItem(ImageItem cropItem) {
		this.cropItem = cropItem;
	}


	@Override
	protected void startActivity() {
		Context context = ImagePickerImpl.getInstance().getConfig().getContext();
		// No page opens without a context from the shared config.
		if(context != null) {

			Intent intent = new Intent(context, CropImageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("TAG", this.getTag());
			context.startActivity(intent);

		}
	}

	public synchronized void cropImage(final ImageItem item) {

		io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ImageItem>() {

			@Override
			public void subscribe(io.reactivex.ObservableEmitter<ImageItem> e)
				throws Exception {

				// A null item skips processing but is still handed to setResult.
				if(item != null) {
					try {

					// Unlike the pick and photo tasks, there is no rotation step and no isNeedClip
					// check.
					config.scaleImage(item);

					// Type 2 encodes to base64, 3 applies the filter, and any other value keeps
					// just the scaling.
					if(getParams().getResultType() == 2) {

						config.encodeBase64(item);

					} else if(getParams().getResultType() == 3) {

						config.applyResultTypeFilterItem(item);

					}
					} catch (Exception ex) {
						// Post-processing failed; the item is still delivered below.
					}

				}

				// Also runs after a caught failure, so the item is emitted as it stands.
				Rx2CropTask.super.setResult(item);

				e.onComplete();
			}

		}).observeOn(IoScheduler.get())
			.subscribeOn(IoScheduler.get())
			.subscribe();

	}


}
