/*
 * Opens the photo page for its tag, with an optional URI list as the source. The page is told when
 * the task runs under a parent. Returned results go through deliverResult, which rotates and
 * scales when no cropping is requested, then encodes or filters by result type before the base
 * class stores the result.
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
 *
 */
public class Rx1TakePhotoTask extends BaseImageTask {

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

    public Rx1TakePhotoTask(ImageParams params) {
	this.setParams(params);
    }


    @Override
    protected void doExecute() {

	Context context = ImagePickerImpl.getInstance().getConfig().getContext();

	if(context != null) {

	    Intent intent = new Intent(context, TakePhotoActivity.class);
	    // Needed because the shared context need not be an Activity.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.putExtra("TAG", this.getTag());

	    if(this.getParent() != null) {// 如果有父任务，则说明本拍照任务是从别的任务里执行过来的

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

	// The scheduler from IoScheduler2 decides the thread; the bare subscribe starts the work and
	// nothing watches its completion.
	rx.Observable.create(new rx.Observable.OnSubscribe() {

	    @Override
	    public void call(Object o) {
		this.subscribe((rx.Subscriber) o);
	    }

	    public void subscribe(rx.Subscriber<? super SelectImageResult> subscriber) {

		try {
		// Null params throw inside the try and the result then goes on unprocessed; null or empty
		// image lists skip processing.
		if(!getParams().isNeedClip() && result != null && !CollectionUtils.isEmpty(result.getSelectImageList())) {

		    processor.rotateAllImages(result.getSelectImageList());

		    processor.scaleAllImages(result.getSelectImageList());

		    // Type 2 adds base64 encoding, 3 applies the filter, and other values keep the rotated
		    // and scaled images.
		    if(getParams().getResultType() == 2) {

			processor.encodeBase64All(result.getSelectImageList());

		    } else if(getParams().getResultType() == 3) {

			processor.applyResultTypeFilter(result.getSelectImageList());

		    }

		}
		} catch (Exception ex) {
		    // Processing failed; the images are delivered as they are.
		}

		// Runs after processing, after skipping and after a caught failure, so the result is
		// handed on in each case.
		Rx1TakePhotoTask.super.setResult(result);

		subscriber.onCompleted();

	    }

	})
	    .subscribeOn(IoScheduler2.get())
	    .observeOn(IoScheduler2.get())
	    .subscribe();

    }
}
