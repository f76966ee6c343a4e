/*
 * Opens the image picking page for its tag and turns the result that comes back into this task's
 * result. A direct setResult goes through deliverResult. In single-select mode, a result reported
 * by a child task does too. deliverResult may rotate, scale and encode the images on a background
 * scheduler before handing them to the base class's setResult.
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
 *
 */
public class Rx1PickTask extends BaseImageTask {

    private List<ImageItem> selectedImages;

    @Override
    public void setResult(Object result) {
	// Every result is post-processed instead of being stored directly.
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

    Rx1PickTask(ImageParams params) {
	this.setParams(params);
    }


    @Override
    protected void doExecute() {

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

	    Log.i(className, "选择图片时，拍照完成 -> setChildResult : " + result);

	    if(this.getParams() != null) {

		// A photo taken from a single-select picker becomes the whole result; with any other
		// maxNum it is only logged here.
		if(this.getParams().getMaxNum() == 1) {
		    this.deliverResult(((SelectImageResult) result));
		} else {
		    Log.i(className, "多选图片时，拍照结果当成一个已选项进行处理");
		}

	    }

	} else {
	    Log.i(className, "未处理子项结果 -> setChildResult : " + result);
	}

    }

    public List<ImageItem> getSelectedImages() {
	return selectedImages;
    }

    /**
     * 处理已选择的图片，然后设置结果
     */
    public synchronized void deliverResult(final SelectImageResult result) {

	// The scheduler from IoScheduler2 decides the thread; the argument-free subscribe starts the
	// work and nothing watches its outcome.
	rx.Observable.create(new rx.Observable.OnSubscribe() {

	    @Override
	    public void call(Object o) {
		this.subscribe((rx.Subscriber) o);
	    }

	    public void subscribe(rx.Subscriber<? super SelectImageResult> subscriber) {

		try {
		// Processing runs only when cropping is not requested and there are images; null params
		// throw here, the error is caught and the result is delivered unprocessed.
		if(!getParams().isNeedClip() && result != null && !CollectionUtils.isEmpty(result.getSelectImageList())) {

		    processor.rotateAllImages(result.getSelectImageList());

		    processor.scaleAllImages(result.getSelectImageList());

		    // Result type 2 adds base64 encoding, 3 applies the result-type filter, and any other
		    // value keeps just the rotated and scaled images.
		    if(getParams().getResultType() == 2) {

			processor.encodeBase64All(result.getSelectImageList());

		    } else if(getParams().getResultType() == 3) {

			processor.applyResultTypeFilter(result.getSelectImageList());

		    }

		}
		} catch (Exception ex) {
		    // Processing failed; the images are delivered as they are.
		}

		// Reached after processing, skipping or a caught failure alike, so each call hands on a
		// result.
		Rx1PickTask.super.setResult(result);

		subscriber.onCompleted();
	    }

	})
	    .subscribeOn(IoScheduler2.get())
	    .observeOn(IoScheduler2.get())
	    .subscribe();

    }


}
