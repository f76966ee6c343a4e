/*
 * Opens the image preview page for its tag, with a PreviewImage as the source; with no setResult
 * override, a result is emitted directly by AbstractRx2Task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.meituan.sankuai.imagepicker.model.PreviewImage;
import com.meituan.sankuai.imagepicker.views.ImagePreviewActivity;

/**
 * 启动 图片预览页面的任务
 */
public class Rx2PreviewTask extends AbstractRx2Task {

	private PreviewImage preview;

	@Override
	public void setSource(Object preview) {
		// The cast means a source that is not a PreviewImage throws ClassCastException.
		this.setPreview((PreviewImage) preview);
	}

	@Override
	public Object getSource() {
		return this.getPreview();
	}

	@Override
	protected void startActivity() {

		Context context = ImagePickerImpl.getInstance().getConfig().getContext();

		// No page opens without a context from the shared config.
		if(context != null) {

			Intent intent = new Intent(context, ImagePreviewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("TAG", this.getTag());
			context.startActivity(intent);

		}

	}

	public void setPreview(PreviewImage preview) {
		this.preview = preview;
	}

	public PreviewImage getPreview() {
		return preview;
	}
}
