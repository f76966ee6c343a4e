/*
 * Entry point for taking photos with RxJava2: it builds a photo task through a factory set to type
 * 103, registers it with the manager and returns its observable.
 */
package unnamed;

import android.net.Uri;

import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;

import java.util.ArrayList;

/**
 * 图片 选择、处理任务的总调配者
 *
 */
public class Rx2ImagePickerImpl implements Rx2ImagePicker {


    private final String tag = "ImagePickerRx1Impl";

    private ImagePickerImpl manager;
    private ImageTaskFactory taskFactory;


    public Rx2ImagePickerImpl(ImagePickerImpl manager) {
	this.manager = manager;
	// 103 为 RxJava2 任务的类型
	this.taskFactory = new ImageTaskFactory(103);
    }



    @Override
    public io.reactivex.Observable<SelectImageResult> takePhoto(String taskId, ArrayList<Uri> photo, ImageParams params) {

	// 2：拍照的任务
	Rx2Task task = (Rx2Task) taskFactory.createTask(2, taskId, params);
	task.setSource(photo);

	manager.addTask(taskId, task);

	// For AbstractRx2Task subclasses, the page opens only when this observable is subscribed.
	return task.toObservable();

    }


}
