package unnamed;

import android.net.Uri;

import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;

import java.util.ArrayList;

/**
 * 图片 选择、处理任务的总调配者
 *
 */
public interface Rx2ImagePicker {

	/**
	 * 拍照的任务
	 */
	io.reactivex.Observable<SelectImageResult> takePhoto(String taskId, ArrayList<Uri> photo, ImageParams params);


}
