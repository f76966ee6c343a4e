/*
 * Starts CropImageActivity with this task's tag, and post-processes the item later passed to
 * setResult on the IoScheduler2 scheduler before emitting it. processItem scales the item and
 * then, by the params' result type, either Base64-encodes it (type 2) or runs the type-3 filter.
 * It finally hands the item to the base class setResult, which emits it and completes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;
import com.meituan.sankuai.imagepicker.views.CropImageActivity;

import rx.Observable;
import rx.Subscriber;

public class CropImageTask extends BaseImageTask {

    @Override
    public void setResult(Object result) {
        processItem((ImageItem) result);
    }

    @Override
    public void setSource(Object item) {
        setSelectedItem((ImageItem) item);
    }

    @Override
    public Object getSource() {
        return getSelectedItem();
    }

    private ImageItem selectedItem;

    public ImageItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(ImageItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    protected void doExecute() {
        // Nothing starts once the weakly held context has been cleared. FLAG_ACTIVITY_NEW_TASK is
        // required because this context may not be an Activity.
        Context ctx = ImagePickerImpl.getInstance().getConfig().getContext();
        if (ctx != null) {
            Intent intent = new Intent(ctx, CropImageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("TAG", getTag());
            ctx.startActivity(intent);
        }
    }

    public synchronized void processItem(final ImageItem item) {
        Observable.create(new Observable.OnSubscribe<SelectImageResult>() {
            @Override
            public void call(Subscriber<? super SelectImageResult> subscriber) {
                if (item != null) {
                    try {
                        processor.scaleImage(item);
                        if (getParams().getResultType() == 2) {
                            processor.encodeBase64(item);
                        } else if (getParams().getResultType() == 3) {
                            processor.applyResultTypeFilterItem(item);
                        }
                    } catch (Exception e) {
                        // Post-processing failed; the item is still delivered below.
                    }
                }
                // This is reached even when item is null or processing threw, so a pending
                // subscriber still gets the item, possibly unprocessed or null, followed by
                // completion.
                CropImageTask.super.setResult(item);
                subscriber.onCompleted();
            }
        }).subscribeOn(IoScheduler2.io())
                .observeOn(IoScheduler2.io())
                .subscribe();
    }
}
