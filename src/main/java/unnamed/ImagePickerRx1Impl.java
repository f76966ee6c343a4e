/*
 * Builds the RxJava1 picking pipelines. Each entry point creates a task from a factory set to type
 * 102, registers it with the manager and returns the task's observable. The task is created when
 * the method is called, not on subscription. The crop variants flatMap the pick or photo result
 * into a zip of one crop observable per selected image. A failed crop falls back to its uncropped
 * item, so one bad image does not fail the whole result.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 图片 选择、处理任务的总调配者
 *
 */
public class ImagePickerRx1Impl implements ImagePickerApi {


    /**
     * Used only as the log tag; several methods below declare a local tag variable that shadows
     * it.
     */
    private final String tag = "ImagePickerRx1Impl";

    private ImagePickerImpl manager;
    private ImageTaskFactory taskFactory;


    public ImagePickerRx1Impl(ImagePickerImpl manager) {
	this.manager = manager;
	// 102 为 RxJava1 任务的类型
	this.taskFactory = new ImageTaskFactory(102);
    }


    @Override
    public rx.Observable<SelectImageResult> selectImage(ImageParams params) {
	// With a null list the pick task is created without a source.
	return selectImage((List<ImageItem>)null, params);
    }

    public rx.Observable<SelectImageResult> selectImage(List<ImageItem> selectedImageList, ImageParams params) {

	String tag = this.generateTag();
	Log.i(this.tag, "selectImage -> tag : " + this.generateTag() + ", ImageParams : " + params);

	// 1：选择图片的任务
	Rx1Task task = (Rx1Task) this.taskFactory.createTask(1, tag, params);
	// Null or empty lists leave the source unset.
	if(!CollectionUtils.isEmpty(selectedImageList)) {
	    task.setSource(selectedImageList);
	}

	manager.addTask(tag, task);

	return task.toObservable();

    }


    @Override
    public rx.Observable<SelectImageResult> selectFromCamera(ImageParams params) {
	return this.takePhotoWithCrop(null, params);
    }


    public rx.Observable<SelectImageResult> selectAndCropImage(List<ImageItem> selectedImages, ImageParams params) {

	final String tag = this.generateTag();

	// Each emitted selection is expanded into its crop pipeline; the local tag here only appears
	// in logs.
	return this.selectImage(selectedImages, params).flatMap(new MapFunction<SelectImageResult, rx.Observable<SelectImageResult>>() {

	    @Override
	    public rx.Observable<SelectImageResult> call(SelectImageResult selectImageResult) {

		Log.i(ImagePickerRx1Impl.this.tag, "selectAndCropImage call -> SelectImageResult : " + selectImageResult);

		return getCropZipObservable(tag, selectImageResult);
	    }
	});

    }

    private rx.Observable<SelectImageResult> getCropZipObservable(String tag, final SelectImageResult result) {

	Log.i(this.tag, "getCropZipObservable -> tag : " + tag + ", SelectImageResult : " + result);

	// The suffixed tag reaches getCropObservables only for logging; each crop task generates its
	// own tag in cropImage.
	List<rx.Observable<ImageItem>> list = this.getCropObservables(tag + "crop", result);

	rx.functions.FuncN<SelectImageResult> zipFunction = new rx.functions.FuncN<SelectImageResult>() {

	    @Override
	    public SelectImageResult call(Object[] args) {
		return combine(args);
	    }

	    @SuppressWarnings("unchecked")
	    public SelectImageResult combine(Object... args) {
		Log.i(ImagePickerRx1Impl.this.tag, "getCropZipObservable call -> args : " + Arrays.toString(args));
		// The crop values in args are only logged; the emitted value is the same result object
		// that was selected, and zip delivers it only after every crop observable has emitted.
		return result;
	    }

	};

	return rx.Observable.zip(list, zipFunction);
    }

    private List<rx.Observable<ImageItem>> getCropObservables(String tag, SelectImageResult result) {

	Log.i(this.tag, "getCropObservables -> tag : " + tag + ", SelectImageResult : " + result);

	List<rx.Observable<ImageItem>> list = new ArrayList<>();

	// A null or empty selection gives an empty list; otherwise there is one crop observable per
	// image, in selection order, each using the result's own params.
	if(!CollectionUtils.isEmpty(result.getSelectImageList())) {

	    for(int i = 0; i < result.getSelectImageList().size(); i++) {

		list.add(this.cropImage(result.getSelectImageList().get(i), result.getParams()));

	    }

	}

	return list;
    }


    public rx.Observable<ImageItem> cropImage(final ImageItem item, ImageParams params) {

	String tag = this.generateTag();

	Log.i(this.tag, "cropImage -> tag :" + tag + ", ImageItem : " + item + ", ImageParams : " + params);

	// 4：裁剪图片的任务
	Rx1Task task = (Rx1Task) taskFactory.createTask(4, tag, params);
	task.setSource(item);
	manager.addTask(tag, task);

	return task.toObservable().onErrorReturn(new MapFunction<Throwable, ImageItem>() {

	    @Override
	    public ImageItem call(Throwable throwable) {// 如果在裁剪时，出现了错误，则将原图片返回
		return item;
	    }
	});

    }


    @Override
    public rx.Observable<SelectImageResult> selectFromCustom(ImageParams params) {
	Log.i(tag, "takePhoto -> params : " + params);
	// The null URI list becomes the photo task's source as is.
	return this.takePhoto((ArrayList<Uri>)null, params);
    }

    public rx.Observable<SelectImageResult> takePhoto(ArrayList<Uri> photoUris, ImageParams params) {
	// A fresh random tag is generated here; selectImagesFromUris itself uses whatever tag the
	// caller passes.
	return this.selectImagesFromUris(this.generateTag(), photoUris, params);
    }

    @Override
    public rx.Observable<SelectImageResult> selectImagesFromUris(String tag, ArrayList<Uri> photoUris, ImageParams params) {

	// 2：拍照的任务
	Rx1Task task = (Rx1Task) taskFactory.createTask(2, tag, params);
	task.setSource(photoUris);

	manager.addTask(tag, task);

	return task.toObservable();
    }


    @Override
    public rx.Observable<SelectImageResult> selectFromGallery(ImageParams params) {
	Log.i(this.tag, "selectAndCropImage -> tag : " + this.generateTag() + ", ImageParams : " + params);
	return this.selectAndCropImage((List<ImageItem>)null, params);
    }


    public rx.Observable<SelectImageResult> takePhotoWithCrop(ArrayList<Uri> photoUris, final ImageParams params) {
	final String tag = this.generateTag();
	// The photo task is created and registered now, and the crop stage runs for each result it
	// emits.
	final rx.Observable<SelectImageResult> observable = this.takePhoto(photoUris, params);
	return observable.flatMap(new MapFunction<SelectImageResult, rx.Observable<? extends SelectImageResult>>() {

	    @Override
	    public rx.Observable<? extends SelectImageResult> call(SelectImageResult result) {

		Log.i(ImagePickerRx1Impl.this.tag, "takePhotoWithCrop -> tag = " + tag + ", params : " + params + ", result : " + result);

		return ImagePickerRx1Impl.this.getCropZipObservable(tag + "_crop", result);
	    }

	});
    }


    private String generateTag() {
	// 32 lowercase hex characters: a random UUID with its four hyphens removed.
	return UUID.randomUUID().toString().replace("-", "");
    }


}
